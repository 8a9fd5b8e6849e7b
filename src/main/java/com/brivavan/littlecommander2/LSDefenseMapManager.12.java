package com.brivavan.littlecommander2;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.AntiCrackNum;
import com.brivavan.engine.util.AntiCrackNumF;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.DecalStage;
import com.brivavan.j2me.lcdui.Updater;
import com.brivavan.littlecommander2.bean.SpecialWeapon;
import com.brivavan.littlecommander2.bullet.Animation;
import com.brivavan.littlecommander2.bullet.AntiAirBullet;
import com.brivavan.littlecommander2.bullet.BaseBullet;
import com.brivavan.littlecommander2.bullet.BigCannonBullet;
import com.brivavan.littlecommander2.bullet.BulletLine;
import com.brivavan.littlecommander2.bullet.CannonBullet;
import com.brivavan.littlecommander2.bullet.Coins;
import com.brivavan.littlecommander2.bullet.Explo;
import com.brivavan.littlecommander2.bullet.HotOilBullet;
import com.brivavan.littlecommander2.bullet.Mine;
import com.brivavan.littlecommander2.bullet.MineOnLand;
import com.brivavan.littlecommander2.bullet.Missile;
import com.brivavan.littlecommander2.bullet.Missile4Air;
import com.brivavan.littlecommander2.bullet.PerfectRound;
import com.brivavan.littlecommander2.bullet.Pickable;
import com.brivavan.littlecommander2.bullet.Poison;
import com.brivavan.littlecommander2.bullet.PoisonBullet;
import com.brivavan.littlecommander2.bullet.PoisonGasMine;
import com.brivavan.littlecommander2.bullet.PoisonGasMineOnLand;
import com.brivavan.littlecommander2.bullet.SW_Bomb;
import com.brivavan.littlecommander2.bullet.SW_Bomber;
import com.brivavan.littlecommander2.bullet.SW_Electric;
import com.brivavan.littlecommander2.bullet.SW_Fanaticism;
import com.brivavan.littlecommander2.bullet.SW_Mine;
import com.brivavan.littlecommander2.bullet.SW_Money;
import com.brivavan.littlecommander2.bullet.SW_NuclearBomb;
import com.brivavan.littlecommander2.bullet.SW_Plunder;
import com.brivavan.littlecommander2.bullet.SW_PoisonRocket;
import com.brivavan.littlecommander2.bullet.UIItemAccelerate;
import com.brivavan.littlecommander2.bullet.UIItemMove;
import com.brivavan.littlecommander2.bullet.V3MissileBullet;
import com.brivavan.littlecommander2.def.Level;
import com.brivavan.littlecommander2.def.LevelData;
import com.brivavan.littlecommander2.def.Paths;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.enemy.CrackableBlock;
import com.brivavan.littlecommander2.notify.Notification;
import com.brivavan.littlecommander2.tower.BaseTurret;
import com.brivavan.particle.CatParticleSystem;
import java.util.Vector;

public class LSDefenseMapManager extends MapManager {

	public LSDefenseMap map;
	public static LSDefenseMapManager instance;
	public int level;
	public int diff;
	public int mode;
	public int state = 0;
	public boolean isPaused;
	private int lastState;
	public static Vector<BaseBullet> mines = new Vector<BaseBullet>();
	public static Vector<BaseBullet> bullets = new Vector<BaseBullet>();
	public static Vector<BaseBullet> explo_filter = new Vector<BaseBullet>();
	public static Vector<BaseBullet> explo_normal = new Vector<BaseBullet>();
	public static Vector<BaseBullet> explo_coins = new Vector<BaseBullet>();
	public static Vector<BaseBullet> explo_single = new Vector<BaseBullet>();
	public static Vector<CatParticleSystem> particles = new Vector<CatParticleSystem>();
	public static Vector<BaseBullet> overSky = new Vector<BaseBullet>();
	public static Vector<Pickable> pickable = new Vector<Pickable>();
	public static Vector<BaseBullet> animBottom = new Vector<BaseBullet>();
	public static Vector<BaseBullet> animHUD = new Vector<BaseBullet>();
	public static Vector<Notification> notifications = new Vector<Notification>();
	public static Vector<Notification> toasts = new Vector<Notification>();
	public AntiCrackNum life = new AntiCrackNum();
	public AntiCrackNumF money = new AntiCrackNumF();
	public int towerIds[] = new int[6];
	public int weaponPoint = 100;
	public int gameStepMM;
	public EnemyHandler handler;
	public float moneyGiveBackPercent = 0.0f;
	public boolean isSpeedUp;
	private int[] speedUpRate = new int[] { 4, 6 };
	public SpecialWeapon selectedWeapon;
	public CollisionArea[] controlArea;
	private float laserX, laserY = -100;
	private DecalStage ds;
	private boolean weaponFlash;

