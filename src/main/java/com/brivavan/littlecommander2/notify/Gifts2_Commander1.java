/*
 * Shows a modal gift panel that slides down from above the screen over a darkening backdrop,
 * listing a credits reward, a crystals reward and seven module icons, with an accept and a back
 * button. paint both advances the slide and draws it, so the animation moves one step per drawn
 * frame. Pointer presses only mark a button as held, and releases act on it. Either button starts
 * the slide-out, and once it ends paint marks the notification finished and frees its sprites.
 * Accepting also deletes an external file and, only if that delete succeeds, asks the cover
 * handler for the gift.
 */
package com.brivavan.littlecommander2.notify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.lan.Lan;

public class Gifts2_Commander1 extends Notification {
	/**
	 * Shown in the reward boxes as " x 300" and " x 3000". No code here uses them to grant
	 * anything.
	 */
	public static final int crystalsSum = 300;
	public static final int creditsSum = 3000;
	/**
	 * Layout rectangles from frame 72 of the chosen sheet. Index 0 is the title, 1 accept, 3 body
	 * text, 4 and 5 the reward boxes, 6 to 12 the module slots and 13 back.
	 */
	public CollisionArea[] giftArea;
	public Playerr anim;
	public Playerr modules;
	// vertical slide-in offsets: drops from above, overshoots, then settles
	private int menuOffset[] = { -600, -550, -500, -450, -400, -350, -300, -250, -200, -150, -100, -50, 0, 10, 20, 30, 40, 50, 40, 30, 20, 10,
			0 };
	private boolean okPressed, backBtnPressed;

	public String account = "", password = "";

	private boolean menuIn = true;
	private int menuOffsetIndex = 0;

	public Gifts2_Commander1() {
		super(1000000);
		if (Lan.TYPE != Lan.TYPE_CN_ZH && Lan.TYPE != Lan.TYPE_CN_TW)
			anim = new Playerr(Sys.spriteRoot + "UI_Cover", true, true);
		else
			anim = new Playerr(Sys.spriteRoot + "UI_Cover_CN", true, true);
		// Positions come from the chosen sheet's art, so the Chinese sheet can give a different
		// layout.
		giftArea = anim.getFrame(72).getReformedCollisionAreas();
		modules = new Playerr(Sys.spriteRoot + "UI_Module", true, true);
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (finished)
			return;

		// The backdrop alpha grows with the slide index. At index 22 of 23 entries it is 22 * 0.5
		// / 23, about 0.48, so the screen is never more than half dimmed.
		g.setColor(0f, 0f, 0f, menuOffsetIndex * 0.5f / menuOffset.length);
		g.fillRect(0f, 0f, Global.scrWidth, Global.scrHeight);
		g.setColor(1f, 1f, 1f, 1f);

		// The index moves two steps per paint and stops at the last index, 22. Because it starts
		// at 0 and 22 is even, it lands on 22 exactly. The offsets seen on the way in are -500,
		// -400 ... 0, 20, 40, 40, 20, 0, which is the overshoot and settle.
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex += 1;
			menuOffsetIndex += 1;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex -= 1;
			menuOffsetIndex -= 1;
		}

		// When the slide-out comes back to index 0, finished is set before clear() nulls the
		// sprites. The early return at the top then keeps later paints from touching them.
		if (!menuIn && menuOffsetIndex == 0) {
			finished = true;
			clear();
			return;
		}

