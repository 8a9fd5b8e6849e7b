/*
 * Shows an offer panel that slides down over a dimmed screen and lists six options taken from
 * Lan.packages[3] and Lan.buyPoints. Tapping and releasing on the same option sets
 * Statics.TWO_FOR_ONE, passes the option index 0 to 5 to the cover screen's buy handler, and
 * closes the panel. paint drives all motion, stepping menuOffsetIndex forward while menuIn is true
 * and back after doClose or a back release clears it. On reaching 0 it finishes and frees the
 * sprite player. The pointer handlers only set selectedItem, backBtnPressed and menuIn, which
 * paint reads.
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

public class Gifts5_DoublePackage_Credits extends Notification {

	/**
	 * Hit boxes from one sprite frame. Index 0 places the title, 3 the description, 4 to 9 the
	 * options and 13 the back control. clear leaves this array in place, so the pointer handlers
	 * can still test it after closing.
	 */
	public CollisionArea[] giftArea;
	public Playerr anim;

	/**
	 * paint steps by two, so only the even entries are shown: -600, -500 … -100, 0, 20, 40, 40,
	 * 20, 0, so the panel drops, overshoots by 40 and settles. The length must stay odd, or the
	 * last step runs past the end.
	 */
	private int[] menuOffset;
	/**
	 * Option index 0 to 5 under the current press, or -1 for none.
	 */
	private int selectedItem;
	private boolean menuIn;
	private int menuOffsetIndex;

	private boolean backBtnPressed;

	public Gifts5_DoublePackage_Credits() {
		super(1000000);
		menuOffset = new int[] { -600, -550, -500, -450, -400, -350, -300, -250, -200, -150, -100, -50, 0, 10, 20, 30, 40, 50,
				40, 30, 20, 10, 0 };
		selectedItem = -1;
		menuIn = true;
		menuOffsetIndex = 0;
		// Both Chinese language types load their own sprite set.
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
			// Dimming follows the slide; at the resting index 22 the alpha is 0.5 * 22 / 23, about
			// 0.48.
			g.setColor(0, 0, 0, 0.5f * menuOffsetIndex / menuOffset.length);
			g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
			g.setColor(1, 1, 1, 1);
			if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
				menuOffsetIndex++;
				menuOffsetIndex++;
			} else if (!menuIn && menuOffsetIndex > 0) {
				menuOffsetIndex--;
				menuOffsetIndex--;
			}
			// The return stops the draw calls below from using anim after clear has set it to
			// null.
			if (!menuIn && menuOffsetIndex == 0) {
				finished = true;
				this.clear();
				return;
			}
			// 绘制背景
			anim.getFrame(72).paintNinePatch(g, Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex], 60, 80);

			anim.getFrame(73).paintFrame(g, giftArea[0].centerX(), giftArea[0].centerY() + menuOffset[menuOffsetIndex]);

			LSDefenseGame.instance.font.setSize(16);
			anim.getFrame(19).paintFrame(g, giftArea[13].centerX(), giftArea[13].centerY() + menuOffset[menuOffsetIndex],
					backBtnPressed ? 0.9f : 1.0f);
			LSDefenseGame.instance.font.setScale(backBtnPressed ? 0.9f : 1);
			LSDefenseGame.instance.font.drawString(g, Lan.packages[3][2], giftArea[13].centerX(),
					giftArea[13].centerY() + menuOffset[menuOffsetIndex], 3, 0xffff00);

			LSDefenseGame.instance.font.setSize(20);
			LSDefenseGame.instance.font.drawBorderedStringRGBA(g, Lan.packages[3][0], giftArea[0].centerX(),
					giftArea[0].centerY() + menuOffset[menuOffsetIndex], 3, 0x44000000,
					0xffffff);

			LSDefenseGame.instance.font.setSize(16);
			// Both branches wrap the text to the width of area 3 from its top edge; the eight
			// spaces indent the first line.
			if (Lan.TYPE != Lan.TYPE_EN) {
				LSDefenseGame.instance.font.drawStringMultiWithColor(g, "        " + Lan.packages[3][3],
						giftArea[3].centerX(), giftArea[3].y + menuOffset[menuOffsetIndex], 3,
						giftArea[3].width);
			} else {
				LSDefenseGame.instance.font.drawTokenMultiWithColor(g, "        " + Lan.packages[3][3],
						giftArea[3].centerX(), giftArea[3].y + menuOffset[menuOffsetIndex], 3,
						giftArea[3].width);
			}

			for (int i = 4; i < 10; i++) {
				// selectedItem + 4 maps the option to its area, so -1 matches nothing and every
				// option draws at 0.9.
				if (selectedItem + 4 == i) {
					anim.getFrame(79).paintFrame(g, giftArea[i].centerX(), giftArea[i].centerY() + menuOffset[menuOffsetIndex],
							0.8f);
					LSDefenseGame.instance.font.setSize(16);
					LSDefenseGame.instance.font.drawBorderedStringRGBA(g, Lan.buyPoints[i - 4], giftArea[i].centerX(),
							giftArea[i].centerY() + -12 + menuOffset[menuOffsetIndex], 3, 0x44000000,
							0xffffff);
					LSDefenseGame.instance.font.setSize(12);
					// Drops a space plus informationTitle0[2] from the option text and puts a plus
					// sign before what is left.
					LSDefenseGame.instance.font.drawBorderedStringRGBA(g,
							"+" + Lan.buyPoints[i - 4].replace(" " + Lan.informationTitle0[2], ""), giftArea[i].x + 23,
							giftArea[i].centerY() + 11 + menuOffset[menuOffsetIndex], 6,
							0x44000000, 0xFFFF00);
					LSDefenseGame.instance.font.setSize(14);
					LSDefenseGame.instance.font.drawString(g, Lan.buyPointsPrice[i - 4], giftArea[i].centerX() + 33,
							giftArea[i].centerY() + 11 + menuOffset[menuOffsetIndex], 3, 0x00ff00);
				} else {
					anim.getFrame(79).paintFrame(g, giftArea[i].centerX(), giftArea[i].centerY() + menuOffset[menuOffsetIndex],
							0.9f);
					LSDefenseGame.instance.font.setSize(16);
					LSDefenseGame.instance.font.drawBorderedStringRGBA(g, Lan.buyPoints[i - 4], giftArea[i].centerX(),
							giftArea[i].centerY() + -12 + menuOffset[menuOffsetIndex], 3, 0x44000000,
							0xffffff);
					LSDefenseGame.instance.font.setSize(12);
					LSDefenseGame.instance.font.drawBorderedStringRGBA(g,
							"+" + Lan.buyPoints[i - 4].replace(" " + Lan.informationTitle0[2], ""), giftArea[i].x + 15,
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
		// A press outside the back area and every option leaves selectedItem as it was.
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
		// Buying needs the release on the same option the press chose; a release elsewhere clears
		// the choice. A release on the back area closes the panel even when the press began
		// elsewhere.
		if (!giftArea[13].contains(x, y)) {
			for (int i = 4; i < 10; i++) {
				if (selectedItem == i - 4 && giftArea[i].contains(x, y)) {
					Statics.TWO_FOR_ONE = true;
					LSDefenseCover.instance.handler.buy(selectedItem);
					selectedItem = -1;
					menuIn = false;
					return true;
				}
			}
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
