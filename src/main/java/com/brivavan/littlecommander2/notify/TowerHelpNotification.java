/*
 * Shows a modal info card for one tower type. The card slides down onto the screen, lists the
 * tower's per-level stats and a localized description, and slides back off when its close button
 * is tapped. The constructor loads the card sprite, reads the layout rectangles from its first
 * frame and pauses the map. paint both advances the slide and draws every element at the same
 * vertical offset, so all parts move together. The pointer handlers only change closePressed and
 * menuIn; paint sees menuIn turn false, runs the slide out, then frees the sprite and unpauses the
 * map.
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.def.TowerDef;
import com.brivavan.littlecommander2.lan.Lan;

public class TowerHelpNotification extends Notification {

	/**
	 * Card sprite: frame 0 is the card body, frame 1 the close button and frame id + 2 the tower
	 * picture.
	 */
	public Playerr anim;
	/**
	 * Layout rectangles from frame 0: index 0 centres the name, 1 the picture, 2 gives the
	 * top-left of the stats rows, 3 the description box and 4 the close button hit area.
	 */
	public CollisionArea[] area;
	private boolean menuIn;
	private int menuOffsetIndex;
	/**
	 * Vertical slide offsets. paint steps through them two at a time, so only even indices are
	 * used: -600, -500 … -100, 0, 20, 40, 40, 20, 0. The card drops from above, overshoots 40
	 * pixels below centre and settles over eleven frames.
	 */
	private int[] menuOffset = { -600, -550, -500, -450, -400, -350, -300, -250,
			-200, -150, -100, -50, 0, 10, 20, 30, 40, 50, 40, 30, 20, 10, 0 };

	/**
	 * Tower type; it indexes TowerDef.datas, Lan.towerName and Lan.towerDesc2, and selects sprite
	 * frame id + 2.
	 */
	private int id;
	private boolean closePressed;

	public TowerHelpNotification(int id) {
		super(1000000);
		this.id = id;
		this.menuIn = true;
		this.menuOffsetIndex = 0;
		String ln = "";
		// Languages 1 and 2 both select the "_CN" sprite variant; any other value uses the
		// unsuffixed sprite.
		if (Sys.lan != 0) {
			if (Sys.lan == 1) {
				ln = "_CN";
			} else if (Sys.lan == 2) {
				ln = "_CN";
			}
		}
		anim = new Playerr(Sys.spriteRoot + "UI_InfoCard_Tower" + ln, true,
				true);
		area = anim.getFrame(0).getReformedCollisionAreas();
		// The map stays paused until paint completes the slide out.
		LSDefenseMapManager.instance.isPaused = true;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (finished) {
			return;
		}
		// The dimming overlay follows the slide: alpha is 0.5 * index / 23, about 0.48 at rest
		// (index 22) and 0 at index 0.
		g.setColor(0, 0, 0, .5f * menuOffsetIndex / menuOffset.length);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		g.setColor(1, 1, 1, 1);
		// Stepping by two keeps the index even. From 0 it reaches 22 exactly and stops, and on the
		// way out it lands exactly on 0, which the equality check below depends on.
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex--;
			menuOffsetIndex--;
		}
		// This check runs after the step, so the frame at index 0 is never drawn. clear() nulls
		// anim, which is why paint returns at once after finished is set.
		if (!menuIn && menuOffsetIndex == 0) {
			finished = true;
			clear();
			LSDefenseMapManager.instance.isPaused = false;
			return;
		}
		anim.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH
				+ menuOffset[menuOffsetIndex]);
		// The close button is drawn at 90% scale while held.
		anim.getFrame(1).paintFrame(g, area[4].centerX(),
				area[4].centerY() + menuOffset[menuOffsetIndex], 0, false,
				closePressed ? 0.9f : 1, closePressed ? 0.9f : 1);

		anim.getFrame(id + 2).paintFrame(g, area[1].centerX(),
				area[1].centerY() + menuOffset[menuOffsetIndex]);
		// The name uses size 20; size 13 is then set for all four stats rows that follow.
		LSDefenseGame.instance.font.setSize(20);
		LSDefenseGame.instance.font.drawString(g, Lan.towerName[id],
				area[0].centerX(), area[0].centerY()
						+ menuOffset[menuOffsetIndex], 3, 0x3d1700);
		LSDefenseGame.instance.font.setSize(13);

		// Each branch draws four rows 20 pixels apart, starting 30 below area[2]. Each row has a
		// label at area[2].x and a value 70 pixels to its right listing the tower's three levels,
		// separated by slashes. Ids 1 and 9 show slow effect, ids 4 and 12 use different first
		// rows, and all others show attack, range, rate and cost.
		if (id == 1 || id == 9) {
			// 减速冻结信息
			LSDefenseGame.instance.font.drawString(g, Lan.slowEffect, area[2].x,
					area[2].y + 30 + menuOffset[menuOffsetIndex], 20, 0x3d1700);
			LSDefenseGame.instance.font.drawString(g, Lan.towerInfo[1],
					area[2].x, area[2].y + 50 + menuOffset[menuOffsetIndex], 20,
					0x3d1700);
			LSDefenseGame.instance.font.drawString(g, Lan.towerInfo[2],
					area[2].x, area[2].y + 70 + menuOffset[menuOffsetIndex], 20,
					0x3d1700);
			LSDefenseGame.instance.font.drawString(g, Lan.towerInfo[3],
					area[2].x, area[2].y + 90 + menuOffset[menuOffsetIndex], 20,
					0x3d1700);
			// Slow fractions are shown as truncated percents: 0.255 becomes 25%.
			LSDefenseGame.instance.font.drawString(
					g,
					(int) (TowerDef.datas[id].slowEff[0] * 100) + "%/"
							+ (int) (TowerDef.datas[id].slowEff[1] * 100) + "%/"
							+ (int) (TowerDef.datas[id].slowEff[2] * 100) + "%",
					70 + area[2].x, area[2].y + 30 + menuOffset[menuOffsetIndex],
					20, 0xBE0000);
			LSDefenseGame.instance.font.drawString(g,
					"" + TowerDef.datas[id].maxsight[0] + "/"
							+ TowerDef.datas[id].maxsight[1] + "/"
							+ TowerDef.datas[id].maxsight[2],
					70 + area[2].x, area[2].y + 50 + menuOffset[menuOffsetIndex],
					20, 0xEA5F00);
			// The rate per level is 30 divided by delay, passed through Tool.scaleNum(2, …). A
			// delay of 15 gives 2 before formatting.
			LSDefenseGame.instance.font.drawString(g, Tool.scaleNum(2,
					30f / TowerDef.datas[id].delay[0])
					+ "/s  "
					+ Tool.scaleNum(2, 30f
							/ TowerDef.datas[id].delay[1])
					+ "/s  "
					+ Tool.scaleNum(2, 30f
							/ TowerDef.datas[id].delay[2]) + "/s", 70
					+ area[2].x, area[2].y + 70 + menuOffset[menuOffsetIndex],
					20, 0x007817);
			// Cost is cumulative per level: with buildMoney 100 and money {50, 80} this reads
			// "100/150/230".
			LSDefenseGame.instance.font.drawString(
					g,
					TowerDef.datas[id].buildMoney
							+ "/"
							+ (TowerDef.datas[id].buildMoney + TowerDef.datas[id].money[0])
							+ "/"
							+ (TowerDef.datas[id].buildMoney + TowerDef.datas[id].money[0] + TowerDef.datas[id].money[1]),
					70 + area[2].x, area[2].y + 90
							+ menuOffset[menuOffsetIndex], 20, 0x424242);

		} else if (id == 4) {
			// These are the same rows as the default branch, except that the first label is
			// Lan.effectSum.
			LSDefenseGame.instance.font.drawString(g, Lan.effectSum, area[2].x,
					area[2].y + 30 + menuOffset[menuOffsetIndex], 20, 0x3d1700);
			LSDefenseGame.instance.font.drawString(g, Lan.towerInfo[1],
					area[2].x, area[2].y + 50 + menuOffset[menuOffsetIndex], 20,
					0x3d1700);
			LSDefenseGame.instance.font.drawString(g, Lan.towerInfo[2],
					area[2].x, area[2].y + 70 + menuOffset[menuOffsetIndex], 20,
					0x3d1700);
			LSDefenseGame.instance.font.drawString(g, Lan.towerInfo[3],
					area[2].x, area[2].y + 90 + menuOffset[menuOffsetIndex], 20,
					0x3d1700);

			LSDefenseGame.instance.font
					.drawString(
							g,
							"" + TowerDef.datas[id].maxatt[0] + "/"
									+ TowerDef.datas[id].maxatt[1] + "/"
									+ TowerDef.datas[id].maxatt[2],
							70 + area[2].x, area[2].y + 30
									+ menuOffset[menuOffsetIndex], 20, 0xBE0000);
			LSDefenseGame.instance.font.drawString(g,
					"" + TowerDef.datas[id].maxsight[0] + "/"
							+ TowerDef.datas[id].maxsight[1] + "/"
							+ TowerDef.datas[id].maxsight[2],
					70 + area[2].x, area[2].y + 50 + menuOffset[menuOffsetIndex],
					20, 0xEA5F00);
			LSDefenseGame.instance.font.drawString(g, Tool.scaleNum(2,
					30f / TowerDef.datas[id].delay[0])
					+ "/s  "
					+ Tool.scaleNum(2, 30f
							/ TowerDef.datas[id].delay[1])
					+ "/s  "
					+ Tool.scaleNum(2, 30f
							/ TowerDef.datas[id].delay[2]) + "/s", 70
					+ area[2].x, area[2].y + 70 + menuOffset[menuOffsetIndex],
					20, 0x007817);
			LSDefenseGame.instance.font.drawString(
					g,
					TowerDef.datas[id].buildMoney
							+ "/"
							+ (TowerDef.datas[id].buildMoney + TowerDef.datas[id].money[0])
							+ "/"
							+ (TowerDef.datas[id].buildMoney + TowerDef.datas[id].money[0] + TowerDef.datas[id].money[1]),
					70 + area[2].x, area[2].y + 90
							+ menuOffset[menuOffsetIndex], 20, 0x424242);

		} else if (id == 12) {
			LSDefenseGame.instance.font.drawString(g, Lan.effectSum, area[2].x,
					area[2].y + 30 + menuOffset[menuOffsetIndex], 20, 0x3d1700);
			// Id 12 shows the fixed text 3/4/5 in the first row and its maxatt values as
			// percentages in the second row, so it has no range row.
			LSDefenseGame.instance.font.drawString(g, "3/4/5",
					70 + area[2].x, area[2].y + 30
							+ menuOffset[menuOffsetIndex], 20, 0xBE0000);
			LSDefenseGame.instance.font.drawString(g, Lan.effect, area[2].x,
					area[2].y + 50 + menuOffset[menuOffsetIndex], 20, 0x3d1700);
			LSDefenseGame.instance.font.drawString(g, Lan.towerInfo[2],
					area[2].x, area[2].y + 70 + menuOffset[menuOffsetIndex], 20,
					0x3d1700);
			LSDefenseGame.instance.font.drawString(g, Lan.towerInfo[3],
					area[2].x, area[2].y + 90 + menuOffset[menuOffsetIndex], 20,
					0x3d1700);

			LSDefenseGame.instance.font
					.drawString(
							g,
							"" + TowerDef.datas[id].maxatt[0] + "%/"
									+ TowerDef.datas[id].maxatt[1] + "%/"
									+ TowerDef.datas[id].maxatt[2] + "%",
							70 + area[2].x, area[2].y + 50
									+ menuOffset[menuOffsetIndex], 20, 0xEA5F00);
			LSDefenseGame.instance.font.drawString(g, Tool.scaleNum(2,
					30f / TowerDef.datas[id].delay[0])
					+ "/s  "
					+ Tool.scaleNum(2, 30f
							/ TowerDef.datas[id].delay[1])
					+ "/s  "
					+ Tool.scaleNum(2, 30f
							/ TowerDef.datas[id].delay[2]) + "/s", 70
					+ area[2].x, area[2].y + 70 + menuOffset[menuOffsetIndex],
					20, 0x007817);
			LSDefenseGame.instance.font.drawString(
					g,
					TowerDef.datas[id].buildMoney
							+ "/"
							+ (TowerDef.datas[id].buildMoney + TowerDef.datas[id].money[0])
							+ "/"
							+ (TowerDef.datas[id].buildMoney + TowerDef.datas[id].money[0] + TowerDef.datas[id].money[1]),
					70 + area[2].x, area[2].y + 90
							+ menuOffset[menuOffsetIndex], 20, 0x424242);

		} else {
			LSDefenseGame.instance.font.drawString(g, Lan.towerInfo[0],
					area[2].x, area[2].y + 30 + menuOffset[menuOffsetIndex], 20,
					0x3d1700);
			LSDefenseGame.instance.font.drawString(g, Lan.towerInfo[1],
					area[2].x, area[2].y + 50 + menuOffset[menuOffsetIndex], 20,
					0x3d1700);
			LSDefenseGame.instance.font.drawString(g, Lan.towerInfo[2],
					area[2].x, area[2].y + 70 + menuOffset[menuOffsetIndex], 20,
					0x3d1700);
			LSDefenseGame.instance.font.drawString(g, Lan.towerInfo[3],
					area[2].x, area[2].y + 90 + menuOffset[menuOffsetIndex], 20,
					0x3d1700);
			LSDefenseGame.instance.font
					.drawString(
							g,
							"" + TowerDef.datas[id].maxatt[0] + "/"
									+ TowerDef.datas[id].maxatt[1] + "/"
									+ TowerDef.datas[id].maxatt[2],
							70 + area[2].x, area[2].y + 30
									+ menuOffset[menuOffsetIndex], 20, 0xBE0000);
			LSDefenseGame.instance.font.drawString(g,
					"" + TowerDef.datas[id].maxsight[0] + "/"
							+ TowerDef.datas[id].maxsight[1] + "/"
							+ TowerDef.datas[id].maxsight[2],
					70 + area[2].x, area[2].y + 50 + menuOffset[menuOffsetIndex],
					20, 0xEA5F00);
			LSDefenseGame.instance.font.drawString(g, Tool.scaleNum(2,
					30f / TowerDef.datas[id].delay[0])
					+ "/s  "
					+ Tool.scaleNum(2, 30f
							/ TowerDef.datas[id].delay[1])
					+ "/s  "
					+ Tool.scaleNum(2, 30f
							/ TowerDef.datas[id].delay[2]) + "/s", 70
					+ area[2].x, area[2].y + 70 + menuOffset[menuOffsetIndex],
					20, 0x007817);
			LSDefenseGame.instance.font.drawString(
					g,
					TowerDef.datas[id].buildMoney
							+ "/"
							+ (TowerDef.datas[id].buildMoney + TowerDef.datas[id].money[0])
							+ "/"
							+ (TowerDef.datas[id].buildMoney + TowerDef.datas[id].money[0] + TowerDef.datas[id].money[1]),
					70 + area[2].x, area[2].y + 90
							+ menuOffset[menuOffsetIndex], 20, 0x424242);

		}

		// The description starts with the same 0x3d1700 colour tag and six full-width spaces,
		// wrapped to area[3].width. Chinese uses size 18, drawn 7 pixels lower; Japanese uses size
		// 18; English uses size 16 with drawTokenMultiWithColor. Any other language type draws no
		// description.
		if (Lan.TYPE == Lan.TYPE_CN_ZH || Lan.TYPE == Lan.TYPE_CN_TW) {
			LSDefenseGame.instance.font.setSize(18);
			LSDefenseGame.instance.font.drawStringMultiWithColor(g,
					"#3d1700　　　　　　" + Lan.towerDesc2[id],
					area[3].centerX(), area[3].y + menuOffset[menuOffsetIndex]
							+ 7, 17, area[3].width, 40);
		} else if (Lan.TYPE == Lan.TYPE_JP) {

			LSDefenseGame.instance.font.setSize(18);
			LSDefenseGame.instance.font.drawStringMultiWithColor(g,
					"#3d1700　　　　　　" + Lan.towerDesc2[id],
					area[3].centerX(), area[3].y + menuOffset[menuOffsetIndex],
					17, area[3].width, 38);

		} else if (Lan.TYPE == Lan.TYPE_EN) {

			LSDefenseGame.instance.font.setSize(16);
			LSDefenseGame.instance.font.drawTokenMultiWithColor(g,
					"#3d1700　　　　　　" + Lan.towerDesc2[id],
					area[3].centerX(), area[3].y + menuOffset[menuOffsetIndex],
					17, area[3].width, 38);

		}

	}

	@Override
	public void logic() {
		if (finished) {
			return;
		}
	}

	/**
	 * Releases the card sprite. paint sets finished before calling this, so the card is not drawn
	 * again once anim is null.
	 */
	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean HUDPointerPressed(float worldx, float worldy, int i) {
		// A press only highlights the close button; every pointer handler returns true whatever
		// the position.
		if (area[4].contains(worldx, worldy)) {
			closePressed = true;
		}
		return true;
	}

	@Override
	public boolean HUDPointerReleased(float worldx, float worldy, int i) {
		// The highlight is always cleared, but the card only starts leaving when the release also
		// lands inside the close area, so sliding off the button cancels.
		closePressed = false;
		if (area[4].contains(worldx, worldy)) {
			menuIn = false;
		}
		return true;
	}

	@Override
	public boolean HUDPointerDragged(float worldx, float worldy, int i) {
		return true;
	}
}
