package com.brivavan.littlecommander2;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.AntiCrackNumF;
import com.brivavan.engine.util.CycleNumF;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.DecalStage;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.bean.SpecialWeapon;
import com.brivavan.littlecommander2.bullet.BaseBullet;
import com.brivavan.littlecommander2.bullet.Pickable;
import com.brivavan.littlecommander2.def.Paths;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.enemy.CrackableBlock;
import com.brivavan.littlecommander2.notify.Dialog;
import com.brivavan.littlecommander2.notify.Notification;
import com.brivavan.littlecommander2.tower.BaseTurret;
import com.brivavan.particle.CatParticleSystem;
import java.util.Vector;

public class LSDefenseMapManager extends MapManager {
	public int state = 0;

	public static final int UPGRADE = 6;

	public boolean isPaused;

	public LSDefenseMap map;

	public CycleNumF upgradeHUDAlpha = new CycleNumF(true, false, 0, 0,
			1, 0.1f);

	public BaseTurret currHandleTurret = null;

	/**
	 * Draws the report only while unpaused; tower details and the upgrade menu are shown whenever
	 * a turret is selected.
	 */
	private void drawUpgradeHUD(Graphics g) {
		if (!isPaused) {
			drawReport(g);
		}

		if (selectedTurret != null)
			drawTowerDetails(g);
		if (!showSelectedTowerInfo)
			drawUpgradeMenu(g);
	}

