/*
 * Runs a scripted tutorial over a live map by stepping through build, upgrade, detail, overload,
 * weapon, destroy and mission stages. logic() counts ticks while the map is unpaused, pauses or
 * resumes the map at fixed tick values, and sets stepEnding once the player meets a step's goal.
 * paintHUD then shrinks that step's dialog, and when the dialog reaches its smallest size it
 * switches to the next step. Several step changes therefore happen inside painting, so paintHUD
 * must run every frame for the tutorial to advance. The step, stepEnding and dialogScale fields
 * are shared by logic, paintHUD, isLegal and the pointer handlers; isLegal and the ...Available
 * methods answer per step whether an action is allowed.
 */
package com.brivavan.littlecommander2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.CycleNum;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.bean.SpecialWeapon;
import com.brivavan.littlecommander2.enemy.CrackableBlock;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.littlecommander2.notify.PopupNotification;
import com.brivavan.littlecommander2.tower.BaseTurret;

public class Tutorials extends BaseSystem {

	/**
	 * Step values. The shown transitions run PREPARE, BUILD, EMPTY, UPGRADE, DETAIL, OVERLOAD,
	 * EMPTY, WEAPON, DESTROY, MISSION, so numeric order is not play order; EMPTY is the unguided
	 * gap between steps.
	 */
	public static final int EMPTY = -2;
	public static final int PREPARE = -1;
	public static final int BUILD = 0;
	public static final int UPGRADE = 1;
	public static final int DETAIL = 2;
	public static final int OVERLOAD = 3;
	public static final int WEAPON = 4;
	public static final int DESTROY = 5;
	public static final int MISSION = 6;
	/**
	 * Tutorial sprite: frame 0 supplies the nine-patch dialog and the areas in ttArea. ttArea[0]
	 * is the skip button, [5] the OK button, and [1], [2], [3], [4], [6] are dialog boxes.
	 */
	public Playerr tt;

	/**
	 * Advances only in logic() while the map is unpaused; the values 319/320, 360, 630, 1790 and
	 * 1900 trigger the timed steps.
	 */
	private int mainTick;
	public int step;
	/**
	 * Dialog size factor kept between 0.1 and 1; step text is drawn only at full size.
	 */
	public float dialogScale;
	/**
	 * Set when a step's goal is met; paintHUD then shrinks the dialog and changes step once the
	 * scale reaches 0.1.
	 */
	public boolean stepEnding = false;
	private boolean okPressed, jumpPressed;
	private boolean startWeapon;
	public CollisionArea[] ttArea;
	public LSDefenseMapManager mm;
	private BaseTurret tower;

	/**
	 * Its value is used as the number of translucent passes for highlight overlays, so stepping it
	 * every paint makes the highlights pulse brighter and dimmer.
	 */
	private CycleNum control = new CycleNum(true, 0, 0, 20, 1);

	public boolean finished = false;

	/**
	 * Gives the first crackable block with id 14 100 hp. stepEnding is always false here, so the
	 * inner check always passes. Clears the aimed block so the DESTROY step starts with no target.
	 */
	public Tutorials(LSDefenseMapManager mapManager) {
		this.mm = mapManager;
		for (int j = 0; j < mapManager.map.crackSprList.size(); j++) {
			CrackableBlock mb = mapManager.map.crackSprList.get(j);
			if (!stepEnding) {
				if (mb.id == 14) {
					mb.hp = 100;
					mb.maxHp = 100;
					break;
				}
			}

		}
		mapManager.aimedBlock = null;
	}

	@Override
	public void init() {
		tt = new Playerr(Sys.spriteRoot + "UI_TT", true, true);
		ttArea = tt.getFrame(0).getReformedCollisionAreas();
		step = PREPARE;

		finished = false;
	}

