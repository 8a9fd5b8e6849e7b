package com.brivavan.littlecommander2;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.def.TowerDef;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.littlecommander2.tower.BaseTurret;
import com.brivavan.littlecommander2.tower.T04_RadarTurret;
import com.brivavan.littlecommander2.tower.T08_MachineGunTurret;
import com.brivavan.littlecommander2.tower.T12_EnhanceTurret;

/**
 * Map manager that also holds the state of the selected-tower detail panel: the slide step, the
 * layout areas and the per-tower bar percentages.
 */
public class LSDefenseMapManager extends MapManager {

	public Playerr control;

	public BaseTurret selectedTurret;
	public boolean showSelectedTowerInfo;
	private int showSelectedTowerStep;

	/**
	 * Index 0 holds the tower image, 1..3 the stat rows, 4..7 the AI buttons, 8 the attack mode
	 * and 10 the name.
	 */
	public CollisionArea[] towerDescriptArea;

	public float moneyGiveBackPercent = 0;

	/**
	 * Bar fill percentages indexed by towerId, for the attack, speed and range rows. Some entries
	 * are rewritten while the panel is drawn.
	 */
	public int[] towerAttPct;
	public int[] towerSpeedPct;
	public int[] towerRangePct;

	/**
	 * Horizontal offset per slide step. The step runs from 0 to the last index.
	 */
	private int[] showSelectedTowerOffset;

