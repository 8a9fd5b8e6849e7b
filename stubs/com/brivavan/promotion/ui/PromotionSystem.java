package com.brivavan.promotion.ui;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.IPromoSystemDeviceHandler;
import com.brivavan.promotion.IPromotionSystemStateListener;

/**
 * Stand-in for the cross-promotion library's overlay (more-games list, install rewards, exit and
 * feedback screens, order reports to the promotion server). It shows nothing, never changes
 * state, passes every touch on to the game and sends no report.
 */
public class PromotionSystem {

	private static PromotionSystem instance;

	public PromoProtocol promoProtrol = new PromoProtocol();

	public PromotionSystem(IPromoSystemDeviceHandler handler, boolean useSysFont) {
		instance = this;
	}

	public PromotionSystem(IPromoSystemDeviceHandler handler, String fontPath, boolean useSysFont) {
		instance = this;
	}

	public static PromotionSystem getInstance() {
		return instance;
	}

	public void setStateListener(IPromotionSystemStateListener listener) {
	}

	public void paintHUD(Graphics g) {
	}

	public boolean HUDPointerPressed(float x, float y, int pointer) {
		return false;
	}

	public boolean HUDPointerDragged(float x, float y, int pointer) {
		return false;
	}

	public boolean HUDPointerReleased(float x, float y, int pointer) {
		return false;
	}

	/** The promotion server's client: order reports go nowhere. */
	public static class PromoProtocol {
		public void sendOrderFeedback(String game, String orderId, String item, long time) {
		}
	}
}