	@Override
	public void clear() {
		if (tt != null) {
			tt.clear();
			tt = null;
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		// Advanced once per world paint, so the pulse speed follows the frame rate.
		control.step();
		// Marks the centre of tile (8,3), the only placement isLegal accepts; with tileWH 40 that
		// is (340, 140). The 0.25 alpha passes stack into a glow.
		if (step == BUILD) {
			if (mainTick > 320) {
				for (int i = 0; i < control.value; i++) {
					g.setAlpha(0.25f);
					g.setFilter(true);
					tt.getFrame(1).paintFrame(g, PMap.tileWH * 8 + PMap.tileWH * 0.5f,
							PMap.tileWH * 3 + PMap.tileWH * 0.5f);
					g.setFilter(false);
					g.setAlpha(1f);
				}
			}

		} else if (step == DESTROY) {
			// Redraws the first living id-14 block at low alpha on top of itself to highlight the
			// block to destroy.
			for (int i = 0; i < control.value; i++) {
				g.setAlpha(0.10f);
				g.setFilter(true);

				for (int j = 0; j < mm.map.crackSprList.size(); j++) {
					CrackableBlock mb = mm.map.crackSprList.get(j);
					if (!stepEnding) {
						if (mb.id == 14 && mb.hp > 0) {
							mb.anim.paint(g, mb.getPaintX() + offx, mb.y + mb.height + offy);
							break;
						}
					}

				}
				g.setFilter(false);
				g.setAlpha(1f);
			}
		}

	}

	@Override
	public void paintHUD(Graphics g) {
		if (step == PREPARE) {
			// Dims the screen with half-transparent black behind the opening dialog.
			g.setColor(0x88000000);
			g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
			g.setColor(0xffffff);
		}

		LSDefenseGame.instance.font.setSize(16);
		if (step == PREPARE) {
			if (stepEnding) {
				if (dialogScale > .1f) {
					dialogScale -= .1f;
					if (dialogScale <= .1f) {
						stepEnding = false;
						step = PREPARE;
					}
				}
			} else {
				// Grows by 0.1 per frame. Float sums may stop just short of 1, and the clamp then
				// sets exactly 1 so the text check succeeds.
				if (dialogScale < 1) {
					dialogScale += .1f;
					if (dialogScale > 1) {
						dialogScale = 1;
					}
				}
			}
			Frame frame = tt.getFrame(0);
			frame.paintNinePatch(g, ttArea[2].centerX(), ttArea[2].centerY(), ttArea[2].width * dialogScale, ttArea[2].height
					* dialogScale, 10);
			if (dialogScale >= 1) {
				LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.tut[2], 20 + ttArea[2].x, 20 + ttArea[2].y, 20, ttArea[2].width - 40);
			}

		} else if (step == BUILD) {
			if (stepEnding) {
				if (dialogScale > .1f) {
					dialogScale -= .1f;
					if (dialogScale <= .1f) {
						stepEnding = false;
						step = EMPTY;
						mm.isPaused = false;
					}
				}
			} else {
				// Ties the dialog to the tick, not the frame: tick 330 gives 0.5, tick 340 or
				// later gives 1, and ticks at or below 320 clamp to 0.1.
				dialogScale = (mainTick - 320) * .05f;
				if (dialogScale > 1f) {
					dialogScale = 1f;
				} else if (dialogScale < 0.1f) {
					dialogScale = 0.1f;
				}
			}
			// Ticks pass 320 only after OK unpauses the map in PREPARE. The map pauses again at
			// 360, which holds the dialog at full size until the tower is placed.
			if (mainTick > 320) {
				tt.getFrame(4).paintFrame(g);
				tt.getFrame(4).paintFrame(g);
				Frame frame = tt.getFrame(0);
				frame.paintNinePatch(g, ttArea[1].centerX(), ttArea[1].centerY(), ttArea[1].width * dialogScale, ttArea[1].height
						* dialogScale, 10);
				// Index of the first placed tower; its towerId replaces '*' in the text, and its
				// index selects the control to highlight.
				int id = 0;

				for (int i = 0; i < mm.towers.length; i++) {
					if (mm.towers[i] != null) {
						id = i;
						break;
					}
				}
				// Exact comparison works because the clamp assigns exactly 1f.
				if (dialogScale == 1) {
					LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.tut[3].replace("*", Lan.towerName[mm.towers[id].towerId]),
							20 + ttArea[1].x, 20 + ttArea[1].y, 20, ttArea[1].width - 40);
				}
				for (int i = 0; i < control.value; i++) {
					g.setAlpha(0.10f);
					g.setFilter(true);

					mm.control.getFrame(mm.towerIds[id] + 22).paintFrame(g, mm.towerArea[id], 0,
							mm.showControlsOffset[mm.showControlsStep]);
					g.setFilter(false);
					g.setAlpha(1f);
				}
			}

		} else if (step == UPGRADE) {
			// Keeps the upgrade menu fully visible while the player is told to upgrade.
			mm.upgradeHUDAlpha.value = 1f;
			tt.getFrame(10).paintFrame(g);
			tt.getFrame(10).paintFrame(g);
			if (stepEnding) {
				if (dialogScale > .1f) {
					dialogScale -= .1f;
					if (dialogScale <= .1f) {
						stepEnding = false;
						mainTick++;
						step = DETAIL;
					}
				}
			} else {
				if (dialogScale < 1) {
					dialogScale += .1f;
					if (dialogScale > 1) {
						dialogScale = 1;
					}
				}
			}
			Frame frame = tt.getFrame(0);
			frame.paintNinePatch(g, ttArea[4].centerX(), ttArea[4].centerY(), ttArea[4].width * dialogScale, ttArea[4].height * dialogScale, 10);
			if (dialogScale >= 1) {
				LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.tut[4], 20 + ttArea[4].x, 20 + ttArea[4].y, 20, ttArea[4].width - 40);

				// Places the arrow 80 units left of the tutorial tower. Dividing by the pinch zoom
				// keeps the on-screen distance constant; at zoom 2 it is 40 world units. The
				// result is then converted to HUD coordinates.
				float towerX = tower.x;
				float towerY = tower.y;

				int i = 80;

				float scale = 1f / StageApplicationAdapter.instance.targetPinchZoom;

				int topLeftX = -i;

				int topLeftY = 0;

				Vector2 topLeftWorldPt = StageApplicationAdapter.instance
						.convertPt2HUD(towerX + topLeftX * scale, towerY + topLeftY * scale);

				for (i = 0; i < control.value; i++) {
					g.setAlpha(0.10f);
					g.setFilter(true);
					mm.control.getFrame(40).paintFrame(g, topLeftWorldPt.x, topLeftWorldPt.y);
					g.setFilter(false);
					g.setAlpha(1f);
				}

			}
		} else if (step == DETAIL) {
			mm.upgradeHUDAlpha.value = 1f;
			tt.getFrame(5).paintFrame(g);
			tt.getFrame(5).paintFrame(g);
			if (stepEnding) {
				if (dialogScale > .1f) {
					dialogScale -= .1f;
					if (dialogScale <= .1f) {
						stepEnding = false;
						mainTick++;
						step = OVERLOAD;
					}
				}
			} else {
				if (dialogScale < 1) {
					dialogScale += .1f;
					if (dialogScale > 1) {
						dialogScale = 1;
					}
				}
			}
			Frame frame = tt.getFrame(0);
			frame.paintNinePatch(g, ttArea[4].centerX(), ttArea[4].centerY(), ttArea[4].width * dialogScale, ttArea[4].height * dialogScale, 10);
			if (dialogScale >= 1) {
				LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.tut[5], 20 + ttArea[4].x, 20 + ttArea[4].y, 20, ttArea[4].width - 40);

				float towerX = tower.x;
				float towerY = tower.y;

				// Same placement as UPGRADE, but the arrow is 80 units above the tower.
				int i = 80;

				float scale = 1f / StageApplicationAdapter.instance.targetPinchZoom;

				int topLeftX = 0;

				int topLeftY = -i;

				Vector2 topLeftWorldPt = StageApplicationAdapter.instance
						.convertPt2HUD(towerX + topLeftX * scale, towerY + topLeftY * scale);

				for (i = 0; i < control.value; i++) {
					g.setAlpha(0.10f);
					g.setFilter(true);
					mm.control.getFrame(42).paintFrame(g, topLeftWorldPt.x, topLeftWorldPt.y);
					g.setFilter(false);
					g.setAlpha(1f);
				}

			}
		} else if (step == OVERLOAD) {
			tt.getFrame(6).paintFrame(g);
			tt.getFrame(6).paintFrame(g);
			tt.getFrame(6).paintFrame(g);
			// Finishing the overload step resumes the map at speed-up, resets the map state, fades
			// the upgrade HUD and shows a popup that lasts 120.
			if (stepEnding) {
				if (dialogScale > .1f) {
					dialogScale -= .1f;
					if (dialogScale <= .1f) {
						stepEnding = false;
						step = EMPTY;
						mm.isPaused = false;
						mm.isSpeedUp = true;
						mm.setState(0);
						mm.upgradeHUDAlpha.startSub();
						PopupNotification n = new PopupNotification(Lan.tut[11]);
						n.setLife(120);
						LSDefenseMapManager.toasts.add(n);
					}
				}
			} else {
				if (dialogScale < 1) {
					dialogScale += .1f;
					if (dialogScale > 1) {
						dialogScale = 1;
					}
				}
			}
			Frame frame = tt.getFrame(0);
			frame.paintNinePatch(g, ttArea[3].centerX(), ttArea[3].centerY(), ttArea[3].width * dialogScale, ttArea[3].height * dialogScale, 10);
			if (dialogScale >= 1) {
				LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.tut[6], 20 + ttArea[3].x, 20 + ttArea[3].y, 20, ttArea[3].width - 40);
			}

		} else if (step == WEAPON) {

			// Only acts while the HUD is still fully shown, so the fade and state reset do not
			// repeat every frame.
			if (mm.upgradeHUDAlpha.value == 1f) {
				mm.upgradeHUDAlpha.startSub();
				mm.setState(0);
			}

			if (mm.weaponIn) {
				tt.getFrame(7).paintFrame(g);
				tt.getFrame(7).paintFrame(g);
			}
			if (stepEnding) {
				if (dialogScale > .1f) {
					dialogScale -= .1f;
					if (dialogScale <= .1f) {
						stepEnding = false;
						step = DESTROY;
						mm.setState(0);
					}
				}
			} else {
				if (dialogScale < 1) {
					dialogScale += .1f;
					if (dialogScale > 1) {
						dialogScale = 1;
					}
				}
			}
			Frame frame = tt.getFrame(0);
			frame.paintNinePatch(g, ttArea[1].centerX(), ttArea[1].centerY(), ttArea[1].width * dialogScale, ttArea[1].height * dialogScale, 10);
			if (dialogScale >= 1) {
				// The weapon name index is user_force times 3, the first weapon of each force;
				// isLegal likewise accepts ids 0, 3 and 6. Frames 44, 47 and 50 highlight that
				// weapon for forces 0, 1 and 2.
				LSDefenseGame.instance.font.drawStringMultiWithColor(g,
						Lan.tut[7].replace("*", Lan.weaponName[LSDefenseCover.instance.client.user.user_force * 3]), 20 + ttArea[1].x,
						20 + ttArea[1].y, 20, ttArea[1].width - 40);
			}
			if (mm.weaponIn) {
				for (int i = 0; i < control.value; i++) {
					g.setAlpha(0.10f);
					g.setFilter(true);
					if (mm.cover.client.user.user_force == 0) {
						mm.control.getFrame(44).paintFrame(g,
								mm.weaponArea[1].centerX() - 5, mm.weaponArea[1].centerY(), 0, false, 1, 1);
					} else if (mm.cover.client.user.user_force == 1) {
						mm.control.getFrame(47).paintFrame(g,
								mm.weaponArea[1].centerX() - 5, mm.weaponArea[1].centerY(), 0, false, 1, 1);
					} else if (mm.cover.client.user.user_force == 2) {
						mm.control.getFrame(50).paintFrame(g,
								mm.weaponArea[1].centerX() - 5, mm.weaponArea[1].centerY(), 0, false, 1, 1);
					}

					g.setFilter(false);
					g.setAlpha(1f);
				}
			}

		} else if (step == DESTROY) {
			tt.getFrame(8).paintFrame(g);
			tt.getFrame(8).paintFrame(g);
			if (stepEnding) {
				// Unlike the other steps, the shrink check is not nested. Once small, stepEnding
				// clears, but the step moves to MISSION only if the aimed block is gone or
				// destroyed; otherwise the dialog grows back.
				if (dialogScale > .1f) {
					dialogScale -= .1f;
				}
				if (dialogScale <= .1f) {
					stepEnding = false;
					if (mm.aimedBlock == null || mm.aimedBlock.hp <= 0) {
						step = MISSION;
					}
				}
			} else {
				if (dialogScale < 1) {
					dialogScale += .1f;
					if (dialogScale > 1) {
						dialogScale = 1;
					}
				}
			}
			Frame frame = tt.getFrame(0);
			frame.paintNinePatch(g, ttArea[1].centerX(), ttArea[1].centerY(), ttArea[1].width * dialogScale, ttArea[1].height * dialogScale, 10);
			if (dialogScale >= 1) {
				LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.tut[8], 20 + ttArea[1].x, 20 + ttArea[1].y, 20, ttArea[1].width - 40);
			}
		} else if (step == MISSION) {
			tt.getFrame(9).paintFrame(g);
			tt.getFrame(9).paintFrame(g);
			// When the dialog has shrunk, the map resumes at normal speed, a popup shows, and the
			// manager drops this tutorial.
			if (stepEnding) {
				if (dialogScale > .1f) {
					dialogScale -= .1f;
					if (dialogScale <= .1f) {
						mm.isPaused = false;
						PopupNotification n = new PopupNotification(Lan.tut[10]);
						LSDefenseMapManager.toasts.add(n);
						mm.isSpeedUp = false;
						mm.tutorials = null;
						mm.showMission = false;
					}
				}
			} else {
				if (dialogScale < 1) {
					dialogScale += .1f;
					if (dialogScale > 1) {
						dialogScale = 1;
					}
				}
			}
			Frame frame = tt.getFrame(0);
			frame.paintNinePatch(g, ttArea[6].centerX(), ttArea[6].centerY(), ttArea[6].width * dialogScale, ttArea[6].height * dialogScale, 10);
			if (dialogScale >= 1) {
				LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.tut[9], 20 + ttArea[6].x, 20 + ttArea[6].y, 20, ttArea[6].width - 40);
			}

			for (int i = 0; i < control.value; i++) {
				g.setAlpha(0.10f);
				g.setFilter(true);
				// Highlights control 13 with a language-specific frame: 107 for Chinese, 73
				// otherwise.
				mm.control.getFrame(Lan.TYPE == Lan.TYPE_CN_ZH ? 107 : 73).paintFrame(g, mm.controlArea[13]);
				g.setFilter(false);
				g.setAlpha(1f);
			}
		}
		// The skip button is drawn in every step and shrinks to 0.9 while pressed; the OK button
		// appears only in PREPARE.
		LSDefenseGame.instance.font.setSize(24);
		LSDefenseGame.instance.font.setScale(jumpPressed ? .9f : 1f);
		tt.getFrame(3).paintFrame(g, ttArea[0].centerX(), ttArea[0].centerY(), 0, false,
				jumpPressed ? .9f : 1f, jumpPressed ? .9f : 1f);
		LSDefenseGame.instance.font.drawString(g, Lan.tut[0], ttArea[0].centerX(), ttArea[0].centerY(), 3,
				0xffff00);
		if (step == PREPARE) {
			LSDefenseGame.instance.font.setScale(okPressed ? .9f : 1f);
			tt.getFrame(3).paintFrame(g, ttArea[5].centerX(), ttArea[5].centerY(), 0, false,
					okPressed ? .9f : 1f, okPressed ? .9f : 1f);
			LSDefenseGame.instance.font.drawString(g, Lan.tut[1], ttArea[5].centerX(), ttArea[5].centerY(), 3,
					0xffff00);
		}
	}

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {
		// Only records which button was touched; acting waits for release. The skip area wins if
		// both contain the point.
		if (ttArea[0].contains(x, y)) {
			jumpPressed = true;
		} else if (ttArea[5].contains(x, y)) {
			okPressed = true;
		}
	}

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {
		// A button acts only if press and release both land on it. Skip ends the tutorial by
		// unpausing and detaching it from the manager.
		if (jumpPressed && ttArea[0].contains(x, y)) {
			mm.isPaused = false;
			mm.isSpeedUp = false;
			mm.tutorials = null;
		} else if (okPressed && ttArea[5].contains(x, y)) {
			// OK only matters in PREPARE, where it starts BUILD with the map running at the lowest
			// speed-up level.
			if (step == PREPARE) {
				step = BUILD;
				mm.isSpeedUp = true;
				mm.speedUpLv = 0;
				mm.isPaused = false;
			}

		}
		// Cleared on every release so a drag off a button cancels it.
		jumpPressed = okPressed = false;
	}

	@Override
	public void logic() {

		if (step == PREPARE) {
			// Holds the map at tick 319 so the opening dialog waits for OK.
			if (mainTick == 319) {
				mm.isPaused = true;
			}
		}

		// At tick 360 in BUILD the map stays paused and no step logic runs until isLegal accepts
		// the placement.
		if (mainTick == 360 && step == BUILD) {
			mm.isPaused = true;
		} else {

			if (!mm.isPaused) {
				mainTick++;
				// Fallback: if PREPARE is still active when tick 320 is reached, BUILD starts with
				// the map paused.
				if (mainTick == 320) {
					if (step == PREPARE) {
						mm.isPaused = true;
						step = BUILD;
					}
				}
			}

			if (step == MISSION) {
				if (mm.showMission) {
					stepEnding = true;
				}
			} else if (step == EMPTY) {
				// After tick 1790 the weapon step starts. Tick 630 starts UPGRADE, and the extra
				// increment keeps the exact check from firing again while paused.
				if (mainTick > 1790) {
					step = WEAPON;
					mm.weaponIn = true;
					mm.weaponOffsetIndex = 0;
					mm.setState(0);
					mm.isPaused = false;
					mm.upgradeHUDAlpha.startSub();

				} else if (mainTick == 630) {
					step = UPGRADE;
					mm.isPaused = true;
					mainTick++;
				}
				// The tutorial tower switches to attack mode 0 once its hp drops below 500.
				if (tower != null && tower.hp < 500) {
					tower.attMode = 0;
				}
			} else if (step == UPGRADE) {
				// Keeps the tutorial tower selected and its menu open until it reaches level 2.
				mm.selectedTurret = tower;
				if (tower != null && tower.level == 2) {
					stepEnding = true;
				} else {
					mm.setState(6);
				}
			} else if (step == DETAIL) {
				mm.selectedTurret = tower;
				mm.setState(6);
			} else if (step == DESTROY) {
				if (mm.aimedBlock != null) {
					// Assumes the aimed block is a CrackableBlock; targeting id 11 ends the step
					// and resumes play.
					if (((CrackableBlock) mm.aimedBlock).id == 11) {
						stepEnding = true;
						mm.isPaused = false;
					}
				}
			} else if (step == OVERLOAD) {
				// Needs setCurrTower to have been called; entering overload hides the tower info
				// and ends the step.
				if (tower.isOverload()) {
					mm.showSelectedTowerInfo = false;
					stepEnding = true;
				} else {
					mm.showSelectedTowerInfo = true;
				}
			} else if (step == WEAPON) {
				// On the first selection, the chosen weapon is replaced with a level-5 copy of the
				// same id. Until then, the map runs sped up, and after tick 1900 it pauses to wait
				// for the player.
				if (!startWeapon) {
					if (mm.selectedWeapon != null) {
						SpecialWeapon sw = new SpecialWeapon();
						sw.id = mm.selectedWeapon.id;
						sw.level = 5;
						mm.selectedWeapon = sw;
						startWeapon = true;
					} else {
						if (mainTick > 1900) {
							mm.isPaused = true;
						} else {
							mm.isSpeedUp = true;
							mm.isPaused = false;
						}

					}

				}
				// Once the boosted weapon has been used and the selection clears, the step ends.
				if (startWeapon && mm.selectedWeapon == null) {
					stepEnding = true;
					mm.isSpeedUp = false;
				}
			}

		}

	}

	/**
	 * Tells whether the player's current action is accepted, and may set stepEnding as a side
	 * effect. BUILD needs the first tower on tile (8,3) after tick 360, UPGRADE needs menu 0,
	 * DETAIL needs menu 2 and WEAPON needs weapon 0, 3 or 6. Every other case returns false.
	 */
	public boolean isLegal() {
		if (step == BUILD) {
			int id = 0;

			for (int i = 0; i < mm.towers.length; i++) {
				if (mm.towers[i] != null) {
					id = i;
					break;
				}
			}

			if (mainTick >= 360) {
				if (mm.towers[id].xTile == 8 && mm.towers[id].yTile == 3) {
					stepEnding = true;
					return true;
				}
			}
		} else if (step == UPGRADE) {
			if (mm.selectedUpgradeMenu == 0) {
				return true;
			}
		} else if (step == DETAIL) {
			if (mm.selectedUpgradeMenu == 2) {
				stepEnding = true;
				return true;
			}
		} else if (step == WEAPON) {
			if (mm.selectedWeapon != null) {
				if (mm.selectedWeapon.id == 0 || mm.selectedWeapon.id == 3
						|| mm.selectedWeapon.id == 6)
					return true;
			}
		}
		return false;
	}

	/**
	 * Sets the tower used by the UPGRADE, DETAIL, OVERLOAD and EMPTY step logic; it must be set
	 * before UPGRADE starts.
	 */
	public void setCurrTower(BaseTurret tower) {
		this.tower = tower;
	}

	/**
	 * False in EMPTY, PREPARE and BUILD, true in every later step, with a debug log line.
	 */
	public boolean weaponAvailable() {
		if (step == EMPTY || step == PREPARE || step == BUILD) {
			return false;
		}

		Gdx.app.debug("lc2", "Tutorials.weaponAvailable()");
		return true;
	}

	public boolean menuAvailable() {
		if (step == EMPTY || step == PREPARE || step == BUILD) {
			return false;
		}
		return true;
	}

	/**
	 * True only in DETAIL, OVERLOAD and MISSION.
	 */
	public boolean controlAvailable() {
		if (step == EMPTY || step == PREPARE || step == BUILD || step == UPGRADE || step == WEAPON || step == DESTROY) {
			return false;
		}
		return true;
	}

	/**
	 * True in BUILD, UPGRADE, DETAIL, OVERLOAD and MISSION.
	 */
	public boolean towerAvailable() {
		if (step == EMPTY || step == PREPARE || step == WEAPON
				|| step == DESTROY) {
			return false;
		}
		return true;
	}

	public boolean mapAvailable() {
		if (step == EMPTY || step == PREPARE || step == BUILD) {
			return false;
		}
		return true;
	}

}
