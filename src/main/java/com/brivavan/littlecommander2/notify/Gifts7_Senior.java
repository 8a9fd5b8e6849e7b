/*
 * Shows a gift-pack offer panel that slides down over a darkening backdrop. The panel lists a
 * credit amount, a crystal amount and seven module slots, with a buy button and a back button. The
 * constructor loads the cover and module sprites and takes the layout rectangles from frame 72.
 * paint both advances the slide and draws everything at the current offset, so the animation moves
 * one step per paint call. The pointer handlers set pressed flags and, on release over a button,
 * clear menuIn so the panel slides back out. Once it is fully out, paint marks the notification
 * finished and frees both sprites.
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.lan.Lan;

public class Gifts7_Senior extends Notification {

	/**
	 * These amounts are only displayed beside the credit and crystal icons; the purchase itself
	 * goes through handler.buy(13).
	 */
	public static final int crystalsSum = 10000;
	public static final int creditsSum = 100000;

	public Playerr anim;
	public CollisionArea[] giftArea;
	public Playerr modules;

	// vertical offsets of the slide-in / slide-out animation
	private int[] menuOffset = { -600, -550, -500, -450, -400, -350, -300, -250,
			-200, -150, -100, -50, 0, 10, 20, 30, 40, 50, 40, 30, 20, 10, 0 };
	/**
	 * menuIn stays true while the panel slides in or rests, and turns false once a release lands
	 * on either button; menuOffsetIndex selects the current menuOffset entry.
	 */
	private boolean menuIn;
	private int menuOffsetIndex;
	private boolean okPressed;
	private boolean backBtnPressed;

	public Gifts7_Senior() {
		super(1000000);
		this.menuIn = true;
		this.menuOffsetIndex = 0;
		if (Lan.TYPE == Lan.TYPE_CN_ZH || Lan.TYPE == Lan.TYPE_CN_TW) {
			anim = new Playerr(Sys.spriteRoot + "UI_Cover_CN", true, true);
		} else {
			anim = new Playerr(Sys.spriteRoot + "UI_Cover", true, true);
		}
		// Layout rectangles from frame 72: 0 title, 1 buy button, 3 description, 4 and 5 the
		// credit and crystal rows, 6 to 12 the seven module slots, 13 back button.
		this.giftArea = anim.getFrame(72).getReformedCollisionAreas();
		modules = new Playerr(Sys.spriteRoot + "UI_Module", true, true);
	}

	public void paint(Graphics g, float offx, float offy) {
		if (finished)
			return;
		// Backdrop alpha grows with the slide as 0.5 * index / 23, so it is about 0.48 when
		// resting at index 22 and 0 when the panel has left.
		g.setColor(0.0f, 0.0f, 0.0f, 0.5f * ((float) menuOffsetIndex / menuOffset.length));
		g.fillRect(0.0f, 0.0f, Global.scrWidth, Global.scrHeight);
		g.setColor(1.0f, 1.0f, 1.0f, 1.0f);

		// Steps of two from 0 keep the index even, so it lands exactly on 22 going in and on 0
		// going out; the even entries run -600, -500 ... 0, 20, 40, 40, 20, 0, an overshoot that
		// settles back to rest.
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex--;
			menuOffsetIndex--;
		}

		// This is checked after stepping, so the frame in which the panel leaves is not drawn; the
		// sprites are released here, so nothing may be painted after this point.
		if (!menuIn && menuOffsetIndex == 0) {
			finished = true;
			clear();
			return;
		}

		anim.getFrame(72).paintNinePatch(g, Global.halfScrW, Global.halfScrH
				+ menuOffset[menuOffsetIndex], 60, 80);
		anim.getFrame(73).paintFrame(g, giftArea[0].centerX(),
				giftArea[0].centerY() + menuOffset[menuOffsetIndex]);

		LSDefenseGame.instance.font.setSize(16);
		anim.getFrame(19).paintFrame(g, giftArea[1].centerX(),
				giftArea[1].centerY() + menuOffset[menuOffsetIndex], okPressed ? 0.9f : 1.0f);
		// Pressed buttons and their labels are drawn at 0.9 scale as touch feedback.
		anim.getFrame(19).paintFrame(g, giftArea[13].centerX(),
				giftArea[13].centerY() + menuOffset[menuOffsetIndex], backBtnPressed ? 0.9f : 1.0f);
		LSDefenseGame.instance.font.setScale(okPressed ? 0.9f : 1.0f);
		LSDefenseGame.instance.font.drawString(g, Lan.packages[2][1],
				giftArea[1].centerX(),
				giftArea[1].centerY() + menuOffset[menuOffsetIndex],
				3, 0xffff00);
		LSDefenseGame.instance.font.setScale(backBtnPressed ? 0.9f : 1.0f);
		LSDefenseGame.instance.font.drawString(g, Lan.packages[2][2],
				giftArea[13].centerX(),
				giftArea[13].centerY() + menuOffset[menuOffsetIndex],
				3, 0xffff00);
		if (Lan.TYPE == Lan.TYPE_JP) {
			LSDefenseGame.instance.font.setSize(14);
		} else {
			LSDefenseGame.instance.font.setSize(22);
		}
		LSDefenseGame.instance.font.drawBorderedStringRGBA(g,
				Lan.packages[2][0], giftArea[0].centerX(),
				giftArea[0].centerY() + menuOffset[menuOffsetIndex],
				3, 0x44000000, 0xffffff);

		LSDefenseGame.instance.font.setSize(16);
		LSDefenseGame.instance.font.drawStringMultiWithColor(g,
				Lan.packages[2][3], giftArea[3].centerX(), giftArea[3].y
						+ menuOffset[menuOffsetIndex], 3, giftArea[3].width);

		anim.getFrame(40).paintNinePatch(g, giftArea[4].centerX(),
				giftArea[4].centerY() + 40 + menuOffset[menuOffsetIndex],
				giftArea[4].width, 50, 10, 10);
		anim.getFrame(40).paintNinePatch(g, giftArea[5].centerX(),
				giftArea[5].centerY() + 40 + menuOffset[menuOffsetIndex],
				giftArea[4].width, 50, 10, 10);
		anim.getFrame(53).paintFrame(g, giftArea[4].x + 50,
				giftArea[4].centerY() + 40 + menuOffset[menuOffsetIndex]);
		anim.getFrame(54).paintFrame(g, giftArea[5].x + 50,
				giftArea[5].centerY() + 40 + menuOffset[menuOffsetIndex]);

		LSDefenseGame.instance.font.setSize(22);
		LSDefenseGame.instance.font
				.drawBorderedString(g, " x " + creditsSum,
						30 + giftArea[4].centerX(),
						giftArea[4].centerY() + 45 + menuOffset[menuOffsetIndex],
						3, 0, 0xff00);
		LSDefenseGame.instance.font
				.drawBorderedString(g, " x " + crystalsSum,
						30 + giftArea[5].centerX(),
						giftArea[5].centerY() + 45 + menuOffset[menuOffsetIndex],
						3, 0xbb0000, 0xffff00);

		// Each slot i uses module frames (i - 6) * 20 + 4, + 5 and + 6 (slot 7 uses 24, 25 and
		// 26). Two are placed on the slot's centre line at different heights and one 35 pixels to
		// the right, each overlaid with frame 74 at 0.3 scale.
		for (int i = 6; i < 13; i++) {
			modules.getFrame((i - 6) * 20 + 4).paintFrame(g,
					giftArea[i].centerX(),
					giftArea[i].centerY() + 10 + menuOffset[menuOffsetIndex],
					0.3f);
			anim.getFrame(74).paintFrame(g, giftArea[i].centerX(),
					giftArea[i].centerY() + 10 + menuOffset[menuOffsetIndex],
					0.3f);

			modules.getFrame((i - 6) * 20 + 5).paintFrame(g,
					giftArea[i].centerX(),
					giftArea[i].centerY() + 40 + menuOffset[menuOffsetIndex],
					0.3f);
			anim.getFrame(74).paintFrame(g, giftArea[i].centerX(),
					giftArea[i].centerY() + 40 + menuOffset[menuOffsetIndex],
					0.3f);

			modules.getFrame((i - 6) * 20 + 6).paintFrame(g,
					giftArea[i].centerX() + 35,
					giftArea[i].centerY() + 25 + menuOffset[menuOffsetIndex],
					0.3f);
			anim.getFrame(74).paintFrame(g, giftArea[i].centerX() + 35,
					giftArea[i].centerY() + 25 + menuOffset[menuOffsetIndex],
					0.3f);
		}
	}

	/**
	 * Does nothing beyond the finished check; all per-frame work happens in paint.
	 */
	public void logic() {
		if (finished)
			return;
	}

	/**
	 * Each sprite is released once and then nulled, so a second call does nothing; giftArea is
	 * kept, so pointer hit tests still work afterwards.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (modules != null) {
			modules.clear();
			modules = null;
		}
	}

	public void doClose() {
		menuIn = false;
	}

	@Override
	public boolean HUDPointerPressed(float x, float y, int pointer) {
		// Only one flag is set per press, with buy checked first; true is returned wherever the
		// touch lands.
		if (giftArea[1].contains(x, y)) {
			okPressed = true;
		}else if (giftArea[13].contains(x, y)) {
			backBtnPressed = true;
		}
		return true;
	}

	@Override
	public boolean HUDPointerReleased(float x, float y, int pointer) {
		// Both flags are cleared first, so releasing outside either button cancels the press
		// without closing the panel.
		okPressed = false;
		backBtnPressed = false;
		if(giftArea[1].contains(x, y)){
			menuIn = false;
			// Starts the slide-out and passes 13 to the cover's handler.buy.
			LSDefenseCover.instance.handler.buy(13);
		}else if (giftArea[13].contains(x, y)) {
			menuIn = false;
		}
		return true;
	}

	@Override
	public boolean HUDPointerDragged(float x, float y, int pointer) {
		return true;
	}
}