		anim.getFrame(72).paintNinePatch(g, Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex], 60, 80);
		anim.getFrame(73).paintFrame(g, giftArea[0].centerX(), giftArea[0].centerY() + menuOffset[menuOffsetIndex]);

		LSDefenseGame.instance.font.setSize(16);

		// In Japanese the buttons are stretched nine-patches of 180 by 38. The accept label moves
		// 30 px left and the back label 30 px right, so the longer labels fit.
		if (Lan.TYPE == Lan.TYPE_JP) {
			Frame frame = anim.getFrame(19);
			frame.paintNinePatch(g, giftArea[1].centerX() - 30, giftArea[1].centerY() + menuOffset[menuOffsetIndex], 180f, 38f,
					okPressed ? 0.9f : 1.0f, 15, 15);
			frame = anim.getFrame(19);
			frame.paintNinePatch(g, giftArea[13].centerX() + 30, giftArea[13].centerY() + menuOffset[menuOffsetIndex], 180f, 38f,
					backBtnPressed ? 0.9f : 1.0f, 15, 15);

			LSDefenseGame.instance.font.setScale(okPressed ? 0.9f : 1.0f);
			LSDefenseGame.instance.font.drawString(g, Lan.lc1Package[2], giftArea[1].centerX() - 30,
					giftArea[1].centerY() + menuOffset[menuOffsetIndex], Graphics.HCENTER | Graphics.VCENTER, 0xffff00);

			LSDefenseGame.instance.font.setScale(backBtnPressed ? 0.9f : 1.0f);
			LSDefenseGame.instance.font.drawString(g, Lan.lc1Package[3], giftArea[13].centerX() + 30,
					giftArea[13].centerY() + menuOffset[menuOffsetIndex], Graphics.HCENTER | Graphics.VCENTER, 0xffff00);

		} else {
			anim.getFrame(19).paintFrame(g, giftArea[1].centerX(), giftArea[1].centerY() + menuOffset[menuOffsetIndex],
					okPressed ? 0.9f : 1.0f);
			anim.getFrame(19).paintFrame(g, giftArea[13].centerX(), giftArea[13].centerY() + menuOffset[menuOffsetIndex],
					backBtnPressed ? 0.9f : 1.0f);

			LSDefenseGame.instance.font.setScale(okPressed ? 0.9f : 1.0f);
			LSDefenseGame.instance.font.drawString(g, Lan.lc1Package[2], giftArea[1].centerX(),
					giftArea[1].centerY() + menuOffset[menuOffsetIndex], Graphics.HCENTER | Graphics.VCENTER, 0xffff00);

			LSDefenseGame.instance.font.setScale(backBtnPressed ? 0.9f : 1.0f);
			LSDefenseGame.instance.font.drawString(g, Lan.lc1Package[3], giftArea[13].centerX(),
					giftArea[13].centerY() + menuOffset[menuOffsetIndex], Graphics.HCENTER | Graphics.VCENTER, 0xffff00);
		}

		LSDefenseGame.instance.font.setSize(20);
		LSDefenseGame.instance.font.drawBorderedStringRGBA(g, Lan.lc1Package[0], giftArea[0].centerX(),
				giftArea[0].centerY() + menuOffset[menuOffsetIndex], Graphics.HCENTER | Graphics.VCENTER, 0x44000000, 0xffffff);

		LSDefenseGame.instance.font.setSize(16);
		if (Lan.TYPE == Lan.TYPE_JP) {
			// Japanese body text starts 16 px higher. English is drawn by token, presumably so
			// words wrap whole.
			LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.lc1Package[1], giftArea[3].centerX(),
					giftArea[3].y - 16 + menuOffset[menuOffsetIndex], Graphics.HCENTER | Graphics.VCENTER, giftArea[3].width);
		} else if (Lan.TYPE == Lan.TYPE_EN) {
			LSDefenseGame.instance.font.drawTokenMultiWithColor(g, Lan.lc1Package[1], giftArea[3].centerX(),
					giftArea[3].y + menuOffset[menuOffsetIndex], Graphics.HCENTER | Graphics.VCENTER, giftArea[3].width);
		} else {
			LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.lc1Package[1], giftArea[3].centerX(),
					giftArea[3].y + menuOffset[menuOffsetIndex], Graphics.HCENTER | Graphics.VCENTER, giftArea[3].width);
		}

		// credits and crystals reward boxes
		anim.getFrame(40).paintNinePatch(g, giftArea[4].centerX(), giftArea[4].centerY() + menuOffset[menuOffsetIndex], giftArea[4].width, 50f,
				10, 10);
		// Both reward boxes take the width of area 4, so they match.
		anim.getFrame(40).paintNinePatch(g, giftArea[5].centerX(), giftArea[5].centerY() + menuOffset[menuOffsetIndex], giftArea[4].width, 50f,
				10, 10);
		anim.getFrame(53).paintFrame(g, giftArea[4].x + 50, giftArea[4].centerY() + menuOffset[menuOffsetIndex]);
		anim.getFrame(54).paintFrame(g, giftArea[5].x + 50, giftArea[5].centerY() + menuOffset[menuOffsetIndex]);
		LSDefenseGame.instance.font.setSize(22);
		LSDefenseGame.instance.font.drawBorderedString(g, " x " + creditsSum, giftArea[4].centerX() + 30, giftArea[4].centerY() + 5
				+ menuOffset[menuOffsetIndex], Graphics.HCENTER | Graphics.VCENTER, 0x000000, 0x00ff00);
		LSDefenseGame.instance.font.drawBorderedString(g, " x " + crystalsSum, giftArea[5].centerX() + 30, giftArea[5].centerY() + 5
				+ menuOffset[menuOffsetIndex], Graphics.HCENTER | Graphics.VCENTER, 0xbb0000, 0xffff00);
		// module icons with their frames
		for (int i = 6; i < 13; ++i) {
			// Module art is picked every 20 frames: slot 6 uses frame 0 and slot 12 uses frame
			// 120. It is drawn at 0.75 scale under the slot border, frame 74.
			modules.getFrame((i - 6) * 20).paintFrame(g, giftArea[i].centerX(), giftArea[i].centerY() + menuOffset[menuOffsetIndex], 0.75f);
			anim.getFrame(74).paintFrame(g, giftArea[i].centerX(), giftArea[i].centerY() + menuOffset[menuOffsetIndex], 0.75f);
		}
	}

	@Override
	public void logic() {

	}

	@Override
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

	/**
	 * Only starts the slide-out. finished is set later by paint, once the panel has left the
	 * screen.
	 */
	public void doClose() {
		menuIn = false;
	};

	@Override
	public boolean HUDPointerPressed(float x, float y, int pointer) {
		// A press only flags a button, so it is drawn at 0.9 scale. Every pointer event is
		// consumed.
		if (giftArea[1].contains(x, y)) {
			okPressed = true;

		} else if (giftArea[13].contains(x, y)) {
			backBtnPressed = true;
		}
		return true;
	}

	@Override
	public boolean HUDPointerReleased(float x, float y, int pointer) {
		// The flags clear on any release. The action depends on where the pointer is released, not
		// where it was pressed.
		okPressed = false;
		backBtnPressed = false;
		if (giftArea[1].contains(x, y)) {
			menuIn = false;
			// The gift is requested only if this file exists and deletes. After that, the same
			// path is made again as a directory. If the file is missing or the delete fails, the
			// panel still closes but no gift is requested.
			FileHandle f = Gdx.files.external("brivavan/littlecommander2/lc1_user_gift2");
			if (f.exists()) {
				boolean delOK = f.delete();
				if (delOK) {
					f.mkdirs();
					LSDefenseCover.instance.handler.getGift2();
				}
			}
		} else if (giftArea[13].contains(x, y)) {
			menuIn = false;
		}
		return true;
	}

	@Override
	public boolean HUDPointerDragged(float x, float y, int pointer) {

		return true;
	}
}
