/*
 * A centred text box that grows in, holds for a fixed number of paints and shrinks out, all driven
 * by paint(). The constructor sizes the box from the text width. logic() is overridden, so the
 * base timeout never applies, and finishing happens only in paint().
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseGame;

public class PopupNotification extends Notification {

	public String info;
	public Playerr anim;
	private int width;
	private int height;
	private float scale;
	private boolean scaleAdd;
	public int life;

	public PopupNotification(String info) {
		super(9999999);
		this.info = info;
		scaleAdd = true;
		scale = 0.1f;
		// The number of paint calls the box stays at full size; setLife() changes it before the
		// shrink starts.
		life = 60;
		anim = new Playerr(Sys.spriteRoot + "UI_Control", true, true);
		LSDefenseGame.instance.font.setSize(16);
		int w = (int) LSDefenseGame.instance.font.getWidth(info);
		// The line height is the negated "down" metric of the bitmap font.
		int h = (int) -LSDefenseGame.instance.font.freeType.bitmapFont.data.down;
		int maxW = 500;
		// Long text is wrapped at 500 px. For example, w = 1200 and h = 20 give width 540 and
		// height (1200 / 560 + 2) * 20 + 40 = 120.
		if (w > maxW) {
			width = maxW + 40;
			height = (w / (maxW + 60) + 2) * h + 40;
		} else {
			width = w + 40;
			height = h + 40;
		}
	}

	public void setLife(int life) {
		this.life = life;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		// The scale grows by 0.1 per paint until it reaches 1. The box then holds until life drops
		// below 0, which takes 61 paints at the default of 60, and then shrinks by 0.1 per paint.
		if (scaleAdd) {
			if (scale < 1.0f) {
				scale += 0.1f;
			} else {
				life--;
				if (life < 0) {
					scaleAdd = false;
				}
			}
		} else {
			if (scale > 0.0f) {
				scale -= 0.1f;
				if (scale < 0.1f) {
					finished = true;
					// The return prevents drawing with the anim sprite that clear() just nulled.
					clear();
					return;
				}
			}
		}
		anim.getFrame(81).paintNinePatch(g, Global.halfScrW, Global.halfScrH, width * scale, height * scale, Graphics.VCENTER | Graphics.RIGHT);
		// Text appears only at full scale. The 20 px top offset and the wrap width of width - 38
		// match the 40 px padding added in the constructor.
		if (scale >= 1.0f) {
			LSDefenseGame.instance.font.setSize(16);
			LSDefenseGame.instance.font.drawStringMultiWithColor(g, info, Global.halfScrW, Global.halfScrH - height / 2 + 20, Graphics.HCENTER | Graphics.TOP,
					width - 40 + 2);
		}
	}

	@Override
	public void logic() {
		if (finished)
			return;
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean HUDPointerPressed(float x, float y, int pointer) {
		return true;
	}

	@Override
	public boolean HUDPointerReleased(float x, float y, int pointer) {
		return true;
	}

	@Override
	public boolean HUDPointerDragged(float x, float y, int pointer) {
		return true;
	}
}