	public LSDefenseGame game;
	public LSDefenseCover cover;
	public boolean v3PanelIn;

	// Debug shortcuts, only active on desktop builds
	@Override
	public void keyUp(int c) {
		// Cheat and debug keys; every branch is ignored on non-desktop builds.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if (c == Keys.Q) {
				// This loop ends only because hurt removes the block from crackSprList; otherwise
				// it would spin forever.
				while (instance.map.crackSprList.size() > 0) {
					CrackableBlock block = instance.map.crackSprList.lastElement();
					block.hurt(10000000f, false, null);
				}
			}
			if (c == Keys.E) {
				handler.testPrintDatas();
				teachSuperWeapon();
			}

			if (c == Keys.P) {
				isPaused = !isPaused;
			}

			if (c == Keys.X) {
				speedUpRate[0] = 3;
				EnemyHandler.TEST_NO_HP = false;
			}
			if (c == Keys.Y) {
				for (int i = 0; i < 100; i++) {
					boolean canBuild = false;
					// Up to 100 random tiles are tried, x in 2..17 and y in 2..9. If none passes,
					// nothing is built.
					int xx = Tool.getRandom(16) + 2;
					int yy = Tool.getRandom(8) + 2;

					if (map.isPassType(xx, yy, 0)) {
						canBuild = true;
					}

					if (canBuild) {
						addTower(towerIds[5], xx, yy, true, !LevelData.firmPath[level]);
						break;
					}
				}
			}

			if (c == Keys.B) {
				EnemyHandler.TEST_NO_HP = true;
				CrackableBlock.TEST_MODE = true;
				BaseEnemy.seeInvisible = true;
				BaseTurret t = null;
				// Places up to 20 towers. The last one placed becomes the attacker credited with
				// the block kills below.
				for (int index = 0; index < 20; index++) {
					for (int i = 0; i < 100; i++) {
						boolean canBuild = false;
						int xx = Tool.getRandom(16) + 2;
						int yy = Tool.getRandom(8) + 2;

						if (map.isPassType(xx, yy, 0)) {
							canBuild = true;
						}

						if (canBuild) {
							t = addTower(towerIds[5], xx, yy, true, !LevelData.firmPath[level]);
							break;
						}
					}
				}
				while (instance.map.crackSprList.size() > 0) {
					CrackableBlock block = instance.map.crackSprList.lastElement();
					block.hurt(10000000f, false, t);
				}

				isSpeedUp = true;
				speedUpRate[0] = 500;
			}

			if (c == Keys.N) {
				money.setValue(1000000f);
				life.setValue(10000);

				isSpeedUp = true;
				speedUpRate[0] = 10000;
			}

			if (c == Keys.NUM_0) {
				level++;
				game.cover.saveUserRMS();
				// State is set directly, not through setState, so lastState and ad requests stay
				// unchanged. setLevel must come before loadMap, which needs Level.datas[level].
				state = 0;
				StageApplicationAdapter.instance.setEnablePinchZoom(true);
				setLevel(level, mode, diff, towerIds);
				map.loadMap(Level.datas[level].mapName, -1, -1, false, true);
				gamePreInit();
				resetDatas();
				Gdx.app.debug("lc2", "level=" + (level + 1));
			} else if (c == Keys.NUM_9) {
				level--;
				game.cover.saveUserRMS();
				state = 0;
				StageApplicationAdapter.instance.setEnablePinchZoom(true);
				setLevel(level, mode, diff, towerIds);
				map.loadMap(Level.datas[level].mapName, -1, -1, false, true);
				gamePreInit();
				resetDatas();
			}

			else if (c == Keys.W) {
				StageApplicationAdapter.instance.targetPinchZoom -= 0.1f;
				if (StageApplicationAdapter.instance.targetPinchZoom < StageApplicationAdapter.instance.minPinchZoom) {
					StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.minPinchZoom;
				}
			} else if (c == Keys.S) {
				StageApplicationAdapter.instance.targetPinchZoom += 0.1f;
				if (StageApplicationAdapter.instance.targetPinchZoom > StageApplicationAdapter.instance.maxPinchZoom) {
					StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.maxPinchZoom;
				}
			} else if (c == Keys.F) {
				weaponPoint = 1000;
			}

			else if (c == Keys.T) {
				cover.client.user.allKilled = 1000000;
				life.setValue(10000);
			}

