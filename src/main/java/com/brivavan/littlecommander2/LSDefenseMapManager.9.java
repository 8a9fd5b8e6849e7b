package com.brivavan.littlecommander2;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.util.AntiCrackNum;
import com.brivavan.engine.util.AntiCrackNumF;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.def.Level;
import com.brivavan.littlecommander2.def.Missions;
import com.brivavan.littlecommander2.def.TowerDef;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.littlecommander2.tower.BaseTurret;
import java.util.ArrayList;

public class LSDefenseMapManager extends MapManager {
	public Playerr control;

	public CollisionArea[] controlArea;
	public CollisionArea[] missionArea;
	public CollisionArea[] towerArea;
	public AntiCrackNum life = new AntiCrackNum();
	public AntiCrackNumF money = new AntiCrackNumF();
	public int allKills;
	public int[] kills;
	public int[] maxLvTowerBuild;
	public int[] tearDowns;
	public int[] killsByTower;
	public int[] towerIds = new int[6];

	public int selectedTowerIndex;

	public int diff;

	public int addMoney;
	public int addMoneyLimit;
	public int level;
	public int gameType;

	public int missionType;
	public int gameStepMM;

	public Playerr finish;
	public int[] v3PanelOffset;
	public int[] showControlsOffset;

	private boolean showControls;

	public boolean showMission;
	public float missionAlpha;
	public float moneyGiveBackPercent = 0f;
	public boolean isPaused, isEndless, newDiff = false;

	public boolean isSpeedUp;
	public int speedUpLv = 0;

	public boolean showMissionTime;
	public ArrayList<BaseTurret> v3Turrets = new ArrayList<BaseTurret>();
	public boolean v3PanelIn;
	public int v3PanelOffsetIndex;
	public int showControlsStep;

	public boolean v3PanelPressed;

	public MissionChecker checker;
	public EnemyHandler handler;
	private boolean missionPressed;
	public LSDefenseCover cover;

