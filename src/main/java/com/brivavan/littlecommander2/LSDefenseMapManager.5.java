package com.brivavan.littlecommander2;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.AntiCrackNumF;
import com.brivavan.engine.util.CallBackLater;
import com.brivavan.engine.util.CycleNumF;
import com.brivavan.engine.util.Tool;
import com.brivavan.littlecommander2.bean.SpecialWeapon;
import com.brivavan.littlecommander2.bullet.Animation;
import com.brivavan.littlecommander2.bullet.BaseBullet;
import com.brivavan.littlecommander2.def.LevelData;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.littlecommander2.notify.Dialog;
import com.brivavan.littlecommander2.tower.BaseTurret;
import java.util.ArrayList;
import java.util.Vector;

/*
 * 游戏战斗的管理类
 */
public class LSDefenseMapManager extends MapManager {

	public static LSDefenseMapManager instance;

	public LSDefenseMap map;

	//对已经选择的塔的控制
	public BaseTurret selectedTurret;// 选择升级的塔
	public int selectedUpgradeMenu;// 选择升级的菜单号

	//对已经选择的武器的控制
	public SpecialWeapon selectedWeapon;
	private int weaponTileX, weaponTileY;
	private float weaponX, weaponY;
	public boolean weaponIn;
	private boolean couldReleaseWeapon;

	public float v3Alpha;
	public boolean v3AlphaAdd;
	public boolean v3Preparation;//V3攻击准备

	public int state = 0;
	//关卡
	public int level;

	//控制按下的状态
	private boolean blockMapHandle;//屏蔽本次地图的操作

	private boolean isUpgrade;//是否升级了

	public Dialog dialog;
	public boolean dialogIn;
	public int dialogOffsetIndex;

	/*
	 *本局的金钱数
	 */
	public AntiCrackNumF money = new AntiCrackNumF();
	/**
	 * Tower ids for the six build slots; towers is indexed by selectedTowerIndex.
	 */
	public int[] towerIds = new int[6];
	public BaseTurret[] towers;
	/*
	 *本局的武器点数
	 */
	public int weaponPoint = 100;

	/*
	 * 升级花费按此比例减免
	 */
	public float moneyGiveBackPercent = 0f;

	public LSDefenseCover cover;
	public Tutorials tutorials;

	public Vector<CallBackLater> laters = new Vector<CallBackLater>();

	public ArrayList<BaseTurret> v3Turrets = new ArrayList<BaseTurret>();

	//动画效果,在最底层
	public static Vector<BaseBullet> animBottom = new Vector<BaseBullet>();
	public static Vector<BaseBullet> animHUD = new Vector<BaseBullet>();

	public EnemyHandler handler;
	private float camX, camY;
	public boolean isPaused;
	private boolean loadFinish;
	public boolean showBuyCrystals;

	public boolean v3PanelIn;
	private boolean controlStateBeforeV3;

	//正在放置的塔在 towers 中的下标
	public int selectedTowerIndex;

	//放置塔的目标格子
	private int tileX;
	private int tileY;
	private boolean cancelTower;

	private int sellMoney;
	
	private int aimTime;

	private int aimTimeLimit = 60;
	private float laserTargetX;
	private float laserTargetY;
	//是否显示全部的控件
	private boolean showControls;
	
	public CycleNumF upgradeHUDAlpha = new CycleNumF(true, false, 0f, 0f, 1f, 0.1f);

	public BaseTurret currHandleTurret = null;
	