	/**
	 * Draws the details panel of the selected tower: slides the panel in or
	 * out, draws the tower's name, stats, AI modes and attack mode, and
	 * updates the percentage bars used for display.
	 */
	private void drawTowerDetails(Graphics g) {
		// Without an animation nothing is drawn and the slide step does not move.
		if (selectedTurret.anim != null) {
			if (showSelectedTowerInfo) {
				// The panel slides one offset step per draw call. It moves toward the last index
				// while shown and back to 0 while hidden, so showSelectedTowerOffset must not be
				// empty.
				if (showSelectedTowerStep < showSelectedTowerOffset.length-1) {
					showSelectedTowerStep++;
				}
			} else {
				if (showSelectedTowerStep > 0) {
					showSelectedTowerStep--;
				}
			}
			// Subtracted from every x coordinate, so a larger offset moves the whole panel left.
			int offset = showSelectedTowerOffset[showSelectedTowerStep];
			int towerId = selectedTurret.towerId;
			control.getFrame(14).paintFrame(g, Global.halfScrW - offset,
					Global.halfScrH);
			TowerDef.TowerBean bean = TowerDef.datas[towerId];
			String name = Lan.towerName[towerId];

			g.setClipF(towerDescriptArea[1].x - offset,
					towerDescriptArea[1].y,
					towerDescriptArea[1].width * towerAttPct[towerId] / 100.0f,
					towerDescriptArea[1].height);
			control.getFrame(16).paintFrame(g,
					towerDescriptArea[1].centerX() - offset,
					towerDescriptArea[1].centerY());
			g.setClipF(towerDescriptArea[2].x - offset,
					towerDescriptArea[2].y,
					towerDescriptArea[1].width * towerSpeedPct[towerId] / 100.0f,
					towerDescriptArea[1].height);
			control.getFrame(16).paintFrame(g,
					towerDescriptArea[2].centerX() - offset,
					towerDescriptArea[2].centerY());
			g.setClipF(towerDescriptArea[3].x - offset,
					towerDescriptArea[3].y,
					towerDescriptArea[1].width * towerRangePct[towerId] / 100.0f,
					towerDescriptArea[1].height);
			control.getFrame(16).paintFrame(g,
					towerDescriptArea[3].centerX() - offset,
					towerDescriptArea[3].centerY());
			// The clip must be cleared here, or every later frame and string would be cut to the
			// range bar.
			g.resetClip();
			for (int i = 4; i < 8; i++) {
				if (selectedTurret.aiType + 4 == i) {
					control.getFrame(17).paintFrame(g,
							towerDescriptArea[i].centerX() - offset,
							towerDescriptArea[i].centerY());
				} else {
					control.getFrame(18).paintFrame(g,
							towerDescriptArea[i].centerX() - offset,
							towerDescriptArea[i].centerY());
				}
			}

			// An attMode other than 0 or 1 draws no mode frame and no mode text.
			if (selectedTurret.attMode == 0) {
				control.getFrame(19).paintFrame(g,
						towerDescriptArea[8].centerX() - offset,
						towerDescriptArea[8].centerY());
			} else if (selectedTurret.attMode == 1) {
				control.getFrame(20).paintFrame(g,
						towerDescriptArea[8].centerX() - offset,
						towerDescriptArea[8].centerY());
			}

			// Area 1 draws the tower at full size, area 2 at half scale, and any other value draws
			// no tower image. Rotating towers use frame 18 instead of frame 3.
			if (selectedTurret.bean.area == 1) {
				selectedTurret.anim.getFrame(
						(selectedTurret.needRotate ? 15 : 0) + 3)
						.paintFrame(g,
								towerDescriptArea[0].centerX() - offset,
								towerDescriptArea[0].bottom() - 20);
			} else if (selectedTurret.bean.area == 2) {
				selectedTurret.anim.getFrame(
						(selectedTurret.needRotate ? 15 : 0) + 3)
						.paintFrame(g,
								towerDescriptArea[0].centerX() - offset,
								towerDescriptArea[0].bottom() - 20, 0, true,
								0.5f, 0.5f);
			}
			// The font is shared, so its size is set again before each group of strings.
			LSDefenseGame.instance.font.setSize(15);
			LSDefenseGame.instance.font.drawString(g, name,
					towerDescriptArea[10].x - offset, towerDescriptArea[10].y,
					20, 0xDDDDDD);

			// offy lifts text 3 pixels above each row. offsetX is where the value column starts,
			// relative to the label.
			int offy = 3;
			int offsetX = 110;
			// Some tower ids replace the damage, speed and range rows with their own stats. Every
			// other id falls to the last branch.
			if (selectedTurret.towerId == 1) {

				LSDefenseGame.instance.font.setSize(13);
				LSDefenseGame.instance.font.drawString(g, Lan.damage,
						towerDescriptArea[1].x - offset, towerDescriptArea[1].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.slowEffect,
						towerDescriptArea[2].x - offset, towerDescriptArea[2].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.range,
						towerDescriptArea[3].x - offset, towerDescriptArea[3].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxAtt(selectedTurret.level),
						towerDescriptArea[1].x + offsetX - offset,
						towerDescriptArea[1].y - offy, 36, 0xFFFFFF);
				LSDefenseGame.instance.font.drawString(
						g,
						Tool.scaleNum(1, selectedTurret
								.getSlowEff(selectedTurret.level) * 100)
								+ "%", towerDescriptArea[2].x + offsetX
								- offset, towerDescriptArea[2].y - offy, 36,
								0xFFFFFF);
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxSight(selectedTurret.level),
						towerDescriptArea[3].x + offsetX - offset,
						towerDescriptArea[3].y - offy, 36, 0xFFFFFF);
				// The percentage arrays are written here, after the bars have already been clipped
				// above. The bars therefore show the value from the previous call, and the first
				// frame after selecting a tower shows whatever that tower id last stored. The
				// arrays are indexed by towerId, so the value is shared by every turret of that
				// type.
				towerSpeedPct[towerId] = (int) (100 * selectedTurret
						.getSlowEff(selectedTurret.level));
			} else if (selectedTurret.towerId == 4) {
				LSDefenseGame.instance.font.setSize(13);
				LSDefenseGame.instance.font.drawString(g, Lan.effectSum,
						towerDescriptArea[1].x - offset, towerDescriptArea[1].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.speed,
						towerDescriptArea[2].x - offset, towerDescriptArea[2].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.range,
						towerDescriptArea[3].x - offset, towerDescriptArea[3].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(
						g,
						""
								+ ((T04_RadarTurret) selectedTurret)
										.getEffectTurretSum(),
						towerDescriptArea[1].x + offsetX - offset,
						towerDescriptArea[1].y - offy, 36, 0xFFFFFF);
				LSDefenseGame.instance.font.drawString(g, Tool.scaleNum(1, selectedTurret
								.getAttSpeed(selectedTurret.level))
								+ "/s", towerDescriptArea[2].x + offsetX
								- offset, towerDescriptArea[2].y - offy, 36,
								0xFFFFFF);
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxSight(selectedTurret.level),
						towerDescriptArea[3].x + offsetX - offset,
						towerDescriptArea[3].y - offy, 36, 0xFFFFFF);
				// Each affected turret adds 10%, so 5 turrets fill half the bar and more than 10
				// overflow it.
				towerAttPct[towerId] = ((T04_RadarTurret) selectedTurret)
						.getEffectTurretSum() * 10;
			} else if (selectedTurret.towerId == 8 &&
					!selectedTurret.isNormalMode()) {
				// Computed before drawing, unlike the other cases, because the same value is also
				// printed as text below.
				towerAttPct[towerId] = ((T08_MachineGunTurret) selectedTurret)
						.getHeadshotPercent();
				LSDefenseGame.instance.font.setSize(13);
				LSDefenseGame.instance.font.drawString(g, Lan.headshot,
						towerDescriptArea[1].x - offset, towerDescriptArea[1].y
								- offy, 36, 0xDDDDDD);

				LSDefenseGame.instance.font.drawString(g, Lan.speed,
						towerDescriptArea[2].x - offset, towerDescriptArea[2].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.range,
						towerDescriptArea[3].x - offset, towerDescriptArea[3].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, towerAttPct[towerId]
								+ "%", towerDescriptArea[1].x + offsetX
								- offset, towerDescriptArea[1].y - offy, 36,
								0xFFFFFF);
				LSDefenseGame.instance.font.drawString(g, Tool.scaleNum(1, selectedTurret
								.getAttSpeed(selectedTurret.level))
								+ "/s", towerDescriptArea[2].x + offsetX
								- offset, towerDescriptArea[2].y - offy, 36,
								0xFFFFFF);
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxSight(selectedTurret.level),
						towerDescriptArea[3].x + offsetX - offset,
						towerDescriptArea[3].y - offy, 36, 0xFFFFFF);
			} else if (selectedTurret.towerId == 9) {
				if (selectedTurret.isNormalMode()) {
					LSDefenseGame.instance.font.setSize(13);
					LSDefenseGame.instance.font.drawString(g, Lan.damage,
							towerDescriptArea[1].x - offset,
							towerDescriptArea[1].y - offy, 36, 0xDDDDDD);
					LSDefenseGame.instance.font.drawString(g,
							Lan.speed,
							towerDescriptArea[2].x - offset,
							towerDescriptArea[2].y - offy, 36, 0xDDDDDD);
					LSDefenseGame.instance.font.drawString(g,
							Lan.range,
							towerDescriptArea[3].x - offset,
							towerDescriptArea[3].y - offy, 36, 0xDDDDDD);

					LSDefenseGame.instance.font.drawString(g,
							"" + selectedTurret.getMaxAtt(selectedTurret.level),
							towerDescriptArea[1].x + offsetX - offset,
							towerDescriptArea[1].y - offy, 36, 0xFFFFFF);

					if (selectedTurret.isNormalMode()) {
						LSDefenseGame.instance.font.drawString(g,
								Tool.scaleNum(1, selectedTurret
										.getAttSpeed(selectedTurret.level))
										+ "/s",
								towerDescriptArea[2].x + offsetX - offset,
								towerDescriptArea[2].y - offy, 36,
								0xFFFFFF);
					} else {
						LSDefenseGame.instance.font.drawString(g, "DOT",
								towerDescriptArea[2].x + offsetX - offset,
								towerDescriptArea[2].y - offy, 36,
								0xFFFFFF);
					}
					LSDefenseGame.instance.font.drawString(g, ""
									+ selectedTurret
											.getMaxSight(selectedTurret.level),
									towerDescriptArea[3].x + offsetX - offset,
									towerDescriptArea[3].y - offy, 36,
									0xFFFFFF);
					if (selectedTurret.isNormalMode()) {
						towerSpeedPct[towerId] = 50;
					} else {
						towerSpeedPct[towerId] = 100;
					}
				} else {
					LSDefenseGame.instance.font.setSize(13);
					LSDefenseGame.instance.font.drawString(g,
							Lan.damage,
							towerDescriptArea[1].x - offset,
							towerDescriptArea[1].y - offy,
							36, 0xDDDDDD);
					LSDefenseGame.instance.font.drawString(g,
							Lan.slowEffect,
							towerDescriptArea[2].x - offset,
							towerDescriptArea[2].y - offy,
							36, 0xDDDDDD);
					LSDefenseGame.instance.font.drawString(g,
							Lan.range,
							towerDescriptArea[3].x - offset,
							towerDescriptArea[3].y - offy,
							36, 0xDDDDDD);
					LSDefenseGame.instance.font.drawString(
							g,
							""
									+ selectedTurret
											.getMaxAtt(selectedTurret.level),
							towerDescriptArea[1].x + offsetX - offset,
							towerDescriptArea[1].y - offy, 36, 0xFFFFFF);
					LSDefenseGame.instance.font.drawString(
							g,
							Tool.scaleNum(1, selectedTurret
									.getSlowEff(selectedTurret.level) * 100)
									+ "%",
							towerDescriptArea[2].x + offsetX - offset,
							towerDescriptArea[2].y - offy, 36, 0xFFFFFF);
					LSDefenseGame.instance.font.drawString(g, ""
									+ selectedTurret
											.getMaxSight(selectedTurret.level),
									towerDescriptArea[3].x + offsetX - offset,
									towerDescriptArea[3].y - offy, 36,
									0xFFFFFF);
					towerSpeedPct[towerId] = (int) (100 * selectedTurret
							.getSlowEff(selectedTurret.level));
				}
			} else if (selectedTurret.towerId == 11) {
				LSDefenseGame.instance.font.setSize(13);
				LSDefenseGame.instance.font.drawString(g, Lan.damage,
						towerDescriptArea[1].x - offset, towerDescriptArea[1].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.speed,
						towerDescriptArea[2].x - offset, towerDescriptArea[2].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.range,
						towerDescriptArea[3].x - offset, towerDescriptArea[3].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxAtt(selectedTurret.level),
						towerDescriptArea[1].x + offsetX - offset,
						towerDescriptArea[1].y - offy, 36, 0xFFFFFF);
				if (selectedTurret.isNormalMode()) {
					LSDefenseGame.instance.font
							.drawString(
									g,
									Tool.scaleNum(1, selectedTurret
											.getAttSpeed(selectedTurret.level))
											+ "/s",
									towerDescriptArea[2].x + offsetX - offset,
									towerDescriptArea[2].y - offy, 36,
									0xFFFFFF);
				} else {
					LSDefenseGame.instance.font.drawString(g, "DOT",
							towerDescriptArea[2].x + offsetX - offset,
							towerDescriptArea[2].y - offy, 36, 0xFFFFFF);
				}
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxSight(selectedTurret.level),
						towerDescriptArea[3].x + offsetX - offset,
						towerDescriptArea[3].y - offy, 36, 0xFFFFFF);
				if (selectedTurret.isNormalMode()) {
					towerSpeedPct[towerId] = 50;
				} else {
					towerSpeedPct[towerId] = 100;
				}
			} else if (selectedTurret.towerId == 12) {
				LSDefenseGame.instance.font.setSize(13);
				if (selectedTurret.isNormalMode()) {
					LSDefenseGame.instance.font.drawString(g,
							Lan.effectSum,
							towerDescriptArea[1].x - offset,
							towerDescriptArea[1].y - offy, 36, 0xDDDDDD);

					LSDefenseGame.instance.font.drawString(g, Lan.enhance[0],
							towerDescriptArea[2].x - offset,
							towerDescriptArea[2].y - offy, 36, 0xDDDDDD);
					LSDefenseGame.instance.font.drawString(g, Lan.range,
							towerDescriptArea[3].x - offset,
							towerDescriptArea[3].y - offy, 36, 0xDDDDDD);
				}
				else {
					LSDefenseGame.instance.font.drawString(g, Lan.enhance[1],
							towerDescriptArea[2].x - offset,
							towerDescriptArea[2].y - offy, 36, 0xDDDDDD);
					LSDefenseGame.instance.font.drawString(g, Lan.enhance[2],
							towerDescriptArea[3].x - offset,
							towerDescriptArea[3].y - offy, 36, 0xDDDDDD);
				}
				if (selectedTurret.isNormalMode()) {
					LSDefenseGame.instance.font.drawString(g,
							""
							+ ((T12_EnhanceTurret) selectedTurret)
									.getEffectTurretSum(),
							towerDescriptArea[1].x + offsetX - offset,
							towerDescriptArea[1].y - offy, 36, 0xFFFFFF);
					// In normal mode the attack value is shown as a percentage.
					LSDefenseGame.instance.font.drawString(g,
							""
							+ ((T12_EnhanceTurret) selectedTurret)
									.getMaxAtt(selectedTurret.level) + "%",
							towerDescriptArea[2].x + offsetX - offset,
							towerDescriptArea[2].y - offy, 36, 0xFFFFFF);
					LSDefenseGame.instance.font.drawString(g, ""
									+ selectedTurret.getMaxSight(selectedTurret.level),
									towerDescriptArea[3].x + offsetX - offset,
									towerDescriptArea[3].y - offy, 36, 0xFFFFFF);
				} else {
					// In non-normal mode the row labels come from Lan.enhance[1] and [2]. The
					// first row stays empty, and the values shown are a third of the attack and
					// the stored money.
					LSDefenseGame.instance.font.drawString(g, "" +
							selectedTurret.getMaxAtt(selectedTurret.level) / 3,
							towerDescriptArea[2].x + offsetX - offset,
							towerDescriptArea[2].y - offy, 36, 0xFFFFFF);
					LSDefenseGame.instance.font.drawString(g, "" +
							((T12_EnhanceTurret)selectedTurret).allMoney,
							towerDescriptArea[3].x + offsetX - offset,
							towerDescriptArea[3].y - offy, 36, 0xFFFFFF);
				}

				if (!selectedTurret.isNormalMode()) {
					// getMaxAtt here is an integer, since the result goes into an int slot without
					// a cast, so the division truncates before doubling. For example 31 / 3 = 10,
					// and 10 * 2 = 20.
					towerSpeedPct[towerId] = ((T12_EnhanceTurret)selectedTurret).getMaxAtt(selectedTurret.level) / 3 * 2;
					int all = ((T12_EnhanceTurret)selectedTurret).allMoney;
					int price = 0;
					int buildMoney = Math.round(selectedTurret.bean.buildMoney * (1.0f-moneyGiveBackPercent));
					price += buildMoney;
					for (int i = 0; i < selectedTurret.level; i++) {
						price += Math.round(selectedTurret.bean.money[i] *
								(1.0f-moneyGiveBackPercent));
					}
					towerAttPct[towerId] = 0;
					towerRangePct[towerId] = all * 100 / price;
					// Every full 100% above 100 moves into the attack bar as 10 points. For
					// example, all = 250 and price = 100 gives 250, then 150, then 50, and attack
					// ends at 20. Exactly 200 stops at 100 with attack 10, so a positive result
					// ends in 1..100.
					while (towerRangePct[towerId] > 100) {
						towerRangePct[towerId] -= 100;
						towerAttPct[towerId] += 10;
					}
				} else {
					towerSpeedPct[towerId] = 50;
				}

			} else if (selectedTurret.towerId == 13) {
				LSDefenseGame.instance.font.setSize(13);
				LSDefenseGame.instance.font.drawString(g, Lan.damage,
						towerDescriptArea[1].x - offset, towerDescriptArea[1].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.speed,
						towerDescriptArea[2].x - offset, towerDescriptArea[2].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.range,
						towerDescriptArea[3].x - offset, towerDescriptArea[3].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxAtt(selectedTurret.level),
						towerDescriptArea[1].x + offsetX - offset,
						towerDescriptArea[1].y - offy, 36, 0xFFFFFF);
				LSDefenseGame.instance.font.drawString(
						g,
						Tool.scaleNum(1, selectedTurret
								.getAttSpeed(selectedTurret.level))
								+ "/s", towerDescriptArea[2].x + offsetX
								- offset, towerDescriptArea[2].y - offy, 36,
								0xFFFFFF);
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxSight(selectedTurret.level),
						towerDescriptArea[3].x + offsetX - offset,
						towerDescriptArea[3].y - offy, 36, 0xFFFFFF);

				if (selectedTurret.isNormalMode()) {
					towerAttPct[towerId] = 40;
					towerSpeedPct[towerId] = 30;
				} else {
					towerAttPct[towerId] = 70;
					towerSpeedPct[towerId] = 80;
				}
			} else {
				LSDefenseGame.instance.font.setSize(13);
				LSDefenseGame.instance.font.drawString(g, Lan.damage,
						towerDescriptArea[1].x - offset, towerDescriptArea[1].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.speed,
						towerDescriptArea[2].x - offset, towerDescriptArea[2].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, Lan.range,
						towerDescriptArea[3].x - offset, towerDescriptArea[3].y
								- offy, 36, 0xDDDDDD);
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxAtt(selectedTurret.level),
						towerDescriptArea[1].x + offsetX - offset,
						towerDescriptArea[1].y - offy, 36, 0xFFFFFF);
				// Attack speeds of 30 or above are shown as "DOT" instead of a per-second rate.
				if (selectedTurret.getAttSpeed(selectedTurret.level) < 30) {
					LSDefenseGame.instance.font
							.drawString(
									g,
									Tool.scaleNum(1, selectedTurret
											.getAttSpeed(selectedTurret.level))
											+ "/s",
									towerDescriptArea[2].x + offsetX - offset,
									towerDescriptArea[2].y - offy, 36,
									0xFFFFFF);
				} else {
					LSDefenseGame.instance.font.drawString(g, "DOT",
							towerDescriptArea[2].x + offsetX - offset,
							towerDescriptArea[2].y - offy, 36, 0xFFFFFF);
				}
				LSDefenseGame.instance.font.drawString(g, ""
						+ selectedTurret.getMaxSight(selectedTurret.level),
						towerDescriptArea[3].x + offsetX - offset,
						towerDescriptArea[3].y - offy, 36, 0xFFFFFF);
			}
			LSDefenseGame.instance.font.setSize(14);
			for (int i = 4; i < 8; i++) {
				if (selectedTurret.aiType + 4 == i) {
					LSDefenseGame.instance.font
							.drawString(g, Lan.towerAI[i - 4], towerDescriptArea[i]
											.centerX()
											- offset,
											towerDescriptArea[i].centerY(),
											3, 0xffffff);
				} else {
					LSDefenseGame.instance.font
							.drawString(g, Lan.towerAI[i - 4], towerDescriptArea[i]
											.centerX()
											- offset,
											towerDescriptArea[i].centerY(),
											3, 0xffff00);
				}
			}

			LSDefenseGame.instance.font.setSize(18);
			if (selectedTurret.attMode == 0) {
				// The active mode is drawn bordered. The other is drawn in a dimmer color with its
				// height scaled to 0.7. Mode 0's text always sits above the center and mode 1's
				// below; only the highlight moves.
				LSDefenseGame.instance.font.drawBorderedStringRGBA(g, Lan.towerMode[selectedTurret.towerId][0],
								towerDescriptArea[8].centerX() - offset,
								towerDescriptArea[8].centerY()- towerDescriptArea[8].height / 5.0f,
								3, 0x22ffffff, 0xffff00);
				// Set after the bordered string so only the second string is squashed.
				LSDefenseGame.instance.font.setScale(1, 0.7f);
				LSDefenseGame.instance.font
						.drawString(
								g, Lan.towerMode[selectedTurret.towerId][1],
								towerDescriptArea[8].centerX() - offset,
								towerDescriptArea[8].centerY()+ towerDescriptArea[8].height / 5.0f,
								3, 0xbbf3f786);
			} else if (selectedTurret.attMode == 1) {
				LSDefenseGame.instance.font
						.drawBorderedStringRGBA(g,Lan.towerMode[selectedTurret.towerId][1],
										towerDescriptArea[8].centerX() - offset,
										towerDescriptArea[8].centerY()
												+ towerDescriptArea[8].height / 5.0f,
										3, 0x22ffffff, 0xffff00);
				LSDefenseGame.instance.font.setScale(1, 0.7f);
				LSDefenseGame.instance.font
						.drawString(g,Lan.towerMode[selectedTurret.towerId][0],
										towerDescriptArea[8].centerX() - offset,
										towerDescriptArea[8].centerY()
												- towerDescriptArea[8].height / 5.0f,
										3, 0xbbf3f786);
			}
		}
	}
}