	/**
	 * Draws three buttons around the selected turret: upgrade (or max level / no money), sell and
	 * details. The layout must match the hit test in pointerPressed, or taps will not land on the
	 * drawn buttons.
	 */
	private void drawUpgradeMenu(Graphics g) {
		if (selectedTurret == null)
			return;
		// The fade advances every frame, and nothing is drawn until the alpha is above zero.
		upgradeHUDAlpha.step();
		if (upgradeHUDAlpha.value <= 0)
			return;
		float x = selectedTurret.x;
		float y = selectedTurret.y;
		// Offsets are in screen pixels. Multiplying by scale keeps the button spacing fixed on
		// screen at any zoom. For example, zoom 2 gives scale 0.5, so 80 px becomes 40 world
		// units.
		int width = 80;
		float offx0 = -width;
		float offy0 = 0f;
		float offx1 = width;
		float offy1 = 0f;
		float offx2 = 0f;
		float offy2 = -width;

		int towerTileX = (int)selectedTurret.x / PMap.tileWH;
		int towerTileY = (int)selectedTurret.y / PMap.tileWH;
		// Within two tiles of a map edge, the default left/right/up layout would push buttons off
		// the map, so they are moved inward. Only a top-edge tower away from the corners moves
		// just the details button.
		if (towerTileX <= 1) {
			if (towerTileY <= 1) {
				// 1st clock
				offx0 = width;
				offy0 = width;
				offx1 = width * 1.2f;
				offy1 = 0;
				offx2 = 0;
				offy2 = width * 1.2f;
			} else if (towerTileY >= map.tileYSum - 2) {
				// 2nd clock
				offx0 = 0;
				offy0 = -width * 1.2f;
				offx1 = width * 1.2f;
				offy1 = 0;
				offx2 = width;
				offy2 = -width;
			}
		} else if (towerTileX >= map.tileXSum - 2) {
			if (towerTileY <= 1) {
				// 4th clock
				offx0 = -width * 1.2f;
				offy0 = 0;
				offx1 = -width;
				offy1 = width;
				offx2 = 0;
				offy2 = width * 1.2f;
			} else if (towerTileY >= map.tileYSum - 2) {
				// 3rd clock
				offx0 = -width * 1.2f;
				offy0 = 0;
				offx1 = 0;
				offy1 = -width * 1.2f;
				offx2 = -width;
				offy2 = -width;
			}
		} else {
			if (towerTileY <= 1) {

				offx2 = 0;
				offy2 = width;
			}
		}
		g.setAlpha(upgradeHUDAlpha.value);
		// frame indices in the control animation
		int UPGRADE = 38;
		int MAX_LEVEL = 39;
		int NO_MONEY = 40;
		int SELL = 41;
		int DETAILS = 42;
		float scale = 1 / StageApplicationAdapter.instance.targetPinchZoom;
		int drawIndex = UPGRADE;
		// The cost is discounted by moneyGiveBackPercent and rounded. For example, 300 at 0.2
		// gives round(300 * 0.8) = 240.
		int upgradeMoney = Math.round(selectedTurret.bean.money[selectedTurret.level] * (1f - moneyGiveBackPercent));
		// Level 2 shows the max-level frame, and its price is not drawn.
		if (selectedTurret.level == 2) {
			drawIndex = MAX_LEVEL;
		} else if (money.getValue() < upgradeMoney) {
			drawIndex = NO_MONEY;
		}

		Vector2 hudPt0 = StageApplicationAdapter.instance.convertPt2HUD(offx0 * scale + x, offy0 * scale + y);
		Vector2 hudPt1 = StageApplicationAdapter.instance.convertPt2HUD(offx1 * scale + x, offy1 * scale + y);
		Vector2 hudPt2 = StageApplicationAdapter.instance.convertPt2HUD(offx2 * scale + x, offy2 * scale + y);

		control.getFrame(drawIndex).paintFrame(g, hudPt0.x, hudPt0.y);
		// The highlighted button is drawn a second time, filtered at half white, on top of the
		// normal frame.
		if (selectedUpgradeMenu == 0) {
			g.setFilter(true);
			g.setColor(1, 1, 1, 0.5f);
			control.getFrame(drawIndex).paintFrame(g, hudPt0.x, hudPt0.y);
			g.setColor(1, 1, 1, 1);
			g.setFilter(false);
		}

		control.getFrame(SELL).paintFrame(g, hudPt1.x, hudPt1.y);
		if (selectedUpgradeMenu == 1) {
			g.setFilter(true);
			g.setColor(1, 1, 1, 0.5f);
			control.getFrame(SELL).paintFrame(g, hudPt1.x, hudPt1.y);
			g.setColor(1, 1, 1, 1);
			g.setFilter(false);
		}

		control.getFrame(DETAILS).paintFrame(g, hudPt2.x, hudPt2.y);
		if (selectedUpgradeMenu == 2) {
			g.setFilter(true);
			g.setColor(1, 1, 1, 0.5f);
			control.getFrame(DETAILS).paintFrame(g, hudPt2.x, hudPt2.y);
			g.setColor(1, 1, 1, 1);
			g.setFilter(false);
		}

		LSDefenseGame.instance.font.setSize(16);

		if (drawIndex == UPGRADE || drawIndex == NO_MONEY) {
			LSDefenseGame.instance.font.drawString(g, "" + upgradeMoney, hudPt0.x,hudPt0.y + 29, 17, 0xffff00);
		}

		// The sell price is green for a newly built tower and yellow otherwise.
		if (selectedTurret.isNewBuildTower()) {
			LSDefenseGame.instance.font.drawString(g, "" + getSellMoney(selectedTurret), hudPt1.x,hudPt1.y + 29, 17, 0x00ff00);
		} else {
			LSDefenseGame.instance.font.drawString(g, "" + getSellMoney(selectedTurret), hudPt1.x,hudPt1.y + 29, 17, 0xffff00);
		}

		g.setAlpha(1);

	}

	public static Vector<BaseBullet> bullets = new Vector<BaseBullet>();

	public static Vector<BaseBullet> explo_filter = new Vector<BaseBullet>();
	public static Vector<BaseBullet> explo_normal = new Vector<BaseBullet>();
	public static Vector<BaseBullet> explo_coins = new Vector<BaseBullet>();
	public static Vector<BaseBullet> explo_single = new Vector<BaseBullet>();

