package com.brivavan.littlecommander2;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.AntiCrackNumF;
import com.brivavan.engine.util.CycleNumF;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.bean.SpecialWeapon;
import com.brivavan.littlecommander2.def.Enemys;
import com.brivavan.littlecommander2.def.LevelWaveBean;
import com.brivavan.littlecommander2.def.TowerDef;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.littlecommander2.notify.Dialog;
import com.brivavan.littlecommander2.notify.Notification;
import com.brivavan.littlecommander2.tower.BaseTurret;
import java.util.Vector;

public class LSDefenseMapManager extends MapManager {

	public static Vector<Notification> notifications = new Vector<Notification>();

	public int buySelected;
	public Vector<LevelWaveBean> nextEnemiesId;
	public int state, gameType;
	public AntiCrackNumF money = new AntiCrackNumF();
	public boolean win;
	public int selectedTowerIndex;
	public boolean showMission;
	public Tutorials tutorials;
	public Playerr control, icon;
	public CollisionArea[] towerArea;
	public CollisionArea[] buyArea;
	public CollisionArea[] loseArea;
	public CollisionArea[] winArea;
	public CollisionArea[] menuArea;
	public CollisionArea[] settingArea;
	public CollisionArea[] iconArea;
	public BaseTurret[] towers;
	public BaseTurret selectedTurret;
	public SpecialWeapon selectedWeapon;
	public boolean showSelectedTowerInfo;
	private int showSelectedTowerStep;
	public int[] towerIds = new int[6];
	private float HUDPressX, HUDPressY;
	public float moneyGiveBackPercent = 0;
	public CycleNumF upgradeHUDAlpha = new CycleNumF(true, false, 0, 0, 1, 0.1F);
	private boolean cancelTower;
	private int selectedMenu;
	public boolean buyCrystalPressed;
	public boolean showBuyCrystals;
	public LSDefenseCover cover;

	private int prepareStep;
	private int prepareStepPixel;
	private int prepareLimit;
	private int prepareState;
	private boolean showControls;
	private boolean blockMapHandle;

	private int weaponTileX;
	private int weaponTileY;
	private float weaponX;
	private float weaponY;

	public boolean weaponIn;

	private boolean loadFinish;
	private boolean missionPressed;
	private long lastReleaseTime;

	public Dialog dialog;
	public boolean v3AlphaAdd;
	public boolean v3PanelIn;
	public boolean v3Preparation;
	private boolean controlStateBeforeV3;
	public boolean v3PanelPressed;
	private int selectedWeaponIndex = -1;

	private boolean couldReleaseWeapon;
	public CollisionArea[] controlArea;

	private boolean finishNextPressed;
	private boolean finishAgainPressed;
	private boolean finishBackPressed;
	private boolean finishContinuePressed;

	public CollisionArea[] towerDescriptArea;
	private boolean backSelected;
	private boolean soundPressed;
	private boolean musicPressed;