	/**
	 * Draws the whole HUD for one frame and also advances its animations (control slide, panel
	 * slide, mission fade, bonus countdown), so calling it more than once per frame speeds those
	 * up.
	 */
	private void drawControls(Graphics g) {
		if (showControls) {
			// showControlsStep stays within 0..showControlsOffset.length-1; showing slides it
			// toward index 0, hiding toward the last offset.
			if (showControlsStep > 0)
				showControlsStep--;
		} else {
			if (showControlsStep < showControlsOffset.length - 1)
				showControlsStep++;
		}

		for (int i = 0; i < towerIds.length; i++) {
			// -1 marks an empty tower slot, which gets neither icon nor price.
			if (towerIds[i] == -1) {
				continue;
			}
			// The price is reduced by moneyGiveBackPercent, e.g. buildMoney 100 with 0.2 gives
			// round(80.0) = 80; the price labels further down use the same formula.
			int buildMoney = Math
					.round((float) TowerDef.datas[towerIds[i]].buildMoney * (1 - moneyGiveBackPercent));
			// The grey tint lasts until the colour is reset after the slot is drawn.
			if (money.getIntValue() < buildMoney) {// 买不起
				g.setColor(0.5f, 0.5f, 0.5f, 1);
			}
			// Tower icons start at frame 22, so frame = tower id + 22.
			control.getFrame(towerIds[i] + 22).paintFrame(g, towerArea[i], 0, showControlsOffset[showControlsStep]);
			if (selectedTowerIndex == i) {
				// The selected slot is drawn again, filtered at half alpha, to highlight it.
				g.setFilter(true);
				g.setColor(1, 1, 1, 0.5f);
				control.getFrame(towerIds[i] + 22).paintFrame(g, towerArea[i], 0, showControlsOffset[showControlsStep]);
				g.setColor(1, 1, 1, 1);
				g.setFilter(false);
			}

			g.setColor(1, 1, 1, 1);
		}
		control.getFrame(isPaused ? 1 : 2).paintFrame(g, controlArea[3], 0, showControlsOffset[showControlsStep]);
		control.getFrame(isSpeedUp ? 4 : 3).paintFrame(g, controlArea[4], 0, showControlsOffset[showControlsStep]);
		// A red tinted copy over the speed button marks a speed-up level above 0.
		if (isSpeedUp && speedUpLv > 0) {
			g.setFilter(true);
			g.setColor(1, 0, 0, 1);
			control.getFrame(4).paintFrame(g, controlArea[4], 0, showControlsOffset[showControlsStep]);
			control.getFrame(4).paintFrame(g, controlArea[4], 0, showControlsOffset[showControlsStep]);
			g.setColor(1, 1, 1, 1);
			g.setFilter(false);
		}

		// 控制按钮的展开
		control.getFrame(showControls ? 79 : 80).paintFrame(g, controlArea[15],
				-showControlsOffset[showControlsStep] * 2.2f, 0);

		// v3 面板
		{
			// The panel slides in as v3PanelOffsetIndex rises and back out as it falls, one offset
			// per frame.
			if (!v3PanelIn) {
				if (v3PanelOffsetIndex > 0)
					v3PanelOffsetIndex--;
			} else {
				if (v3PanelOffsetIndex < v3PanelOffset.length - 1)
					v3PanelOffsetIndex++;
			}
			control.getFrame(v3PanelPressed ? 106 : 105).paintFrame(g,
					Global.halfScrW - v3PanelOffset[v3PanelOffsetIndex], Global.halfScrH);
			// The turret count badge is frame 90 + count, with the count capped at 9, so only
			// frames 90..99 are used.
			control.getFrame((v3Turrets.size() > 9 ? 9 : v3Turrets.size()) + 90).paintFrame(g,
					controlArea[17].right() + 60 - v3PanelOffset[v3PanelOffsetIndex], controlArea[17].bottom() - 13, 0,
					false, 1, 1);
		}
		control.getFrame(5).paintFrame(g, controlArea[5], showControlsOffset[showControlsStep], 0);
		control.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH);
		control.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH);
		// The pending bonus is credited once, on the frame its countdown reaches 0; the "+N" label
		// below then fails its own check and disappears that same frame.
		if (addMoney > 0 && addMoneyLimit > 0) {
			addMoneyLimit--;
			if (addMoneyLimit == 0) {
				addMoney(addMoney);
			}
		}
		g.setColor(1, 1, 1, 1);
		if (gameType == 0) {
			control.getFrame(Lan.TYPE == Lan.TYPE_CN_ZH ? 107 : 73).paintFrame(g, controlArea[13],
					-showControlsOffset[showControlsStep], 0);
			if (missionPressed) {
				g.setFilter(true);
				control.getFrame(Lan.TYPE == Lan.TYPE_CN_ZH ? 107 : 73).paintFrame(g, controlArea[13],
						-showControlsOffset[showControlsStep], 0);
				g.setFilter(false);
			}
			if (showMission) {
				// The fade moves 0.05 per step and can pass 1 or 0 by float error, hence the clamp
				// when the alpha is applied.
				if (missionAlpha < 1) {
					missionAlpha += 0.05f;
				}
			} else {
				if (missionAlpha > 0) {
					missionAlpha -= 0.05f;
				}
			}
			if (missionAlpha > 0) {
				g.setAlpha(missionAlpha > 1 ? 1 : missionAlpha);
				control.getFrame(72).paintFrame(g);
				control.getFrame(72).paintFrame(g);
				control.getFrame(72).paintFrame(g);
				// Side mission marks only exist at diff 2; state 1 uses frame 77, state 2 uses
				// frame 78, and any other state draws nothing.
				if (diff == 2) {

					if (checker.mission0State == 1) {
						control.getFrame(77).paintFrame(g, missionArea[6].x,
								missionArea[6].centerY() + showControlsOffset[showControlsStep]);
					} else if (checker.mission0State == 2) {
						control.getFrame(78).paintFrame(g, missionArea[6].x,
								missionArea[6].centerY() + showControlsOffset[showControlsStep]);
					}
					if (checker.mission1State == 1) {
						control.getFrame(77).paintFrame(g, missionArea[7].x,
								missionArea[7].centerY() + showControlsOffset[showControlsStep]);
					} else if (checker.mission1State == 2) {
						control.getFrame(78).paintFrame(g, missionArea[7].x,
								missionArea[7].centerY() + showControlsOffset[showControlsStep]);
					}
				}
				 g.setAlpha(1);
			}
		}
		LSDefenseGame.instance.font.setSize(16);
		// Price labels are drawn after all frames so the text sits on top; grey 0x888888 when
		// unaffordable, yellow otherwise.
		for (int i = 0; i < towerIds.length; i++) {
			if (towerIds[i] == -1) {
				continue;
			}
			int buildMoney = Math
					.round((float) TowerDef.datas[towerIds[i]].buildMoney * (1 - moneyGiveBackPercent));
			if (money.getIntValue() < buildMoney) {// 买不起
				LSDefenseGame.instance.font.drawString(g, new StringBuilder(String.valueOf(buildMoney)).toString(),
						towerArea[i].centerX() + 22, towerArea[i].centerY() + 27 + showControlsOffset[showControlsStep],
						3, 0x888888);
			} else {
				LSDefenseGame.instance.font.drawString(g, new StringBuilder(String.valueOf(buildMoney)).toString(),
						towerArea[i].centerX() + 22, towerArea[i].centerY() + 27 + showControlsOffset[showControlsStep],
						3, 0xffff00);
			}

		}
		LSDefenseGame.instance.font.setSize(18);
		LSDefenseGame.instance.font.drawString(g, "" + life, controlArea[1].centerX(), controlArea[1].centerY(), 3,
				0xffffff);
		LSDefenseGame.instance.font.drawString(g, "" + money.getIntValue(), 10 + controlArea[0].x,
				controlArea[0].centerY(), 6, 0xffffff);
		if (addMoney > 0 && addMoneyLimit > 0) {
			// Two leading spaces pad the measured width so "+N" starts just after the money value.
			float len = LSDefenseGame.instance.font.getWidth("  " + money.getIntValue());
			LSDefenseGame.instance.font.drawString(g, "+" + addMoney, controlArea[0].x + len, controlArea[0].centerY(),
					6, 0x00ff00);
		}
		LSDefenseGame.instance.font.drawString(g, "" + cover.client.user.credits.getIntValue(), 5 + controlArea[7].x,
				controlArea[7].centerY(), 6, 0xffffff);

		String info = "";
		boolean redAlert = false;
		// The mission type picks the counter, e.g. handler.wave 2 of 10 waves shows "3 /10".
		// Endless mode drops the total.
		if (missionType == 0) {
			if (isEndless) {
				info = Lan.defenseWaves[0] + (handler.wave + 1);
			} else {
				info = Lan.defenseWaves[0] + (handler.wave + 1) + " /" + Level.datas[level].waves;
			}
		} else if (missionType == 1) {
			if (isEndless) {
				info = Lan.defenseWaves[3] + Tool.mmToTimeMMSS(gameStepMM);
			} else {
				// For a type 1 mission, mainMissionSum holds minutes, e.g. 5 min with 250000 ms
				// elapsed leaves 300000 - 250000 = 50000 ms. That is under a minute, so the text
				// turns yellow.
				if (Statics.mainMissionSum[level] * 1000 * 60 - gameStepMM < 1000 * 60) {// 时间少于1分钟
					info = Lan.defenseWaves[1] + Tool
							.mmToTimeMMSS(Statics.mainMissionSum[level] * 1000 * 60 - gameStepMM);
					redAlert = true;
				} else {
					info = Lan.defenseWaves[1] + Tool
							.mmToTimeMMSS(Statics.mainMissionSum[level] * 1000 * 60 - gameStepMM);
				}

			}
		} else if (missionType == 2) {
			if (isEndless) {
				info = Lan.defenseWaves[2] + allKills;
			} else {
				info = Lan.defenseWaves[2] + allKills + " /" + Statics.mainMissionSum[level];
			}
		}

		// The box is the text width plus 25 for padding, 32 high, with 10 px nine-patch margins.
		float infoLen = LSDefenseGame.instance.font.getWidth(info) + 25;
		control.getFrame(6).paintNinePatch(g, controlArea[2].centerX(), controlArea[2].centerY() - 1, infoLen, 32, 10,
				10);
		control.getFrame(6).paintNinePatch(g, controlArea[2].centerX(), controlArea[2].centerY() - 1, infoLen, 32, 10,
				10);

		if (redAlert)
			LSDefenseGame.instance.font.drawString(g, info, controlArea[2].centerX(), controlArea[2].centerY(), 3,
					0xffff00);
		else
			LSDefenseGame.instance.font.drawString(g, info, controlArea[2].centerX(), controlArea[2].centerY(), 3,
					0xffffff);

		if (gameType == 0) {
			control.getFrame(Lan.TYPE == Lan.TYPE_CN_ZH ? 107 : 73).paintFrame(g, controlArea[13],
					-showControlsOffset[showControlsStep], 0);
			if (missionPressed) {
				g.setFilter(true);
				control.getFrame(Lan.TYPE == Lan.TYPE_CN_ZH ? 107 : 73).paintFrame(g, controlArea[13],
						-showControlsOffset[showControlsStep], 0);
				g.setFilter(false);
			}
			// This repeats the fade step above, so while gameType is 0 missionAlpha moves 0.1 per
			// call and a full fade takes about 10 frames.
			if (showMission) {
				if (missionAlpha < 1) {
					missionAlpha += 0.05f;
				}
			} else {
				if (missionAlpha > 0) {
					missionAlpha -= 0.05f;
				}
			}
			if (missionAlpha > 0) {
				if (newDiff) {
					// One value per difficulty, so diff must be 0..2 here or the lookup throws.
					int[] diffCrackValue = new int[] {
							300,
							400,
							500
					};
					int[] diffCrackValue2 = new int[] {
							50,
							75,
							100
					};
					LSDefenseGame.instance.font.setSize(24);
					float len = LSDefenseGame.instance.font.getWidth(Lan.missionTitle[1]);
					// This row is drawn before the setAlpha below, so it does not fade with the
					// rest of the panel.
					finish.getFrame(47).paintFrame(g, missionArea[1].x + len + 40,
							missionArea[1].centerY() + showControlsOffset[showControlsStep]);
					finish.getFrame(48).paintFrame(g, missionArea[1].x + len + 180,
							missionArea[1].centerY() + showControlsOffset[showControlsStep]);
					LSDefenseGame.instance.font.drawString(g, "x " + diffCrackValue[diff], missionArea[1].x + len + 80,
							missionArea[1].centerY() + showControlsOffset[showControlsStep],
							6, 0x00ff00);
					LSDefenseGame.instance.font.drawString(g, "x " + diffCrackValue2[diff], missionArea[1].x + len + 220,
							missionArea[1].centerY() + showControlsOffset[showControlsStep],
							6, 0x00ff00);
				}
				 g.setAlpha(missionAlpha > 1 ? 1 : missionAlpha);
				LSDefenseGame.instance.font.setSize(32);
				// "*" in the title is replaced with the 1-based level number.
				LSDefenseGame.instance.font.drawString(g, Lan.missionTitle[0].replace("*", (level + 1) + ""),
						missionArea[0].centerX(), missionArea[0].centerY() + showControlsOffset[showControlsStep], 3,
						0xffffff);

				LSDefenseGame.instance.font.setSize(24);
				LSDefenseGame.instance.font.drawString(g, Lan.missionTitle[1], missionArea[1].x,
						missionArea[1].centerY() + showControlsOffset[showControlsStep], 6,
						0xdddddd);
				LSDefenseGame.instance.font.setSize(16);
				// Mission 0 fills in the level's wave count; missions 1 and 2 fill in
				// mainMissionSum.
				if (Statics.mainMission[level] == 0) {// 击败所有波次
					LSDefenseGame.instance.font.drawBorderedString(g, "●  "
							+ Lan.missionNames[Statics.mainMission[level]]
									.replace("*", "" + Level.datas[level].waves),
							missionArea[3].x - 28,
							missionArea[3].centerY() + showControlsOffset[showControlsStep],
							6, 0xffffff, 0xff0000);
				} else if (Statics.mainMission[level] == 1) {
					LSDefenseGame.instance.font.drawBorderedString(g, "●  "
							+ Lan.missionNames[Statics.mainMission[level]]
									.replace("*", "" + Statics.mainMissionSum[level]),
							missionArea[3].x - 28,
							missionArea[3].centerY() + showControlsOffset[showControlsStep],
							6, 0xffffff, 0xff0000);
				} else if (Statics.mainMission[level] == 2) {
					LSDefenseGame.instance.font.drawBorderedString(g, "●  "
							+ Lan.missionNames[Statics.mainMission[level]]
									.replace("*", "" + Statics.mainMissionSum[level]),
							missionArea[3].x - 28,
							missionArea[3].centerY() + showControlsOffset[showControlsStep],
							6, 0xffffff, 0xff0000);
				}
				LSDefenseGame.instance.font.setSize(24);
				LSDefenseGame.instance.font.drawString(g, Lan.missionTitle[2], missionArea[2].x,
						missionArea[2].centerY() + showControlsOffset[showControlsStep], 6,
						0xdddddd);
				boolean showProgress0 = false, showProgress1 = false;
				if (diff == 2) {
					if (showMissionTime) {
						LSDefenseGame.instance.font.drawString(g, Tool.mmToTimeHHMMSS(gameStepMM), missionArea[2].x + 430,
								missionArea[2].centerY() + showControlsOffset[showControlsStep], 10, 0x00ff00);
					}
					LSDefenseGame.instance.font.setSize(16);
					LSDefenseGame.instance.font.drawStringMultiWithColor(
							g,
							"#ffffff●  "
									+ checker.description0
									+ Lan.missionReward.replace("*", "#00ff00" + checker.reward0),
							missionArea[4].x - 30,
							missionArea[4].y + 25 + showControlsOffset[showControlsStep],
							6, 360);
					LSDefenseGame.instance.font.drawStringMultiWithColor(
							g,
							"#ffffff●  "
									+ checker.description1
									+ Lan.missionReward.replace("*", "#00ff00" + checker.reward1),
							missionArea[4].x - 30,
							missionArea[4].y + 75 + showControlsOffset[showControlsStep],
							6, 360);
					// Progress is shown only while a side mission is in neither state 1 nor state
					// 2.
					if (checker.mission0State != 1 && checker.mission0State != 2) {
						showProgress0 = true;
					}
					if (checker.mission1State != 1 && checker.mission1State != 2) {
						showProgress1 = true;
					}

				} else {
					LSDefenseGame.instance.font.setSize(16);
					LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.missionnotavailable, missionArea[4].x - 30,
							missionArea[4].y + 25 + showControlsOffset[showControlsStep], 6, 360);
				}
				if (diff == 2) {
					// Cleared every frame and set again only if a shown side mission has a time
					// limit. The clock above reads it on the next frame, so it lags by one frame.
					showMissionTime = false;
					if (showProgress0) {
						// Each level has two side missions, at level*2 and level*2+1.
						Missions.MIssionsBean datas = Missions.datas[level * 2];
						boolean missionFailed = false;
						if (datas.time != -1) {
							// 显示时间
							showMissionTime = true;
							datas.time = 5;
							if ((datas.time * 1000 * 60) < gameStepMM) {
								missionFailed = true;
							}
						}
						if (!missionFailed) {
							// type1 indexes the counter array that matches the mission type
							// (kills, max-level builds, tear-downs, kills by tower); type 3
							// compares current money instead.
							if (datas.missionType == 0) {// 击杀数目
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + kills[datas.type1] + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 25 + showControlsOffset[showControlsStep],
										10, 1000);
							} else if (datas.missionType == 1) {// 建造数目
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + maxLvTowerBuild[datas.type1] + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 25 + showControlsOffset[showControlsStep],
										10, 1000);
							} else if (datas.missionType == 2) {// 拆除
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + tearDowns[datas.type1] + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 25 + showControlsOffset[showControlsStep],
										10, 1000);
							} else if (datas.missionType == 3) {// 持有钱
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + money.getIntValue() + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 25 + showControlsOffset[showControlsStep],
										10, 1000);
							} else if (datas.missionType == 4) {
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + killsByTower[datas.type1] + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 25 + showControlsOffset[showControlsStep],
										10, 1000);
							}
						}
					}
					if (showProgress1) {
						Missions.MIssionsBean datas = Missions.datas[level * 2 + 1];
						boolean missionFailed = false;
						// time -1 means no limit; otherwise it is minutes, e.g. 3 becomes 180000
						// ms. Once gameStepMM passes that, the progress text is hidden.
						if (datas.time != -1) {
							// 显示时间
							showMissionTime = true;
							if ((datas.time * 1000 * 60) < gameStepMM) {
								missionFailed = true;
							}
						}
						if (!missionFailed) {
							if (datas.missionType == 0) {// 击杀数目
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + kills[datas.type1] + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 75 + showControlsOffset[showControlsStep],
										10, 1000);
							} else if (datas.missionType == 1) {// 建造数目
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + maxLvTowerBuild[datas.type1] + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 75 + showControlsOffset[showControlsStep],
										10, 1000);
							} else if (datas.missionType == 2) {// 拆除
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + tearDowns[datas.type1] + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 75 + showControlsOffset[showControlsStep],
										10, 1000);
							} else if (datas.missionType == 3) {// 持有钱
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + money.getIntValue() + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 75 + showControlsOffset[showControlsStep],
										10, 1000);
							} else if (datas.missionType == 4) {
								LSDefenseGame.instance.font.drawStringMultiWithColor(
										g,
										"#00ff00" + killsByTower[datas.type1] + "/" + datas.sum,
										missionArea[4].right() + 35,
										missionArea[4].y + 75 + showControlsOffset[showControlsStep],
										10, 1000);
							}
						}
					}
				}
				g.setAlpha(1);
			}
		}

		// Leave the colour reset to white for whatever draws next.
		g.setColor(1, 1, 1, 1);
	}

}