	public static Vector<CatParticleSystem> particles = new Vector<CatParticleSystem>();

	public static Vector<BaseBullet> overSky = new Vector<BaseBullet>();

	public static Vector<Pickable> pickable = new Vector<Pickable>();

	public static Vector<BaseBullet> animHUD = new Vector<BaseBullet>();

	public static Vector<Notification> notifications = new Vector<Notification>();

	/**
	 * Draw order sets layering: map, path arrows, bullets, planes, explosions, sky objects, coins,
	 * then the weapon decals and the placement preview on top.
	 */
	protected void drawNormal(Graphics g, float offx, float offy) {
		map.paint(g, offx, offy, true);

		int i;
		for (i = 0; i < showArrows.length; i++) {
			if (showArrows[i] > 0) {
				// Each arrow sits at the centre of the first tile of its path for the current
				// level.
				arrows[i].paint(g, Paths.paths[level][i][0] * PMap.tileWH + PMap.tileWH / 2, Paths.paths[level][i][1] * PMap.tileWH+ PMap.tileWH / 2);
			}
		}
		drawBullets(g, offx, offy);

		map.drawPlane(g, offx, offy);
		for (i = 0; i < explo_filter.size(); i++) {
			BaseBullet bullet = explo_filter.elementAt(i);
			bullet.paint(g, map.viewX, map.viewY);
		}
		for (i = 0; i < explo_normal.size(); i++) {
			BaseBullet bullet = explo_normal.elementAt(i);
			bullet.paint(g, map.viewX, map.viewY);
		}
		for (i = 0; i < explo_single.size(); i++) {
			BaseBullet bullet = explo_single.elementAt(i);
			bullet.paint(g, map.viewX, map.viewY);
		}
		for (i = 0; i < overSky.size(); i++) {
			BaseBullet bullet = overSky.elementAt(i);
			bullet.paint(g, map.viewX, map.viewY);
		}

		for (i = 0; i < explo_coins.size(); i++) {
			BaseBullet bullet = explo_coins.elementAt(i);
			bullet.paint(g, map.viewX, map.viewY);
		}

		// The weapon decal fades out by 0.1 per frame (10 frames) after deselection and shows at
		// full alpha while a weapon is selected.
		if (selectedWeapon == null) {
			dsAlpha -= 0.1f;
			if (dsAlpha < 0)
				dsAlpha = 0;
		} else {
			dsAlpha = 1f;
		}
		if (dsAlpha > 0) {
			boolean rotate = true;
			float weaponOffy = 0;
			// Weapon id 3 is drawn unrotated and raised 60 units.
			if (selectedWeapon != null && selectedWeapon.id == 3) {
				rotate = false;
				weaponOffy = -60;
			}
			// The sprite batch is flushed before the decal stage renders and then restarted, so
			// the two renderers do not interleave.
			g.flush();
			setDecalPosition(weaponX, weaponY + weaponOffy, 3.0f, rotate,dsAlpha);
			ds.update();
			ds.render();
			g.end();
			g.begin();
		}

		// The second decal fades in or out by 0.05 per frame, about 20 frames end to end.
		if (v3AlphaAdd) {
			v3Alpha += 0.05f;
			if (v3Alpha > 1.0f)
				v3Alpha = 1.0f;
		} else {
			v3Alpha -= 0.05f;
			if (v3Alpha < 0)
				v3Alpha = 0;
		}
		if (v3Alpha > 0) {
			g.flush();
			setDecalPosition(weaponX, weaponY, 1.0f, true, v3Alpha);
			ds.update();
			ds.render();
			g.end();
			g.begin();
		}

		if (selectedTowerIndex != -1) {
			if (towers[selectedTowerIndex].bean.area == 1) {
				// The tower being placed is drawn two tiles above the touch point so the finger
				// does not cover it.
				towers[selectedTowerIndex].setLocation(Global.currX, Global.currY - PMap.tileWH * 2); 
				// A one-tile tower's range is centred on the tile centre. For a two-tile tower,
				// the range is centred on the tile corner, which is the centre of its 2x2
				// footprint.
				float offxx = Global.currX - (tileX * PMap.tileWH + PMap.tileWH / 2);
				float offyy = Global.currY - ((tileY + 1) * PMap.tileWH+ PMap.tileWH / 2 + PMap.tileWH);
				// The range turns green or red depending on whether placement keeps a path open.
				if (pathOk)
					g.setColor(0xbb00ff00);
				else
					g.setColor(0xbbff0000);

				towers[selectedTowerIndex].drawArea1(g, offx - offxx, offy - offyy);
				g.setColor(0xffffff);
				towers[selectedTowerIndex].drawBody(g, offx, offy);
			} else if (towers[selectedTowerIndex].bean.area == 2) {
				towers[selectedTowerIndex].setLocation(Global.currX, Global.currY - PMap.tileWH * 2); 
				float offxx = Global.currX - (tileX * PMap.tileWH + PMap.tileWH);
				float offyy = Global.currY - ((tileY + 1) * PMap.tileWH + PMap.tileWH + PMap.tileWH);
				towers[selectedTowerIndex].drawArea(g, offx - offxx, offy - offyy);
				towers[selectedTowerIndex].drawBody(g, offx, offy);
			}
		}

	}