	public boolean showSelectedTowerInfo;
	
	
	@Override
	public void pointerDragged(float x, float y, int pointer) {
		// Drags are ignored until loading finishes and while a dialog is open.
		if (!loadFinish || dialog != null) {
			return;
		}
			
		//双指控制放大和缩小
		if (StageApplicationAdapter.instance.currPoints > 1) {
			if (state == 6) {
				state = 0;
				upgradeHUDAlpha.startSub();
				StageApplicationAdapter.instance.setEnablePinchZoom(true);
			}
		}

		if (state == 0) {
			if (selectedTowerIndex != -1) {
				if (towers[selectedTowerIndex].bean.area == 1) {
					// Placement aims two rows above the finger so the tower stays visible.
					setTile((int) x / PMap.tileWH, (int) y / PMap.tileWH - 2,
							towers[selectedTowerIndex].bean.area, false);

				} else if (towers[selectedTowerIndex].bean.area == 2) {
					// A 2x2 tower is shifted half a tile so its footprint surrounds the finger.
					// With tileWH 40 and x 95, a one-tile tower gets column 2 and a two-tile tower
					// gets column 1, covering columns 1–2.
					setTile(
							(int) (x - PMap.tileWH / 2) / PMap.tileWH,
							(int) (y - PMap.tileWH / 2) / PMap.tileWH - 2,
							towers[selectedTowerIndex].bean.area, false);
				}
				showControls = false;
				v3PanelIn = false;
				if (weaponIn) {
					weaponIn = false;
				}
			} else {
				checkPickable(x, y);
			}

			if (v3Preparation) {
				weaponX = x;
				weaponY = y;

				weaponTileX = (int) x / PMap.tileWH;
				weaponTileY = (int) y / PMap.tileWH;

				v3Alpha = 1;
				showControls = false;
				v3PanelIn = false;
				if (weaponIn) {
					weaponIn = false;
				}
			} else if (selectedWeapon != null) {
				weaponX = x;
				weaponY = y;

				weaponTileX = (int) x / PMap.tileWH;
				weaponTileY = (int) y / PMap.tileWH;

				showControls = false;
				v3PanelIn = false;
				if (weaponIn) {
					weaponIn = false;
				}

				// Weapon 6 previews a translucent line: the first colour when the tile is on a
				// path, red when it is not.
				if (selectedWeapon.id == 6) {
					if (onPath(weaponTileX, weaponTileY)) {
						map.setLightLine(weaponTileX, weaponTileY, 1, 0x8867CD00);
					} else {
						map.setLightLine(weaponTileX, weaponTileY, 1, 0x88FF0000);
					}
				}

			}
		} else if (state == 6) {
			
			if (showSelectedTowerInfo) {
				return;
			}
			
			
			if (selectedTurret == null) {
				setState(0);
			} else {
				
				float tx = selectedTurret.x;
				float ty = selectedTurret.y;
				// Dividing by the zoom keeps the buttons the same size on screen; at zoom 2 a
				// button is 40 world units wide.
				float spacer = 80f / StageApplicationAdapter.instance.targetPinchZoom;
				
				// Default layout puts upgrade left, sell right and details toward row 0. The
				// corner and top-row cases move buttons inward so they stay on the map. The same
				// layout is repeated in pointerReleased, and both must match, or press and release
				// test different rectangles.
				float offSetX0 = -spacer;
				float offSetY0 = 0;
				
				float offSetX1 = spacer;
				float offSetY1 = 0;
				
				float offSetX2 = 0;
				float offSetY2 = -spacer;
				
				int towerTileX = (int)selectedTurret.x / PMap.tileWH;
				int towerTileY = (int)selectedTurret.y / PMap.tileWH;
				
				if (towerTileX <= 1) {
					if (towerTileY <= 1) {
						offSetX0 = spacer;
						offSetY0 = spacer;
						
						offSetX1 = spacer * 1.2f;
						offSetY1 = 0;
						
						offSetX2 = 0;
						offSetY2 = spacer * 1.2f;
					} else if(towerTileY >= map.tileYSum - 2){
						offSetX0 = 0;
						offSetY0 = -spacer * 1.2f;
						
						offSetX1 = spacer * 1.2f;
						offSetY1 = 0;
						
						offSetX2 = spacer;
						offSetY2 = -spacer;
					}
				} else if (towerTileX >= map.tileXSum - 2) {
					if (towerTileY <= 1) {
						offSetX0 = -spacer * 1.2f;
						offSetY0 = 0;
						
						offSetX1 = -spacer;
						offSetY1 = spacer;
						
						offSetX2 = 0;
						offSetY2 = spacer * 1.2f;
					} else if(towerTileY >= map.tileYSum - 2){
						offSetX0 = -spacer * 1.2f;
						offSetY0 = 0;
						
						offSetX1 = 0;
						offSetY1 = -spacer * 1.2f;
						
						offSetX2 = -spacer;
						offSetY2 = -spacer;
					}
				} else {
					if(towerTileY <= 1) {
						offSetX2 = 0;
						offSetY2 = spacer;
					}
				}
				
				
				// A press only arms a button; pointerReleased acts only if the release lands in
				// the same rectangle, so sliding off cancels.
				if (Tool.inside(x, y,
						tx + offSetX0 - spacer / 2, ty + offSetY0 - spacer / 2, spacer, spacer)) {
					// The cost is reduced by moneyGiveBackPercent; 200 at 0.25 gives 150. Upgrade
					// is armed only below level 3 with enough money.
					int upgradeMoney = Math.round((selectedTurret.bean.money[selectedTurret.level]) * (1f - moneyGiveBackPercent));
					if (selectedTurret.level < 3 && money.getValue() >= upgradeMoney) {
						selectedUpgradeMenu = 0;// 升级
					} 
				} else if (Tool.inside(x, y, tx + offSetX1 - spacer / 2, ty + offSetY1 - spacer / 2, spacer, spacer)) {
					selectedUpgradeMenu = 1;// 出售
				} else if (Tool.inside(x, y, tx + offSetX2 - spacer / 2, ty + offSetY2 - spacer / 2, spacer, spacer)) {
					selectedUpgradeMenu = 2;// 百科
				} else {
					selectedUpgradeMenu = -1;
				}
				
			}
			
		}else if(state == 11){
			// In state 11 the laser target follows the touch only after aimTime passes
			// aimTimeLimit, and it reads Global.currX/currY rather than x and y.
			if(aimTime > aimTimeLimit){
					laserTargetX = Global.currX;
					laserTargetY = Global.currY;
			}
		}
	}