			else if (c == Keys.R) {
				money.setValue(5000f);
				life.setValue(20);
			} else if (c == Keys.U) {
				Role it = map.roleList.start;
				while (it != null) {
					if (it instanceof BaseTurret) {
						BaseTurret t = (BaseTurret) it;
						// Example: money[level] of 200 with moneyGiveBackPercent 0.25 costs 150.
						// Towers stop at level 2.
						int upgradeMoney = Math
								.round((t.bean.money[t.level] * (1.0f - this.moneyGiveBackPercent)));
						if (t.level < 2 && upgradeMoney <= money.getIntValue()) {
							money.subValue(upgradeMoney);
							t.setLevel(t.level + 1);
						}
					}
					it = it.next;
				}
			}

			else if (c == Keys.M) {
				Gdx.app.debug("lc2", Animation.class + " = " + Animation.nodes.length);
				Gdx.app.debug("lc2", AntiAirBullet.class + " = " + AntiAirBullet.nodes.length);
				Gdx.app.debug("lc2", BigCannonBullet.class + " = " + BigCannonBullet.nodes.length);
				Gdx.app.debug("lc2", BulletLine.class + " = " + BulletLine.nodes.length);
				Gdx.app.debug("lc2", CannonBullet.class + " = " + CannonBullet.nodes.length);
				Gdx.app.debug("lc2", Coins.class + " = " + Coins.nodes.length);
				Gdx.app.debug("lc2", Explo.class + " = " + Explo.nodes.length);
				Gdx.app.debug("lc2", HotOilBullet.class + " = " + HotOilBullet.nodes.length);
				Gdx.app.debug("lc2", Mine.class + " = " + Mine.nodes.length);
				Gdx.app.debug("lc2", MineOnLand.class + " = " + MineOnLand.nodes.length);
				Gdx.app.debug("lc2", Missile.class + " = " + Missile.nodes.length);
				Gdx.app.debug("lc2", Missile4Air.class + " = " + Missile4Air.nodes.length);
				Gdx.app.debug("lc2", PerfectRound.class + " = " + PerfectRound.nodes.length);
				Gdx.app.debug("lc2", Poison.class + " = " + Poison.nodes.length);
				Gdx.app.debug("lc2", PoisonBullet.class + " = " + PoisonBullet.nodes.length);
				Gdx.app.debug("lc2", PoisonGasMine.class + " = " + PoisonGasMine.nodes.length);
				Gdx.app.debug("lc2", PoisonGasMineOnLand.class + " = " + PoisonGasMineOnLand.nodes.length);
				Gdx.app.debug("lc2", SW_Bomb.class + " = " + SW_Bomb.nodes.length);
				Gdx.app.debug("lc2", UIItemAccelerate.class + " = " + UIItemAccelerate.nodes.length);
				Gdx.app.debug("lc2", UIItemMove.class + " = " + UIItemMove.nodes.length);
				Gdx.app.debug("lc2", V3MissileBullet.class + " = " + V3MissileBullet.nodes.length);

				Gdx.app.debug("lc2", "子弹数量：");
				Gdx.app.debug("lc2", mines.size() + "");
				Gdx.app.debug("lc2", bullets.size() + "");
				Gdx.app.debug("lc2", explo_filter.size() + "");
				Gdx.app.debug("lc2", explo_normal.size() + "");
				Gdx.app.debug("lc2", explo_coins.size() + "");
				Gdx.app.debug("lc2", explo_single.size() + "");
				Gdx.app.debug("lc2", particles.size() + "");
				Gdx.app.debug("lc2", overSky.size() + "");
				Gdx.app.debug("lc2", pickable.size() + "");
				Gdx.app.debug("lc2", animBottom.size() + "");
				Gdx.app.debug("lc2", animHUD.size() + "");
				Gdx.app.debug("lc2", notifications.size() + "");
				Gdx.app.debug("lc2", toasts.size() + "");
				Gdx.app.debug("lc2", "敌人炮塔链表长度：" + map.roleList.size);
			}
		}
	}

	/**
	 * The stage is sized to the map only when first created; later calls just clear and reuse it.
	 */
	private void initDecalStage() {
		if (ds == null) {
			ds = new DecalStage((float) map.mapRealWidth, (float) map.mapRealHeight,
					StageApplicationAdapter.instance.camera);
			Gdx.app.debug("lc2", map.mapRealWidth + " - " + map.mapRealHeight);
		} else {
			ds.clear();
		}
	}

	private void setDecalStage(Frame frame) {
		ds.clear();
		// A null or empty frame leaves the stage empty, so the decals.get(0) calls below always
		// have a decal.
		if (frame == null) return;
		if (frame.modules.length == 0) return;
		ds.addFrame(frame, false);
		ds.decals.get(0).rotateX(-50f);
		ds.decals.get(0).setScale(0.8f);
		ds.addUpdater(new Updater() {

			@Override
			public void update() {
				// dsRotate is read on every update, so setDecalPosition can start or stop the
				// spin. Turning it off snaps the Z rotation back to 0.
				if (dsRotate) {
					ds.decals.get(0).rotateZ(1f);
				} else {
					ds.decals.get(0).setRotationZ(0f);
				}
			}
		});
	}

	private boolean dsRotate;

	private void setDecalPosition(float x, float y, float scale, boolean rotate, float alpha) {
		dsRotate = rotate;
		for (int i = 0; i < ds.decals.size(); i++) {
			Decal decal = ds.decals.get(i);
			// Alpha is capped at 70 percent, and additive GL_ONE blending makes overlaps brighten.
			decal.setColor(1.0f, 1.0f, 1.0f, 0.7f * alpha);
			decal.setScale(scale);
			decal.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

			// Decal i is placed from module i of ds.frame, so the two must stay in the same order.
			// Y is flipped into a 480-high y-up space: locy 0, height 20 and y 100 give 370.
			decal.setPosition(ds.frame.locx[i] + (ds.frame.modules[i].width / 2) + x,
					-ds.frame.locy[i] + -(ds.frame.modules[i].height / 2) + 480 - y, 0);

		}

	}

	private float laserTargetX;
	private float laserTargetY;
	private int aimTime;
	private float laserTransparency = 0;
	private boolean showControls;
	private int laserContinueTime;
	private float laserDamage;
	private int onPathIndex;
	private int onPathNo;
	private int laserTime = 0;

	/**
	 * Returns true only when something was launched or queued; an unknown id, or a mine tap off
	 * every path, gives false. Pinch zoom is re-enabled and the flash cleared before the id is
	 * checked, so this happens even on a false result.
	 */
	private boolean releaseSpecialWeapon(int id, float x, float y) {
		boolean released;
		StageApplicationAdapter.instance.setEnablePinchZoom(true);
		weaponFlash = false;
		// x and y are map pixels; the tile indices are used only by the mine weapon and the
		// bomber.
		int tileX = (int) (x / PMap.tileWH);
		int tileY = (int) (y / PMap.tileWH);
		if (id == 0) {
			// Drop-style weapons (ids 0, 5 and 8) start 1000 pixels above the target and travel
			// down onto it.
			SW_Electric sw = new SW_Electric(map, x - 20, y - 1000, x, y, 2.0f, 100.0f, this.selectedWeapon);
			LSDefenseMapManager.addBullet(sw);
			SoundPlayer.play(Sys.soundRoot + "sw_electric_fire");
			released = true;
		} else if (id == 1) {
			// HUD weapons (ids 1, 4 and 7) start at the screen centre and are handed
			// controlArea[14] and the current gameStepMM.
			SW_Money sw = new SW_Money(Global.halfScrW, Global.halfScrH, this.selectedWeapon, this.controlArea[14],
					this.gameStepMM);
			LSDefenseMapManager.animHUD.add(sw);
			SoundPlayer.play(Sys.soundRoot + "ui_get_credits");
			released = true;
		} else if (id == 2) {
			// The laser does not fire here. It resets its aim and fade timers, takes damage and
			// duration from the weapon now, drops speed-up and moves to state 11.
			laserX = x;
			laserY = y;
			laserTargetX = laserX;
			laserTargetY = laserY;
			SoundPlayer.play(Sys.soundRoot + "sw_laser0");
			aimTime = 0;
			laserTime = 0;
			laserTransparency = 0;
			showControls = false;
			v3PanelIn = false;
			laserDamage = selectedWeapon.getDamage();
			laserContinueTime = selectedWeapon.getDOTTime();
			isSpeedUp = false;
			setState(11);
			released = true;
		} else if (id == 3) {
			SoundPlayer.play(Sys.soundRoot + "sw_fire_bomber", true, true);
			// The bomber flies along the row above the tapped one, starting 800 pixels left of the
			// map and ending 450 pixels past its right edge.
			tileY -= 1;
			SW_Bomber bomber = new SW_Bomber(map, -800, tileY * PMap.tileWH - PMap.tileWH / 2, map.mapRealWidth + 450,
					tileY * PMap.tileWH - PMap.tileWH / 2, 200, selectedWeapon);
			LSDefenseMapManager.addOverSkyObject(bomber);
			released = true;
		} else if (id == 4) {
			SW_Fanaticism sw = new SW_Fanaticism(Global.halfScrW, Global.halfScrH, this.selectedWeapon,
					this.controlArea[14], this.gameStepMM);
			LSDefenseMapManager.animHUD.add(sw);
			released = true;
		} else if (id == 5) {
			MusicPlayer.play(Sys.soundRoot + "sw_nuclear");
			LSDefenseMapManager.addBullet(new SW_NuclearBomb(map, x, y - 1000, x, y, 0f, 10.0f, selectedWeapon));
			released = true;
		} else if (id == 6) {
			// getDOTTime serves as both the mine count and the extra forward reach. onPath must
			// run first, since it sets onPathNo and onPathIndex.
			int mineSum = selectedWeapon.getDOTTime();
			int posOffset = selectedWeapon.getDOTTime();
			if (onPath(tileX, tileY)) {
				// lay mines along the path around the tapped path point
				int[][] paths = Paths.getStepPaths(level);
				// Path arrays hold x,y pairs, so i steps by 2. The upper bound shrinks as mineSum
				// drops. Example: DOT time 4 and onPathIndex 10 lay mines at 6, 8, 10 and 12, then
				// return.
				for (int i = onPathIndex - mineSum; i < onPathIndex + mineSum + posOffset
						&& i < paths[onPathNo].length; i += 2) {
					// Near the start of a path the window reaches below index 0; those slots are
					// skipped rather than shifting the window.
					if (i < 0) continue;
					int tx0 = paths[onPathNo][i];
					int ty0 = paths[onPathNo][i + 1];
					SW_Mine weaponMine = new SW_Mine(map, tx0, ty0, selectedWeapon);
					addMine(weaponMine);
					if (--mineSum <= 0) { return true; }
				}
				return true;
			} else {
				released = false;
			}
		} else if (id == 7) {
			SW_Plunder sw = new SW_Plunder(Global.halfScrW, Global.halfScrH, this.selectedWeapon, this.controlArea[14],
					this.gameStepMM);
			LSDefenseMapManager.animHUD.add(sw);
			released = true;
		} else if (id == 8) {

			SW_PoisonRocket rocket = new SW_PoisonRocket(map, x, y, x - 100, y - 1000, x, y, 1.0f, 10.0f, selectedWeapon, 0);
			LSDefenseMapManager.addBullet(rocket);
			released = true;
		} else {
			released = false;
		}
		return released;
	}

	/**
	 * Path points are pixel pairs, turned into tiles here. The first match across all paths wins
	 * and is stored in onPathNo and onPathIndex as a side effect.
	 */
	private boolean onPath(int tileX, int tileY) {
		int[][] paths = Paths.getStepPaths(level);
		for (int i = 0; i < paths.length; i++) {
			for (int j = 0; j < paths[i].length; j += 2) {
				int tx0 = paths[i][j] / PMap.tileWH;
				int ty0 = paths[i][j + 1] / PMap.tileWH;

				if (tileX == tx0 && tileY == ty0) {
					onPathNo = i;
					onPathIndex = j;
					return true;
				}

			}
		}

		return false;
	}

	public void playBGM() {
		MusicPlayer.play(Sys.soundRoot + "theme0");
	}
	public void playBGMThemeDanger() {
		MusicPlayer.stop(Sys.soundRoot + "theme0");
		MusicPlayer.play(Sys.soundRoot + "theme_danger");
	}

	public void stopBGM() {
		MusicPlayer.stop(Sys.soundRoot + "theme0");
		MusicPlayer.stop(Sys.soundRoot + "theme_danger");
		MusicPlayer.stop(Sys.soundRoot + "ui_win");
		MusicPlayer.stop(Sys.soundRoot + "ui_lost");
	}

	public void setState(int s) {
		// lastState changes only on a real transition, so setting the current state again keeps
		// the earlier one.
		if (s != state) lastState = state;
		state = s;
		if (s == 0) {
			StageApplicationAdapter.instance.setEnablePinchZoom(true);
		}
		// Ad requests are enabled only in states 2, 5 and 10 and disabled in every other state.
		if (s == 2 || s == 5 || s == 10) {
			LSDefenseMain.instance.handler.setEnableAdRequest(true, 1);
		} else {
			LSDefenseMain.instance.handler.setEnableAdRequest(false, 1);
		}
	}

	public void checkWaveAward(int wave) {
		// The thresholds add up: wave 250 requests achievements 15 and 16 together.
		if (wave >= 100) {
			getAchieve(15);
		}
		if (wave >= 200) {
			getAchieve(16);
		}
		if (wave >= 300) {
			getAchieve(17);
		}

	}

}