	private void drawReport(Graphics g) {
		int addX = 0;
		// Report slide: state 1 slides in by prepareStep * prepareStepPixel, state 2 holds at 10
		// steps, state 3 slides back out. E.g. pixel 20 and step 4 gives 80; holding gives 200.
		if (prepareState == 1) {
			addX = prepareStep * prepareStepPixel;
		} else if (prepareState == 2) {
			addX = prepareStepPixel * 10;
		} else if (prepareState == 3) {
			addX = (prepareLimit - prepareStep) * prepareStepPixel;
		}
		if (prepareState == 1 || prepareState == 2) {
			for (int i = 0; i < nextEnemiesId.size(); i++) {
				LevelWaveBean b = nextEnemiesId.get(i);
				// Rows are 80 pixels apart starting at y 100; the HP line sits 22 pixels below the
				// name.
				icon.getFrame(b.enemyId).paintFrame(g, addX, 100 + i * 80);
			}
			for (int i = 0; i < nextEnemiesId.size(); i++) {
				LevelWaveBean b = nextEnemiesId.get(i);
				String info1 = "#000000" + Lan.enemyName[b.enemyId] + "  #ff0000x" + b.sum;
				String info2 = "#000000" + Lan.hp + "#ff0000" + (int) b.hp;
				if (Lan.TYPE == Lan.TYPE_EN) {
					LSDefenseGame.instance.font.setSize(14);
				} else {
					LSDefenseGame.instance.font.setSize(16);
				}
				LSDefenseGame.instance.font.drawStringMultiWithColor(g, info1, addX + iconArea[0].x + 5, iconArea[0].y + 100 + i * 80, 20, 1000f);
				LSDefenseGame.instance.font.drawStringMultiWithColor(g, info2, addX + iconArea[0].x + 5, iconArea[0].y + 100 + i * 80 + 22, 20, 1000f);
				if (this.prepareState == 2) {
					if (Enemys.datas[b.enemyId].walkType == 1) {
						// The fly label blinks: shown 10 steps out of every 20, and only while the
						// report is held.
						if (prepareStep % 20 < 10) {
							LSDefenseGame.instance.font.drawString(g, Lan.fly, addX + iconArea[0].right() - 5, iconArea[0].y + 100 + i * 80 + 22 + 5, 24, 0xff0000);
						}
					}
				}
			}
		} else if (prepareState == 3) {
			for (int i = 0; i < nextEnemiesId.size(); i++) {
				LevelWaveBean b = nextEnemiesId.get(i);
				icon.getFrame(b.enemyId).paintFrame(g, addX, 100 + i * 80);
			}
			for (int i = 0; i < nextEnemiesId.size(); i++) {
				LevelWaveBean b = nextEnemiesId.get(i);
				String info1 = "#000000" + Lan.enemyName[b.enemyId] + "  #ff0000x" + b.sum;
				String info2 = "#000000" + Lan.hp + "#ff0000" + (int) b.hp;
				if (Lan.TYPE == Lan.TYPE_EN) {
					LSDefenseGame.instance.font.setSize(14);
				} else {
					LSDefenseGame.instance.font.setSize(16);
				}
				LSDefenseGame.instance.font.drawStringMultiWithColor(g, info1, addX + iconArea[0].x + 5, iconArea[0].y + 100 + i * 80, 20, 1000f);
				LSDefenseGame.instance.font.drawStringMultiWithColor(g, info2, addX + iconArea[0].x + 5, iconArea[0].y + 100 + i * 80 + 22, 20, 1000f);
			}
		}
	}

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {
		if (!loadFinish) {
			return;
		}
		// Tutorials see every press, even one the dialog, notification or buy panel then takes.
		if (tutorials != null) {
			tutorials.HUDPointerPressed(x, y, pointer);
		}
		if (dialog != null) {
			dialog.HUDPointerPressed(x, y, pointer);
			return;
		}

		if (notifications.size() > 0) {
			notificationPressed(x, y, pointer);
			return;
		}

		// While the crystal shop is open every press ends here; areas 0 to 5 pick a pack and area
		// 6 is the buy button.
		if (showBuyCrystals) {
			for (int i = 0; i < 6; i++) {
				if (buyArea[i].contains(x, y)) {
					buySelected = i;
					playBtn();
					break;
				}
			}
			if (buyArea[6].contains(x, y)) {
				buyCrystalPressed = true;
				playBtn();
			}
			return;
		}

		HUDPressX = x;
		HUDPressY = y;
		// Cleared on each press that reaches the game screens, so no stale menu choice survives.
		selectedMenu = -1;
		Vector2 pt;
		if (state == 0) {
			if (tutorials == null) {
				if (weaponIn && showControls) {
					// Weapon slot areas 10 to 12 map to weaponConfigs 0 to 2; the decal frame is
					// weapon id + 53. Pinch zoom is turned off so dragging the weapon does not
					// zoom the map.
					for (int i = 10; i < 13; i++) {
						if (controlArea[i].contains(x, y)) {
							pt = StageApplicationAdapter.instance.convertHUD2Pt(x, y);
							weaponX = pt.x;
							weaponY = pt.y;
							weaponTileX = (int) (pt.x / PMap.tileWH);
							weaponTileY = (int) (pt.y / PMap.tileWH);
							selectedWeapon = cover.client.user.weaponConfigs[i - 10];
							setDecalStage(control.getFrame(selectedWeapon.id + 53));
							selectedWeaponIndex = i - 10;
							lastReleaseTime = 0;
							couldReleaseWeapon = true;
							StageApplicationAdapter.instance.setEnablePinchZoom(false);
						}
					}
				}
				if (weaponIn && controlArea[18].contains(x, y)) {
					blockMapHandle = true;
					playBtn();
				}
				if (v3PanelIn && controlArea[17].contains(x, y)) {
					v3PanelPressed = true;
					pt = StageApplicationAdapter.instance.convertHUD2Pt(x, y);
					weaponX = pt.x;
					weaponY = pt.y;
					weaponTileX = (int) (pt.x / PMap.tileWH);
					weaponTileY = (int) (pt.y / PMap.tileWH);
					v3Preparation = true;
					v3AlphaAdd = true;
					v3PanelIn = false;
					setDecalStage(control.getFrame(58));
					lastReleaseTime = 0;
					blockMapHandle = true;
					// Remembers whether controls were shown before the V3 strike began.
					controlStateBeforeV3 = showControls;
				}

			} else {
				// In a tutorial only the first weapon slot responds.
				if (weaponIn && showControls && tutorials.weaponAvailable()) {
					if (controlArea[10].contains(x, y)) {
						pt = StageApplicationAdapter.instance.convertHUD2Pt(x, y);
						weaponX = pt.x;
						weaponY = pt.y;
						weaponTileX = (int) (pt.x / PMap.tileWH);
						weaponTileY = (int) (pt.y / PMap.tileWH);
						selectedWeapon = cover.client.user.weaponConfigs[0];
						setDecalStage(control.getFrame(selectedWeapon.id + 53));
						selectedWeaponIndex = 0;
						lastReleaseTime = 0;
						couldReleaseWeapon = true;
					}
				}
			}

			if (selectedTowerIndex == -1 && showControls) {
				boolean pressTower = false;
				for (int i = 0; i < towerArea.length; i++) {
					if (towerIds[i] != -1) {
						if (towerArea[i].contains(x, y)) {
							blockMapHandle = true;
							pressTower = true;
						}
					}
				}
				// Tutorials gate tower buttons and other controls separately.
				if (pressTower) {
					if (tutorials != null && !tutorials.towerAvailable()) return;
				} else {
					if (tutorials != null && !tutorials.controlAvailable()) return;
				}
				// These buttons only block map handling and click on press; nothing else is done
				// for them here.
				if (controlArea[4].contains(x, y)) {
					blockMapHandle = true;
					playBtn();
				} else if (controlArea[3].contains(x, y)) {
					blockMapHandle = true;
					playBtn();
				} else if (controlArea[5].contains(x, y)) {
					blockMapHandle = true;
					playBtn();
				} else if (controlArea[15].contains(x, y)) {
					blockMapHandle = true;
					playBtn();
				} else if (!weaponIn && controlArea[8].contains(x, y)) {
					blockMapHandle = true;
					playBtn();
				} else if (weaponIn && controlArea[9].contains(x, y)) {
					blockMapHandle = true;
					playBtn();
				} else if (gameType == 0 && controlArea[13].contains(x, y)) {
					blockMapHandle = true;
					playBtn();
				} else if (weaponIn && (controlArea[10].contains(x, y) || controlArea[11].contains(x, y) || controlArea[12].contains(x, y))) {
					blockMapHandle = true;
					playBtn();
				} else if (controlArea[16].contains(x, y)) {
					blockMapHandle = true;
					playBtn();
				}
			}
			// Area 13 toggles the mission panel; any other press hides it.
			if (gameType == 0 && showControls && controlArea[13].contains(x, y)) {
				if (!showMission) {
					showMission = true;
					playBtn();
				} else {
					showMission = false;
				}

			} else {
				showMission = false;
			}

			if (selectedTowerIndex == -1 && showControls) {
				for (int i = 0; i < towerArea.length; i++) {
					if (towerIds[i] != -1) {
						if (towerArea[i].contains(x, y)) {
							// Price after the refund discount, rounded; e.g. buildMoney 100 with
							// moneyGiveBackPercent 0.2 costs 80. A tower is only picked up when
							// money covers that price.
							int buildMoney = Math.round(TowerDef.datas[towerIds[i]].buildMoney * (1 - moneyGiveBackPercent));
							if (money.getValue() >= buildMoney) {
								selectedTowerIndex = i;
								StageApplicationAdapter.instance.setEnablePinchZoom(false);
								lastReleaseTime = 0;
								pt = StageApplicationAdapter.instance.convertHUD2Pt(x, y);
								if (towers[selectedTowerIndex].bean.area == 1) {
									this.setTile((int) (pt.x / PMap.tileWH), (int) (pt.y / PMap.tileWH) - 2, towers[selectedTowerIndex].bean.area, false);
								} else if (towers[selectedTowerIndex].bean.area == 2) {
									// Two-tile towers shift by half a tile so the footprint
									// centres on the finger; both sizes are placed two tile rows
									// above the touch point.
									this.setTile((int) ((pt.x - PMap.tileWH / 2) / PMap.tileWH), (int) ((pt.y - PMap.tileWH / 2) / PMap.tileWH) - 2, towers[selectedTowerIndex].bean.area, false);
								}
								SoundPlayer.play(Sys.soundRoot + "ui_press");
								// Returning here keeps a tower pick from also counting as a
								// mission press.
								return;
							}
						}
					}
				}
				if (gameType == 0 && controlArea[13].contains(x, y)) {
					missionPressed = true;
				}
			}
		} else if (state == 5) {
			// Finish screen button indices differ between win and lose and between game types.
			if (gameType == 0) {
				if (win) {
					if (winArea[8].contains(x, y)) {
						finishBackPressed = true;
						playBtn();
					} else if (winArea[7].contains(x, y)) {
						finishContinuePressed = true;
						playBtn();
					} else if (winArea[9].contains(x, y)) {
						finishNextPressed = true;
						playBtn();
					}
				} else {
					if (loseArea[7].contains(x, y)) {
						finishBackPressed = true;
						playBtn();
					} else if (loseArea[8].contains(x, y)) {
						finishAgainPressed = true;
						playBtn();
					}
				}
			} else {
				if (win) {
					if (winArea[8].contains(x, y)) {
						finishBackPressed = true;
						playBtn();
					}
				} else {
					if (loseArea[9].contains(x, y)) {
						finishBackPressed = true;
						playBtn();
					}
				}
			}
		} else if (state == 6) {
			if (tutorials != null && !tutorials.controlAvailable()) return;
			if (showSelectedTowerInfo) {
				if (selectedTurret != null) {
					// Areas 4 to 7 set targeting aiType 0 to 3; area 8 switches attack mode; area
					// 9 does nothing.
					if (towerDescriptArea[4].contains(x, y)) {
						selectedTurret.aiType = 0;
						playBtn();
					} else if (towerDescriptArea[5].contains(x, y)) {
						selectedTurret.aiType = 1;
						playBtn();
					} else if (towerDescriptArea[6].contains(x, y)) {
						selectedTurret.aiType = 2;
						playBtn();
					} else if (towerDescriptArea[7].contains(x, y)) {
						selectedTurret.aiType = 3;
						playBtn();
					} else if (towerDescriptArea[8].contains(x, y)) {
						selectedTurret.changeAttMode();
						playBtn();
					} else if (towerDescriptArea[9].contains(x, y)) {

					}
				}
			}

		} else if (state == 2) {
			// Index 0 is not a button, so menu entries are numbered from 0 starting at area 1.
			for (int i = 1; i < menuArea.length; i++) {
				if (menuArea[i].contains(x, y)) {
					selectedMenu = (i - 1);
					playBtn();
					break;
				}
			}
		} else if (state == 10) {
			if (settingArea[1].contains(x, y)) {
				Statics.showTile = !Statics.showTile;
				playBtn();
			} else if (settingArea[5].contains(x, y)) {
				soundPressed = true;
				// Slider fraction equals (x - left) / width; e.g. left 100, width 200, x 150 gives
				// 0.25. It is clamped to 0..1, and anything at or below 0.01 turns sound off
				// entirely.
				float p = (float) 1 - (settingArea[5].right() - x) / settingArea[5].width;
				if (p > 1) {
					p = 1f;
				}
				if (p < 0) {
					p = 0;
				}
				SoundPlayer.enableSound = (p > 0.01f);
				SoundPlayer.setVolume(p);
			} else if (settingArea[6].contains(x, y)) {
				musicPressed = true;
				float p = (float) 1 - (settingArea[6].right() - x) / settingArea[6].width;
				if (p > 1) {
					p = 1f;
				}
				if (p < 0) {
					p = 0;
				}
				MusicPlayer.enableMusic = (p > 0.01f);
				MusicPlayer.setVolume(p);
			} else if (settingArea[8].contains(x, y)) {
				backSelected = true;
				playBtn();
			}
		}
	}