	@Override
	public void pointerReleased(float x, float y, int pointer) {
		if (!loadFinish || dialog != null) {
			return;
		}
		map.setLightLine(-1, -1, 1, 0);
		float camX = StageApplicationAdapter.instance.camera.position.x;
		float camY = StageApplicationAdapter.instance.camera.position.y;
		if (Math.abs(camX - this.camX) > PMap.tileWH) {
			;
		} else if (Math.abs(camY - this.camY) > PMap.tileWH) {
			;
		}
		// Swallows exactly one release after a weapon callback sets the flag, so the tap that
		// closed the dialog does not act on the map. It returns before the resets at the end.
		if (blockMapHandle) {
			blockMapHandle = false;
			return;
		}
		
		if (state == 0) {
			if (selectedTowerIndex != -1) {
				boolean canBuild = false;
				// Keeps the footprint inside the border. With tileXSum 20 and area 2, tileX runs
				// 2..16, so the footprint ends at column 17.
				if (tileX > 1
						&& tileX < map.tileXSum - 1
						- towers[selectedTowerIndex].bean.area
						&& tileY > 1
						&& tileY < map.tileYSum - 1
						- towers[selectedTowerIndex].bean.area) {
					if (towers[selectedTowerIndex].bean.area == 1) {
						if (map.isPassType(tileX, tileY, 0)
								&& !cancelTower) {
							canBuild = true;
						}
					} else if (towers[selectedTowerIndex].bean.area == 2) {
						// Every tile of the 2x2 footprint must be pass type 0.
						if (map.isPassType(tileX, tileY, 0) && map.isPassType(tileX + 1, tileY, 0) && map.isPassType(tileX, tileY + 1, 0)
								&& map.isPassType(tileX + 1, tileY + 1, 0) && !cancelTower) {
							canBuild = true;
						}

					}
				}

				if (canBuild) {
					// While a tutorial forbids the move, the tap is consumed without building, but
					// placement mode still ends below.
					if (tutorials == null || tutorials.isLegal()) {
						BaseTurret tower = addTower(towerIds[selectedTowerIndex], tileX, tileY, true, !LevelData.firmPath[level]);
						Animation anim = Animation.newObject(Sys.spriteRoot + "Bullet00", 64, true, tower.x, tower.y);
						if (towers[selectedTowerIndex].bean.area == 1) {
							anim.ani.setScale(1.5f);
						} else {
							anim.ani.setScale(3.0f);
						}

						animBottom.add(anim);
						if (tutorials != null) {
							tutorials.setCurrTower(tower);
						}
						if (towers[selectedTowerIndex].bean.area == 1) {
							SoundPlayer.play(Sys.soundRoot + "tower_place0");
						} else {
							SoundPlayer.play(Sys.soundRoot + "tower_place1");
						}
					}
				} else {
					SoundPlayer.play(Sys.soundRoot + "ui_error");
				}
				
				// Placement mode always ends on release, whether or not the tower was built.
				showSelectedTowerInfo = false;
				selectedTowerIndex = -1;

				showControls = true;
				if (v3Turrets.size() > 0) {
					v3PanelIn = true;
				}

				StageApplicationAdapter.instance.setEnablePinchZoom(true);

			}

			// The V3 strike goes from a random V3 turret to the last dragged point. The control
			// visibility saved before aiming is restored.
			if (v3Preparation) {
				if (v3Turrets.size() > 0){
					v3Turrets.get(Tool.getRandom(v3Turrets.size())).att(weaponX, weaponY);
				}
				v3Preparation = false;
				v3AlphaAdd = false;

				this.showControls = controlStateBeforeV3;
				v3PanelIn = true;
				isPaused = false;

			}

			if (selectedWeapon != null) {// 释放武器

				// couldReleaseWeapon is cleared at the end of every release, so it must be set
				// again before each release.
				if ((tutorials != null && !tutorials.isLegal()) || !couldReleaseWeapon) {
					selectedWeapon = null;
				} else {

					weaponX = x;
					weaponY = y;

					weaponTileX = (int) x / PMap.tileWH;
					weaponTileY = (int) y / PMap.tileWH;

					final float xx = x;
					final float yy = y;

					final int weaponCost = selectedWeapon.getWeaponValue();
					if (weaponCost <= weaponPoint) {

						boolean success = releaseSpecialWeapon(selectedWeapon.id, x, y);
						if (success) {
							// Weapon points are spent only if the release succeeded.
							weaponPoint -= weaponCost;
							isPaused = false;
						}

					} else {
						// Snapshot taken because the field is cleared at the end of this method,
						// before the deferred callback runs.
						final boolean couldReleaseWeapon = this.couldReleaseWeapon;
						if (cover.client.user.alwaysReleaseWeapon) {
							// With alwaysReleaseWeapon set, the confirmation is skipped and the
							// purchase is queued in laters. The price is half the point cost in
							// crystals, with integer division, so a cost of 15 charges 7.
							CallBackLater later = new CallBackLater(selectedWeapon) {

								@Override
								public void callback(int code) {
									SpecialWeapon weapon = (SpecialWeapon) userData;
									selectedWeapon = weapon;

									// The callback restores selectedWeapon, because the
									// synchronous code below may already have cleared it.
									if (cover.client.user.crystals.getValue() >= weaponCost * 5 / 10) {
										cover.client.user.crystals.subValue(weaponCost * 5 / 10);
										cover.saveUserRMS();
										if (couldReleaseWeapon) {
											isPaused = false;
											releaseSpecialWeapon(weapon.id, xx, yy);
										}
										if (selectedWeapon.id != 2) {
											showControls = true;
										}
										if (selectedWeapon.id == 3 || selectedWeapon.id == 6 || selectedWeapon.id == 2) {
											selectedWeapon = null;
										}
									} else {
										cover.handler.showToast(Lan.youdonthavecrystals);

										showBuyCrystals = true;
										dialogIn = true;
										dialogOffsetIndex = 0;

									}

									blockMapHandle = true;
								}

							};
							laters.add(later);

						} else {
							// Option 0 buys once, option 1 buys and sets alwaysReleaseWeapon, and
							// any other option does nothing.
							dialog = Dialog.createDialog(selectedWeapon, new Dialog.DialogCallBack() {

								@Override
								public void callback(int option) {
									if (option == 0 || option == 1) {
										if (option == 1) {
											cover.client.user.alwaysReleaseWeapon = true;
										}
										if (cover.client.user.crystals.getValue() >= weaponCost * 5 / 10) {
											cover.client.user.crystals.subValue(weaponCost * 5 / 10);
											cover.saveUserRMS();

											SpecialWeapon weapon = (SpecialWeapon) dialog.userData;
											selectedWeapon = weapon;
											if (couldReleaseWeapon) {
												isPaused = false;
												releaseSpecialWeapon(weapon.id, xx, yy);
											}
											if (selectedWeapon.id != 2) {
												showControls = true;
											}
											if (selectedWeapon.id == 3 || selectedWeapon.id == 6 || selectedWeapon.id == 2) {
												selectedWeapon = null;
											}
										} else {
											cover.handler.showToast(Lan.youdonthavecrystals);

											showBuyCrystals = true;
											dialogIn = true;
											dialogOffsetIndex = 0;
										}

										blockMapHandle = true;
									} else if (option == 1) {
										blockMapHandle = true;
										selectedWeapon = null;
									}
								}
							}, Lan.noEnoughPower, Lan.credits4Power0.replace("*", "" + (weaponCost * 5 / 10)), Lan.yes, Lan.always, Lan.no);
						}
					}

					// Weapon 2 keeps the controls hidden. Weapons 0, 5 and 8 stay selected for
					// another use, and the rest are deselected.
					if (selectedWeapon.id != 2) {
						showControls = true;
						if (v3Turrets.size() > 0) {
							v3PanelIn = true;
						}
					}
					if (selectedWeapon.id != 0 && selectedWeapon.id != 5 && selectedWeapon.id != 8) {
						selectedWeapon = null;
					}

				}

			}

		} else if (state == 6 && !showSelectedTowerInfo) {
			
			// Releasing in the upgrade menu with no turret falls back to state 0.
			if (selectedTurret == null) {
				setState(0);
				return;
			}
			
			float tx = selectedTurret.x;
			float ty = selectedTurret.y;
			float spacer = 80f / StageApplicationAdapter.instance.targetPinchZoom;
			
			float offSet0X = -spacer;
			float offSet0Y = 0;
			float offSet1X = spacer;
			float offSet1Y = 0;
			float offSet2X = 0;
			float offSet2Y = -spacer;
			
			int towerTileX = (int) selectedTurret.x / PMap.tileWH;
			int towerTileY = (int) selectedTurret.y / PMap.tileWH;

			if (towerTileX <= 1) {
				if (towerTileY <= 1) {
					offSet0X = spacer;
					offSet0Y = spacer;

					offSet1X = spacer * 1.2f;
					offSet1Y = 0;

					offSet2X = 0;
					offSet2Y = spacer * 1.2f;
				} else if (towerTileY >= map.tileYSum - 2) {
					offSet0X = 0;
					offSet0Y = -spacer * 1.2f;

					offSet1X = spacer * 1.2f;
					offSet1Y = 0;

					offSet2X = spacer;
					offSet2Y = -spacer;
				}
			} else if (towerTileX >= map.tileXSum - 2) {
				if (towerTileY <= 1) {
					offSet0X = -spacer * 1.2f;
					offSet0Y = 0;

					offSet1X = -spacer;
					offSet1Y = spacer;

					offSet2X = 0;
					offSet2Y = spacer * 1.2f;
				} else if (towerTileY >= map.tileYSum - 2) {
					offSet0X = -spacer * 1.2f;
					offSet0Y = 0;

					offSet1X = 0;
					offSet1Y = -spacer * 1.2f;

					offSet2X = -spacer;
					offSet2Y = -spacer;
				}
			} else {
				if (towerTileY <= 1) {
					offSet2X = 0;
					offSet2Y = spacer;
				}
			}

			if (tutorials == null || tutorials.isLegal()) {

				// Upgrading needs button 0 armed on press, the turret below level 2, and the
				// release inside the same button.
				if (selectedUpgradeMenu == 0 && selectedTurret.level < 2 && Tool.inside(x, y,
								tx + offSet0X - spacer / 2, ty + offSet0Y - spacer / 2, spacer, spacer)) {
					int upgradeMoney = Math.round((selectedTurret.bean.money[selectedTurret.level]) * (1f - moneyGiveBackPercent));
					// 扣钱，升级
					money.subValue(upgradeMoney);

					selectedTurret.setLevel(selectedTurret.level + 1);
					
					isUpgrade = true;
					
					state = 0;
					
					upgradeHUDAlpha.startSub();
					
					StageApplicationAdapter.instance.setEnablePinchZoom(true);

					Animation anim = Animation.newObject(Sys.spriteRoot
							+ "Bullet00", 64, true, selectedTurret.x, selectedTurret.y);
					if (selectedTurret.bean.area == 1) {
						anim.ani.setScale(1.5f);
					} else {
						anim.ani.setScale(3.0f);
					}
					animBottom.add(anim);

					Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(selectedTurret.x, selectedTurret.y);
					anim = Animation.newObject(Sys.spriteRoot
							+ "Bullet00",
							selectedTurret.level == 1 ? 62 : 63, true, pt.x, pt.y);
					if (selectedTurret.bean.area == 1) {
						anim.ani.setScale(0.4f);
					} else {
						anim.ani.setScale(0.5f);
					}
					animHUD.add(anim);

					SoundPlayer.play(Sys.soundRoot + "tower_upgrade");

				} else if (selectedUpgradeMenu == 1
						&& Tool.inside(x, y,
								tx + offSet1X - spacer / 2, ty + offSet1Y - spacer / 2, spacer, spacer)) {
					// The pass array is indexed [row][column]. Selling frees the footprint tiles,
					// taking the turret position as its top-left tile, then asks for a new enemy
					// path, since the route may change.
					if (selectedTurret.bean.area == 1) {
						map.pass[(int) selectedTurret.y / PMap.tileWH][(int) selectedTurret.x / PMap.tileWH] = 0;
					} else if (selectedTurret.bean.area == 2) {
						map.pass[(int) selectedTurret.y / PMap.tileWH][(int) selectedTurret.x / PMap.tileWH] = 0;
						map.pass[(int) selectedTurret.y / PMap.tileWH + 1][(int) selectedTurret.x / PMap.tileWH] = 0;
						map.pass[(int) selectedTurret.y / PMap.tileWH][(int) selectedTurret.x / PMap.tileWH + 1] = 0;
						map.pass[(int) selectedTurret.y / PMap.tileWH + 1][(int) selectedTurret.x / PMap.tileWH + 1] = 0;
					}
					map.roleList.remove(selectedTurret);
					handler.requestNewPath();
					// 出售回金钱
					money.addValue(getSellMoney(selectedTurret));
					// sellMoney totals everything sold this round.
					sellMoney += getSellMoney(selectedTurret);

					state = 0;
					
					upgradeHUDAlpha.startSub();
					
					selectedTurret = null;

					StageApplicationAdapter.instance.setEnablePinchZoom(true);
					SoundPlayer.play(Sys.soundRoot + "ui_sell_tower");

				} else if (selectedUpgradeMenu == 2
						&& Tool.inside(x, y,
								tx + offSet2X - spacer / 2, ty + offSet2Y - spacer / 2, spacer, spacer)) {
					showTowerDetails(selectedTurret);
					SoundPlayer.play(Sys.soundRoot + "ui_press");
				} else {
					// Tapping elsewhere closes the menu only when no turret is being handled.
					if(currHandleTurret == null){
						state = 0;
						upgradeHUDAlpha.startSub();
						StageApplicationAdapter.instance.setEnablePinchZoom(true);
						SoundPlayer.play(Sys.soundRoot + "ui_deselect_tower");
		
					}
				}
			}

		}

		// Per-gesture state is reset after every handled release.
		this.couldReleaseWeapon = false;
		blockMapHandle = false;
		selectedUpgradeMenu = -1;
		currHandleTurret = null;
	}

}
