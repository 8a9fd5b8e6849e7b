/*
 * Shows the crystal version of the sliding offer panel, built from Lan.packages[4] and
 * Lan.buyCrystals. A press and release on the same option sets Statics.TWO_FOR_ONE and passes the
 * option index plus 6, so 6 to 11, to the cover screen's buy handler, then closes. paint moves
 * menuOffsetIndex by two each frame, up to 22 while opening and back to 0 while closing. At 0 the
 * panel finishes and releases its sprite player. Pointer handlers only change the fields paint
 * reads.
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.Statics;
import com.brivavan.littlecommander2.lan.Lan;

public class Gifts6_DoublePackage_Crystals extends Notification {

	/**
	 * Areas 0, 3, 4 to 9 and 13 hold the title, description, six options and back control. This
	 * array outlives clear.
	 */
	public CollisionArea[] giftArea;
	public Playerr anim;

	/**
	 * Only even indices are reached, so the drawn offsets run -600 up to 0, overshoot to 40 and
	 * return to 0; an even length would step past the last entry.
	 */
	private int[] menuOffset;
	private int selectedItem;
	private boolean menuIn;
	private int menuOffsetIndex;

	private boolean backBtnPressed;

	public Gifts6_DoublePackage_Crystals() {
		super(1000000);
		menuOffset = new int[] { -600, -550, -500, -450, -400, -350, -300, -250, -200, -150, -100, -50, 0, 10, 20, 30, 40, 50,
				40, 30, 20, 10, 0 };
		selectedItem = -1;
		menuIn = true;
		menuOffsetIndex = 0;
		// Chinese language types use their own sprite set.
		if (Lan.TYPE == Lan.TYPE_CN_ZH || Lan.TYPE == Lan.TYPE_CN_TW) {
			anim = new Playerr(Sys.spriteRoot + "UI_Cover_CN", true, true);
		} else {
			anim = new Playerr(Sys.spriteRoot + "UI_Cover", true, true);
		}
		giftArea = anim.getFrame(78).getReformedCollisionAreas();
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (!finished) {
			g.setColor(0, 0, 0, 0.5f * menuOffsetIndex / menuOffset.length);
			g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
			g.setColor(1, 1, 1, 1);
			// Opening stops at index 22 because the test needs less than 22; closing from an even
			// index lands exactly on 0.
			if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
				menuOffsetIndex++;
				menuOffsetIndex++;
			} else if (!menuIn && menuOffsetIndex > 0) {
				menuOffsetIndex--;
				menuOffsetIndex--;
			}
			// Finishing here is the only path that frees anim, and the early return avoids drawing
			// with the null player.
			if (!menuIn && menuOffsetIndex == 0) {
				finished = true;
				this.clear();
				return;
			}
			// 绘制背景
			anim.getFrame(72).paintNinePatch(g, Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex], 60, 80);

			anim.getFrame(73).paintFrame(g, giftArea[0].centerX(), giftArea[0].centerY() + menuOffset[menuOffsetIndex]);

			LSDefenseGame.instance.font.setSize(16);
			// While pressed, the back control and its label draw at 0.9 scale.
			anim.getFrame(19).paintFrame(g, giftArea[13].centerX(), giftArea[13].centerY() + menuOffset[menuOffsetIndex],
					backBtnPressed ? 0.9f : 1.0f);
			LSDefenseGame.instance.font.setScale(backBtnPressed ? 0.9f : 1);
			LSDefenseGame.instance.font.drawString(g, Lan.packages[4][2], giftArea[13].centerX(),
					giftArea[13].centerY() + menuOffset[menuOffsetIndex], 3, 0xffff00);

			LSDefenseGame.instance.font.setSize(20);
			LSDefenseGame.instance.font.drawBorderedStringRGBA(g, Lan.packages[4][0], giftArea[0].centerX(),
					giftArea[0].centerY() + menuOffset[menuOffsetIndex], 3, 0x44000000,
					0xffffff);

			LSDefenseGame.instance.font.setSize(16);
			// Text wraps to area 3's width; the leading spaces indent the first line.
			if (Lan.TYPE != Lan.TYPE_EN) {
				LSDefenseGame.instance.font.drawStringMultiWithColor(g, "        " + Lan.packages[4][3],
						giftArea[3].centerX(), giftArea[3].y + menuOffset[menuOffsetIndex], 3,
						giftArea[3].width);
			} else {
				LSDefenseGame.instance.font.drawTokenMultiWithColor(g, "        " + Lan.packages[4][3],
						giftArea[3].centerX(), giftArea[3].y + menuOffset[menuOffsetIndex], 3,
						giftArea[3].width);
			}

			for (int i = 4; i < 10; i++) {
				// The chosen option uses 0.8 scale with sizes 14, 10 and 12, the others 0.9 with
				// 16, 12 and 14.
				if (selectedItem + 4 == i) {
					anim.getFrame(79).paintFrame(g, giftArea[i].centerX(), giftArea[i].centerY() + menuOffset[menuOffsetIndex],
							0.8f);
					LSDefenseGame.instance.font.setSize(14);
					LSDefenseGame.instance.font.drawBorderedStringRGBA(g, Lan.buyCrystals[i - 4], giftArea[i].centerX(),
							giftArea[i].centerY() + -12 + menuOffset[menuOffsetIndex], 3, 0x44000000,
							0xffffff);
					LSDefenseGame.instance.font.setSize(10);
					// The label removes a space plus informationTitle0[3] from the crystal text
					// and adds a leading plus sign.
					LSDefenseGame.instance.font.drawBorderedStringRGBA(g,
							"+" + Lan.buyCrystals[i - 4].replace(" " + Lan.informationTitle0[3], ""), giftArea[i].x + 23,
							giftArea[i].centerY() + 11 + menuOffset[menuOffsetIndex], 6,
							0x44000000, 0xFFFF00);
					LSDefenseGame.instance.font.setSize(12);
					LSDefenseGame.instance.font.drawString(g, Lan.buyPointsPrice[i - 4], giftArea[i].centerX() + 33,
							giftArea[i].centerY() + 11 + menuOffset[menuOffsetIndex], 3, 0x00ff00);
				} else {
					anim.getFrame(79).paintFrame(g, giftArea[i].centerX(), giftArea[i].centerY() + menuOffset[menuOffsetIndex],
							0.9f);
					LSDefenseGame.instance.font.setSize(16);
					LSDefenseGame.instance.font.drawBorderedStringRGBA(g, Lan.buyCrystals[i - 4], giftArea[i].centerX(),
							giftArea[i].centerY() + -12 + menuOffset[menuOffsetIndex], 3, 0x44000000,
							0xffffff);
					LSDefenseGame.instance.font.setSize(12);
					LSDefenseGame.instance.font.drawBorderedStringRGBA(g,
							"+" + Lan.buyCrystals[i - 4].replace(" " + Lan.informationTitle0[3], ""), giftArea[i].x + 15,
							giftArea[i].centerY() + 11 + menuOffset[menuOffsetIndex], 6,
							0x44000000, 0xFFFF00);
					LSDefenseGame.instance.font.setSize(14);
					LSDefenseGame.instance.font.drawString(g, Lan.buyPointsPrice[i - 4], giftArea[i].centerX() + 33,
							giftArea[i].centerY() + 11 + menuOffset[menuOffsetIndex], 3, 0x00ff00);
				}
			}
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

	public void doClose() {
		menuIn = false;
	}

	@Override
	public boolean HUDPointerPressed(float x, float y, int pointer) {
		// A press on no option keeps the earlier selectedItem.
		if (!giftArea[13].contains(x, y)) {
			for (int i = 4; i < 10; i++) {
				if (giftArea[i].contains(x, y)) {
					selectedItem = i - 4;
					break;
				}
			}
		} else {
			backBtnPressed = true;
		}
		return true;
	}

	@Override
	public boolean HUDPointerReleased(float x, float y, int pointer) {
		backBtnPressed = false;
		if (!giftArea[13].contains(x, y)) {
			for (int i = 4; i < 10; i++) {
				// Requires press and release on one option; the index is shifted by 6 before buy
				// so it never equals the points offers' 0 to 5.
				if (selectedItem == i - 4 && giftArea[i].contains(x, y)) {
					Statics.TWO_FOR_ONE = true;
					LSDefenseCover.instance.handler.buy(selectedItem + 6);
					selectedItem = -1;
					menuIn = false;
					return true;
				}
			}
			// A release off the chosen option cancels it without closing.
			selectedItem = -1;
		} else {
			menuIn = false;
		}
		return true;
	}

	@Override
	public boolean HUDPointerDragged(float x, float y, int pointer) {
		return true;
	}
}