	private void notificationPressed(float x, float y, int pointer) {
		// Only the newest notification, the last element, receives input; the index check covers
		// an empty list.
		int index = notifications.size() - 1;
		if (index > -1) {
			Notification n = notifications.elementAt(index);
			n.HUDPointerPressed(x, y, pointer);
		}
	}

	private void notificationReleased(float x, float y, int pointer) {
		int index = notifications.size() - 1;
		if (index > -1) {
			Notification n = notifications.elementAt(index);
			n.HUDPointerReleased(x, y, pointer);
		}
	}

	private void notificationDragged(float x, float y, int pointer) {
		int index = notifications.size() - 1;
		if (index > -1) {
			Notification n = notifications.elementAt(index);
			n.HUDPointerDragged(x, y, pointer);
		}
	}

	/**
	 * Opens the tower info panel from its first step and starts the panel alpha rising, advancing
	 * it once right away. Pinch zoom is disabled while the panel is shown.
	 */
	public void showTowerDetails(BaseTurret t) {
		selectedTurret = t;
		showSelectedTowerInfo = true;
		showSelectedTowerStep = 0;
		upgradeHUDAlpha.startAdd();
		upgradeHUDAlpha.step();
		StageApplicationAdapter.instance.setEnablePinchZoom(false);
	}

	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {
		if (!loadFinish) {
			return;
		}
		if (dialog != null) {
			dialog.HUDPointerDragged(x, y, pointer);
			return;
		}
		if (notifications.size() > 0) {
			notificationDragged(x, y, pointer);
			return;
		}

		// Any drag that reaches here cancels the pending tower cancel flag.
		cancelTower = false;
		if (state == 10) {
			// Once soundPressed is set the slider keeps following the finger even after it leaves
			// the bar.
			if (settingArea[5].contains(x, y) || soundPressed) {
				float p = (float) 1 - (settingArea[5].right() - x) / settingArea[5].width;
				if (p > 1) {
					p = 1f;
				}
				if (p < 0) {
					p = 0;
				}
				SoundPlayer.enableSound = (p > 0.01f);
				SoundPlayer.setVolume(p);
			} else if (settingArea[6].contains(x, y) || musicPressed) {
				// Capture the old flag so playBGM runs only on the off-to-on transition, not on
				// every drag step.
				boolean musicEnable = MusicPlayer.enableMusic;
				float p = (float) 1 - (settingArea[6].right() - x) / settingArea[6].width;
				if (p > 1) {
					p = 1f;
				}
				if (p < 0) {
					p = 0;
				}
				MusicPlayer.enableMusic = (p > 0.01f);
				MusicPlayer.setVolume(p);
				// restart the background music when it was just switched on
				if (!musicEnable && MusicPlayer.enableMusic) {
					playBGM();
				}
			}
		}
	}
}