	private void drawBullets(Graphics g, float offx, float offy) {
		int i;
		for (i = 0; i < bullets.size(); i++) {
			BaseBullet bullet = bullets.elementAt(i);
			bullet.paint(g, offx, offy);
		}

		for (i = 0; i < particles.size(); i++) {
			CatParticleSystem e = particles.elementAt(i);
			e.paint(g, offx, offy);
		}

		for (i = 0; i < pickable.size(); i++) {
			BaseBullet bullet = pickable.elementAt(i);
			bullet.paint(g, offx, offy);
		}
	}

	public void drawPickableHUD(Graphics g) {
		// Dead entries are removed and i is stepped back so the next entry is not skipped. The
		// removed bullet is still painted once this frame.
		for (int i = 0; i < animHUD.size(); i++) {
			BaseBullet bullet = animHUD.elementAt(i);
			if (bullet.dead) {
				animHUD.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
			bullet.paint(g, 0, 0);
		}
	}

	public void drawNotifications(Graphics g) {
		// The flag stays true only if at least one notification was painted this frame.
		notificationOnShow = false;
		for (int i = 0; i < notifications.size(); i++) {
			Notification n = notifications.elementAt(i);
			n.paint(g, 0, 0);
			notificationOnShow = true;
		}
	}

	private void checkPickable(float x, float y) {
		// Pickups cannot be collected while paused.
		if (isPaused)
			return;
		for (int i = 0; i < pickable.size(); i++) {
			Pickable pick = pickable.get(i);
			pick.pick(x, y, Global.HUDcurrX, Global.HUDcurrY);
		}
	}

	private int tileX;
	private int tileY;
	private float camX;
	private float camY;
	private boolean pathOk;
	private int weaponTileX;
	private int weaponTileY;

	private float weaponX;
	private float weaponY;
	private boolean loadFinish;
	public Dialog dialog;
	private int aimTime;
	private int aimTimeLimit = 60;
	private float laserTargetX;
	private float laserTargetY;
	public Playerr control;
	public Playerr bullet;
	public BaseTurret selectedTurret;
	public int selectedUpgradeMenu;
	public boolean showSelectedTowerInfo;
	public BaseTurret[] towers;
	public CrackableBlock aimedBlock;
	public BaseEnemy aimedEnemy;
	private boolean blockMapHandle;
	private int[] showArrows;
	public Playerr[] arrows;
	public int level;

	private boolean notificationOnShow;
	public AntiCrackNumF money = new AntiCrackNumF();
	public float moneyGiveBackPercent = 0;

	@Override
	public void pointerPressed(float x, float y, int pointer) {
		if (!loadFinish)
			return;
		if (dialog != null)
			return;

		if (blockMapHandle)
			return;

		camX = StageApplicationAdapter.instance.camera.position.x;
		camY = StageApplicationAdapter.instance.camera.position.y;
		// -10 puts the tile coordinates off the map, so stale values from the last touch match
		// nothing.
		tileX = -10;
		tileY = -10;
		weaponTileX = -10;
		weaponTileY = -10;
		// Any new touch clears the highlighted menu button until the hit test below sets one.
		selectedUpgradeMenu = -1;

		if (state == 0) {
			if (tutorials != null && !tutorials.mapAvailable())
				return;
			if (selectedTowerIndex == -1) {
				// select a tower
				int selectTileX = (int) x / PMap.tileWH;
				int selectTileY = (int) y / PMap.tileWH;

				Role link = map.roleList.start;
				while (link != null) {
					if (link instanceof BaseTurret) {
						BaseTurret turret = (BaseTurret) link;

						if (turret.bean.area == 1) {
							if (link.xTile == selectTileX && link.yTile == selectTileY) {
								selectedTurret = (BaseTurret) link;
								currHandleTurret = selectedTurret;
								if (currHandleTurret.towerId == 12) {
									SoundPlayer.play(Sys.soundRoot + "t12_energy");
								} else if(currHandleTurret.towerId == 4){
									SoundPlayer.play(Sys.soundRoot + "t04_radar");
								}else if(currHandleTurret.towerId == 11){
									SoundPlayer.play(Sys.soundRoot + "t11_poison1");
								}
								SoundPlayer.play(Sys.soundRoot + "ui_select_tower");
								break;
							}
						} else if (turret.bean.area == 2) {
							// A two-tile tower is anchored at its top-left tile, so a touch on any
							// of its four tiles selects it.
							if (link.xTile == selectTileX && link.yTile == selectTileY || 
								link.xTile == selectTileX - 1 && link.yTile == selectTileY || 
								link.xTile == selectTileX && link.yTile == selectTileY - 1 ||
								link.xTile == selectTileX-1 && link.yTile == selectTileY - 1) {
								selectedTurret = (BaseTurret) link;
								currHandleTurret = selectedTurret;
								SoundPlayer.play(Sys.soundRoot + "ui_select_tower");
								break;
							}
						}

					}
					link = link.next;
				}
				// Selecting a tower enters the upgrade state, fades the menu in and locks pinch
				// zoom so the menu positions stay valid.
				if (currHandleTurret != null) {
					selectedUpgradeMenu = -1;
					state = UPGRADE;
					upgradeHUDAlpha.startAdd();
					StageApplicationAdapter.instance.setEnablePinchZoom(false);
				}
			}

			if (!blockMapHandle) {
				checkAim(x, y);
			}

			checkPickable(x, y);
		} else if (state == UPGRADE) {
			if (showSelectedTowerInfo)
				return;
			if (selectedTurret == null) {
				setState(0);
			} else {
				float tx = selectedTurret.x;
				float ty = selectedTurret.y;
				// The width is already divided by zoom here, so these offsets are in world units,
				// unlike the pixel offsets in drawUpgradeMenu.
				float width = 80f / StageApplicationAdapter.instance.targetPinchZoom;
				float offx0 = -width;
				float offy0 = 0f;
				float offx1 = width;
				float offy1 = 0f;
				float offx2 = 0f;
				float offy2 = -width;

				int towerTileX = (int)selectedTurret.x / PMap.tileWH;
				int towerTileY = (int)selectedTurret.y / PMap.tileWH;
				if (towerTileX <= 1) {
					if (towerTileY <= 1) {
						// 1st clock
						offx0 = width;
						offy0 = width;
						offx1 = width * 1.2f;
						offy1 = 0;
						offx2 = 0;
						offy2 = width * 1.2f;
					} else if (towerTileY >= map.tileYSum - 2) {
						// 2nd clock
						offx0 = 0;
						offy0 = -width * 1.2f;
						offx1 = width * 1.2f;
						offy1 = 0;
						offx2 = width;
						offy2 = -width;
					}
				} else if (towerTileX >= map.tileXSum - 2) {
					if (towerTileY <= 1) {
						// 4th clock
						offx0 = -width * 1.2f;
						offy0 = 0;
						offx1 = -width;
						offy1 = width;
						offx2 = 0;
						offy2 = width * 1.2f;
					} else if (towerTileY >= map.tileYSum - 2) {
						// 3rd clock
						offx0 = -width * 1.2f;
						offy0 = 0;
						offx1 = 0;
						offy1 = -width * 1.2f;
						offx2 = -width;
						offy2 = -width;
					}
				} else {
					if (towerTileY <= 1) {

						offx2 = 0;
						offy2 = width;
					}
				}
				if (Tool.inside(x, y, tx + offx0 - width / 2, ty + offy0 - width / 2, width, width)) {
					int upgradeMoney = Math.round(selectedTurret.bean.money[selectedTurret.level] * (1f - moneyGiveBackPercent));
					// The upgrade button is highlighted only when it is affordable. Otherwise the
					// tap selects nothing.
					if (selectedTurret.level < 3 && money.getValue() >= upgradeMoney) {
						selectedUpgradeMenu = 0;
					}
				} else if (Tool.inside(x, y, tx + offx1 - width / 2, ty + offy1 - width / 2, width, width)) {
					selectedUpgradeMenu = 1;
				} else if (Tool.inside(x, y, tx + offx2 - width / 2, ty + offy2 - width / 2, width, width)) {
					selectedUpgradeMenu = 2;
				} else {
					selectedUpgradeMenu = -1;
				}
			}
		} else if (state == 11) {
			// The laser target follows the touch only after the aim time passes aimTimeLimit (60).
			if (aimTime > aimTimeLimit) {
				laserTargetX = Global.currX;
				laserTargetY = Global.currY;
			}
		}
	}

	/**
	 * Aims at the nearest enemy strictly closer than one tile. Blocks are checked only when no
	 * enemy is in range. Returns false without changing aimedEnemy or aimedBlock, although every
	 * aim flag has been cleared.
	 */
	private boolean checkAim(float x, float y) {
		Role link = map.roleList.start;
		float minDistance = PMap.tileWH;
		BaseEnemy minEnemy = null;
		while (link != null) {
			if (link instanceof BaseEnemy) {
				BaseEnemy enemy = (BaseEnemy) link;
				// Every enemy's aim flag is cleared, so at most one stays aimed after this pass.
				enemy.setAimed(false);
				float distance = enemy.getDistance(x, y);
				if (distance < minDistance) {
					minDistance = distance;
					minEnemy = enemy;
				}
			}
			link = link.next;
		}

		for (CrackableBlock block : map.crackSprList) {
			block.setAimed(false);
		}

		if (minEnemy == null) {
			for (int i = 0; i < map.crackSprList.size(); i++) {
				CrackableBlock block = map.crackSprList.get(i);
				// Destroyed blocks cannot be aimed.
				if (block.die) {
					continue;
				}
				if (block.inside(x, y)) {
					this.aimedBlock = block;
					block.setAimed(true);
					aimedEnemy = null;
					return true;
				}
			}
			return false;
		} else {
			aimedEnemy = minEnemy;
			minEnemy.setAimed(true);
			aimedBlock = null;
		}

		return true;
	}

	private DecalStage ds;
	private float dsAlpha;
	public boolean v3AlphaAdd;
	public float v3Alpha;
	public int selectedTowerIndex;
	public SpecialWeapon selectedWeapon;
	public Tutorials tutorials;
}
