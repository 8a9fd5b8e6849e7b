package com.brivavan.littlecommander2;

import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.AntiCrackNumF;
import com.brivavan.engine.util.CycleNum;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.littlecommander2.def.LevelWaveBean;
import com.brivavan.littlecommander2.def.Paths;
import com.brivavan.littlecommander2.def.TowerDef;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.littlecommander2.notify.Dialog;
import com.brivavan.littlecommander2.notify.Notification;
import com.brivavan.littlecommander2.tower.BaseTurret;
import java.util.Vector;

public class LSDefenseMapManager extends MapManager {
	public LSDefenseMap map;
	public EnemyHandler handler;

	public int state = 0;

	public BaseTurret selectedTurret;

	public Vector<LevelWaveBean> nextEnemiesId;
	public int level;
	public AntiCrackNumF money = new AntiCrackNumF();
	public int buildTowers;
	public int towerBuild[];

	public float moneyGiveBackPercent = 0f;

	// tower build nodes
	private int tileX;
	private int tileY;
	private boolean pathOk;

	private int[] dialogOffset;

	private CycleNum cycleNum;// 闪烁周期

	private int menuOffsetIndex;
	private int[] menuOffset;
	public CollisionArea[] menuArea;
	public Dialog dialog;
	public boolean dialogIn;
	public int dialogOffsetIndex;
	private boolean menuIn;
	private int selectedMenu;
	public boolean isPaused;

	public int buySelected;
	public CollisionArea[] buyArea;
	public CollisionArea[] buyBtnArea;
	public boolean buyCrystalPressed;
	private int prepareStep;
	private int prepareState;
	public Playerr control;
	public CollisionArea[] controlArea;
	public Playerr[] arrows;
	private int showArrows[];
	private int mapEntranceArrow[];

	public Tutorials tutorials;

	public Image s2;
	private int flashType;
	private int flashRemain;
	public static Vector<Notification> toasts = new Vector<Notification>();
	public boolean showBuyCrystals;
	private int pendingState;
	private boolean backSelected;

	public Playerr setting;
	public CollisionArea[] settingArea;

	/**
	 * The refund is what a sale pays back. A tower still marked as newly built returns its build
	 * cost and every upgrade cost, each reduced by moneyGiveBackPercent. Any other tower returns
	 * half of those sums, scaled by its remaining hp. Example: build 100, one upgrade of 50,
	 * percent 0, hp 40 of 80. That gives 50 + 25 = 75, then 75 * 40 / 80 = 37.
	 */
	private int getSellMoney(BaseTurret t) {
		int i = 0;
		int buildMoney = Math.round(t.bean.buildMoney * (1 - moneyGiveBackPercent));
		if (t.isNewBuildTower()) {
			i += buildMoney;
			for (int j = 0; j < t.level; j++) {
				i += Math.round(t.bean.money[j] * (1 - moneyGiveBackPercent));
			}
		} else {
			// Compound assignment truncates the float half back to int, so an odd build cost loses
			// its 0.5.
			i += buildMoney * 0.5f;// 造价的一半
			for (int j = 0; j < t.level; j++) {
				i += Math.round(t.bean.money[j] * (1 - moneyGiveBackPercent) * 0.5f);
			}
			i = (int) (i * t.hp / t.maxHp);
		}
		// The result is clamped so a sale never takes money away.
		if (i < 0) {
			i = 0;
		}
		return i;
	}

	/**
	 * This sets the build cursor and paints its highlight. It is green when the footprint is
	 * inside the margin, leaves enemies a path (when pathCheck is set) and covers only pass type 0
	 * tiles; otherwise it is red.
	 */
	private void setTile(int tx, int ty, int area, boolean pathCheck) {
		this.tileX = tx;
		this.tileY = ty;
		pathOk = true;
		if (area == 1) {
			if (tileX <= 1 || tileX >= map.tileXSum - 2 || tileY <= 1 || tileY >= map.tileYSum - 2) {
				pathOk = false;
			}
		} else if (area == 2) {
			// A 2x2 tower also covers tx + 1 and ty + 1, so its right and bottom margin is one
			// tile wider.
			if (tileX <= 1 || tileX >= map.tileXSum - 3 || tileY <= 1 || tileY >= map.tileYSum - 3) {
				pathOk = false;
			}
		}

		if (pathOk && pathCheck) {
			// The tile is blocked only while testPath runs, then its previous value is put back so
			// the map is left as it was.
			pathOk = false;
			byte n = map.pass[ty][tx];
			map.pass[ty][tx] = 1;
			if (handler.testPath(tx, ty, false)) {
				pathOk = true;
			}
			map.pass[ty][tx] = n;
		}

		if (pathOk) {
			if (area == 1) {
				// 是否满足建造条件
				if (map.getPassType(tx, ty) != 0) {
					// 为0才能建造
					pathOk = false;
				}
			} else if (area == 2) {
				if (map.getPassType(tx, ty) != 0 || map.getPassType(tx + 1, ty) != 0
						|| map.getPassType(tx, ty + 1) != 0 || map.getPassType(tx + 1, ty + 1) != 0) {
					// 为0才能建造
					pathOk = false;
				}
			}
		}
		if (pathOk) {
			map.setLightLine(tx, ty, area, 0x8867CD00);
		} else {
			map.setLightLine(tx, ty, area, 0x88FF0000);
		}
	}

	public BaseTurret addTower(int index, int tileX, int tileY, boolean useMoney, boolean testPath) {
		BaseTurret t = getTower(index, false);
		BaseTurret t1 = addTower(t, tileX, tileY, useMoney, testPath);
		return t1;
	}

	/**
	 * When pathCheck is true, the footprint is blocked, testPath is run, and the tiles are cleared
	 * to 0 again. Only if a path remains is the tower placed. With pathCheck false, the tower is
	 * placed unchecked. Returns null when placement is refused, so callers must test the result.
	 */
	private BaseTurret addTower(BaseTurret t, int tileX, int tileY, boolean cost, boolean pathCheck) {
		boolean b = false;
		if (!pathCheck) {
			b = true;
		}
		if (pathCheck) {
			if (t.bean.area == 1) {
				map.pass[tileY][tileX] = 1;
				if (handler.testPath(tileX, tileY, true)) {
					b = true;
				}
				map.pass[tileY][tileX] = 0;
			} else if (t.bean.area == 2) {
				// A 2x2 tower is anchored at the corner shared by its four tiles. With a tile
				// width of 32, tile 3 gives 32 * 3 + 31 = 127, whereas a 1x1 tower at tile 3 sits
				// at its centre, 112.
				t.setLocation(PMap.tileWH * tileX + PMap.tileWH - 1,
						PMap.tileWH * tileY + PMap.tileWH - 1);
				map.pass[tileY][tileX] = 1;
				map.pass[tileY][tileX + 1] = 1;
				map.pass[tileY + 1][tileX] = 1;
				map.pass[tileY + 1][tileX + 1] = 1;
				if (handler.testPath(tileX, tileY, true)) {
					b = true;
				}
				map.pass[tileY][tileX] = 0;
				map.pass[tileY][tileX + 1] = 0;
				map.pass[tileY + 1][tileX] = 0;
				map.pass[tileY + 1][tileX + 1] = 0;
			}
		}
		if (b) {
			if (t.bean.area == 1) {
				map.pass[tileY][tileX] = 1;
				t.setLocation(PMap.tileWH * tileX + PMap.tileWH / 2,
						PMap.tileWH * tileY + PMap.tileWH / 2);
				map.addRole(t);
			} else if (t.bean.area == 2) {
				map.pass[tileY][tileX] = 1;
				map.pass[tileY][tileX + 1] = 1;
				map.pass[tileY + 1][tileX] = 1;
				map.pass[tileY + 1][tileX + 1] = 1;
				t.setLocation(PMap.tileWH * tileX + PMap.tileWH - 1,
						PMap.tileWH * tileY + PMap.tileWH - 1);
				map.addRole(t);
			}
			// Money is charged, enemies re-path, and build counters rise only for paid builds.
			if (cost) {
				int buildMoney = Math
						.round(TowerDef.datas[t.towerId].buildMoney * (1 - moneyGiveBackPercent));
				money.subValue(buildMoney);
				handler.requestNewPath();
			}

			if (cost) {
				buildTowers++;
				towerBuild[t.towerId]++;
			}
			// Marking the tower as newly built makes getSellMoney refund it in full.
			t.setNewBuildTower(true);
		} else {
			t = null;
		}
		return t;
	}

	// ===============================================================================
	// UI部分
	// ===============================================================================

	@Override
	public void paintHUD(Graphics g) {
		// State 10 shows only the settings panel; every other state draws the game HUD underneath.
		switch (state) {
		case 0:
		case 2:
			drawNormalHUD(g);
			drawMenuHUD(g);
			if (selectedTurret != null) {
				drawTowerDetails(g);
			}
			drawPickableHUD(g);
			break;
		case 5:
			drawFinishGameHUD(g);
			drawPickableHUD(g);
			break;
		case 6:
			drawNormalHUD(g);
			drawUpgradeHUD(g);
			drawMenuHUD(g);
			drawPickableHUD(g);
			break;
		case 10:
			drawSettings(g);
			break;
		default:
			drawNormalHUD(g);
			drawMenuHUD(g);
			break;
		}

		// The overlays are painted in this order so that later ones cover earlier ones; the
		// crystal dialog ends up on top.
		paintFlashHUD(g);

		drawNotifications(g);
		drawToasts(g);

		if (dialog != null) {
			dialog.paint(g, 0, 0);
		}
		if (tutorials != null) {
			tutorials.paintHUD(g);
		}
		if (showBuyCrystals) {
			drawBuyCrystalDialog(g);
		}
	}

	// ============================================================
	// 购买钻石的对话框
	// ============================================================
	private void drawBuyCrystalDialog(Graphics g) {
		// The backdrop darkens up to half opacity as the dialog slides in.
		g.setColor(0f, 0f, 0f, (0.5f * dialogOffsetIndex / dialogOffset.length));
		g.fillRect(0f, 0f, Global.scrWidth, Global.scrHeight);
		g.setColor(1f, 1f, 1f, 1f);
		// The dialog index moves two steps per frame, so it slides twice as fast as the menu. Once
		// it has slid back to 0, the dialog hides itself.
		if (dialogIn && dialogOffsetIndex < dialogOffset.length - 1) {
			dialogOffsetIndex++;
			dialogOffsetIndex++;
		} else if (!dialogIn && dialogOffsetIndex > 0) {
			dialogOffsetIndex--;
			dialogOffsetIndex--;
		}
		if (!dialogIn && dialogOffsetIndex == 0) {
			showBuyCrystals = false;
			return;
		}

		control.getFrame(110).paintNinePatch(g, Global.halfScrW,
				Global.halfScrH + dialogOffset[dialogOffsetIndex], 600, 400, 60, 80);

		// buyArea 0 to 5 are the packs, 6 is the OK button and 7 is the title. Each price is
		// placed at buyArea[i] shifted by buyBtnArea[1]'s centre.
		int donates[] = new int[] { 1000, 2000, 4500, 10000, 27000, 60000 };
		for (int i = 0; i < donates.length; i++) {
			Frame f = control.getFrame(112);
			f.paintFrame(g, buyArea[i].centerX(),
					buyArea[i].centerY() + dialogOffset[dialogOffsetIndex], 0f, false,
					(buySelected == i ? 0.9f : 1f), (buySelected == i ? 0.9f : 1f));

			LSDefenseGame.instance.font.setSize(22);
			LSDefenseGame.instance.font.setScale(buySelected == i ? 0.9f : 1f);
			LSDefenseGame.instance.font.drawBorderedStringRGBA(g, Lan.buyCrystals[i],
					buyArea[i].centerX(),
					buyArea[i].centerY() - 13 + dialogOffset[dialogOffsetIndex], 3, 0x44000000,
					0xFFFFFF);
			LSDefenseGame.instance.font.setSize(16);
			LSDefenseGame.instance.font.setScale(buySelected == i ? 0.9f : 1f);
			LSDefenseGame.instance.font.drawString(g, Lan.buyCrystalsPrice[i],
					buyArea[i].centerX() + buyBtnArea[1].centerX(),
					buyArea[i].centerY() + buyBtnArea[1].centerY()
							+ dialogOffset[dialogOffsetIndex], 3, 0x00FF00);

		}

		Frame f = control.getFrame(109);
		f.paintFrame(g, buyArea[6].centerX(),
				buyArea[6].centerY() + dialogOffset[dialogOffsetIndex], 0f, false,
				(buyCrystalPressed ? 0.9f : 1f), (buyCrystalPressed ? 0.9f : 1f));

		LSDefenseGame.instance.font.setSize(20);
		LSDefenseGame.instance.font.setScale(buyCrystalPressed ? 0.9f : 1f);
		LSDefenseGame.instance.font.drawString(g, Lan.ok, buyArea[6].centerX(),
				buyArea[6].centerY() + dialogOffset[dialogOffsetIndex], 3, 0xFFFF00);

		LSDefenseGame.instance.font.setSize(32);
		LSDefenseGame.instance.font.drawString(g, Lan.buyCrystalsTitle, buyArea[7].centerX(),
				buyArea[7].centerY() + dialogOffset[dialogOffsetIndex], 3, 0xFFFF00);

	}

	public void setFlashs(int type, int times) {
		this.flashType = type;
		this.flashRemain = times;
	}

	public void paintFlashHUD(Graphics g) {

		// flashRemain counts frames. Each frame stacks cycleNum.value layers at alpha 0.1, so
		// brightness pulses with the cycle.
		if (flashRemain > 0) {
			flashRemain--;
			cycleNum.step();
			if (flashType == 0) {// 蓝圈闪烁
				for (int i = 0; i < cycleNum.value; i++) {
					g.setAlpha(0.1f);
					g.setFilter(true);
					// The frame used for the flash depends on the language type.
					Frame f = control.getFrame(Lan.TYPE == Lan.TYPE_CN_ZH ? 107 : 73);
					f.paintFrame(g, controlArea[13]);
					g.setFilter(false);
					g.setAlpha(1f);
				}
			}

		}
	}

	public void drawToasts(Graphics g) {

		for (int i = 0; i < toasts.size(); i++) {
			Notification n = toasts.elementAt(i);// 获取可用的气泡警告
			n.paint(g, 0, 0);
		}
	}

	private void drawSettings(Graphics g) {
		g.setColor(0f, 0f, 0f, (0.5f * menuOffsetIndex / menuOffset.length));
		g.fillRect(0f, 0f, Global.scrWidth, Global.scrHeight);
		g.setColor(1f, 1f, 1f, 1f);
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex--;
		}
		// Once the panel has slid fully out, control passes to pendingState.
		if (!menuIn && menuOffsetIndex == 0) {
			state = pendingState;
			return;
		}
		setting.getFrame(0).paintFrame(g, Global.halfScrW,
				Global.halfScrH + menuOffset[menuOffsetIndex]);

		setting.getFrame(Statics.showTile ? 1 : 2).paintFrame(g,
				settingArea[1].centerX(), settingArea[1].centerY() + menuOffset[menuOffsetIndex]);

		// The bar is clipped to volume times its width, and the knob sits at the clip's end.
		// Example: width 200 and volume 0.5 fill 100 px.
		g.setClipF(settingArea[5].x, settingArea[5].y + menuOffset[menuOffsetIndex],
				settingArea[5].width * SoundPlayer.volume, settingArea[5].height);
		setting.getFrame(3).paintFrame(g, settingArea[5].centerX(),
				settingArea[5].centerY() + menuOffset[menuOffsetIndex]);
		g.resetClip();
		setting.getFrame(4).paintFrame(g,
				settingArea[5].x + settingArea[5].width * SoundPlayer.volume,
				settingArea[5].centerY() + menuOffset[menuOffsetIndex]);

		g.setClipF(settingArea[6].x, settingArea[6].y + menuOffset[menuOffsetIndex],
				settingArea[6].width * MusicPlayer.volume, settingArea[6].height);
		setting.getFrame(3).paintFrame(g, settingArea[6].centerX(),
				settingArea[6].centerY() + menuOffset[menuOffsetIndex]);
		g.resetClip();
		setting.getFrame(4).paintFrame(g,
				settingArea[6].x + settingArea[6].width * MusicPlayer.volume,
				settingArea[6].centerY() + menuOffset[menuOffsetIndex]);

		setting.getFrame(6).paintFrame(g, settingArea[8].centerX(),
				settingArea[8].centerY() + menuOffset[menuOffsetIndex], 0f, false,
				(backSelected ? 0.9f : 1f), (backSelected ? 0.9f : 1f));

		LSDefenseGame.instance.font.setSize(32);
		LSDefenseGame.instance.font.drawBorderedString(g, Lan.option, settingArea[0].centerX(),
				settingArea[0].centerY() + menuOffset[menuOffsetIndex], 3, 0xAA000000,
				0xFFFF00);

		LSDefenseGame.instance.font.setSize(20);
		LSDefenseGame.instance.font.drawBorderedString(g, Lan.optionStrs[0],
				settingArea[2].centerX(),
				settingArea[2].centerY() + menuOffset[menuOffsetIndex], 3, 0xAA000000,
				0xFFFFFF);

		LSDefenseGame.instance.font.drawBorderedString(g, Lan.optionStrs[1],
				settingArea[3].centerX(),
				settingArea[3].centerY() + menuOffset[menuOffsetIndex], 3, 0xAA000000,
				0xFFFFFF);
		LSDefenseGame.instance.font.drawBorderedString(g, Lan.optionStrs[2],
				settingArea[4].centerX(),
				settingArea[4].centerY() + menuOffset[menuOffsetIndex], 3, 0xAA000000,
				0xFFFFFF);
	}

	/**
	 * The panel slides in and out through menuOffset and is skipped entirely when closed.
	 * menuArea[0] holds the title and 1 to 4 hold the items.
	 */
	private void drawMenuHUD(Graphics g) {
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex--;
		}
		if (!menuIn && menuOffsetIndex == 0) {
			return;
		}
		g.setColor(0f, 0f, 0f, (0.5f * menuOffsetIndex / menuOffset.length));
		g.fillRect(0f, 0f, Global.scrWidth, Global.scrHeight);
		g.setColor(1f, 1f, 1f, 1f);

		Frame f = control.getFrame(11);
		f.paintFrame(g, Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex]);

		LSDefenseGame.instance.font.setSize(28);
		LSDefenseGame.instance.font.drawString(g, Lan.menuTitle, menuArea[0].centerX(),
				menuArea[0].centerY() + menuOffset[menuOffsetIndex], 3, 0xFFFFFF);

		for (int i = 0; i < 4; i++) {

			float x = menuArea[(i + 1)].centerX();
			float y = menuArea[(i + 1)].centerY() + menuOffset[menuOffsetIndex];
			if (selectedMenu == i) {
				f = control.getFrame(13);
			} else {
				f = control.getFrame(12);
			}
			f.paintFrame(g, x, y);
			LSDefenseGame.instance.font.setSize(20);
			LSDefenseGame.instance.font.drawString(g, Lan.gameMenu[i], x, y, 3, 0xFFFF00);
		}
	}

	/**
	 * 准备开始游戏
	 */
	public void prepare(Vector<LevelWaveBean> next) {
		// The arrays are sized from the level in force on the first call and are reused
		// afterwards.
		if (mapEntranceArrow == null) {
			showArrows = new int[Paths.paths[level].length];
			mapEntranceArrow = new int[Paths.paths[level].length];
		}
		// The arrow direction comes from each path's first two points. With equal x, the path is
		// vertical: 4 when y falls, 5 when it rises. Otherwise it is 7 when x falls and 6 when it
		// rises.
		for (int i = 0; i < mapEntranceArrow.length; i++) {
			if (Paths.paths[level][i][0] == Paths.paths[level][i][2]) {
				if (Paths.paths[level][i][1] > Paths.paths[level][i][3]) {
					mapEntranceArrow[i] = 4;
				} else {
					mapEntranceArrow[i] = 5;
				}
			} else if (Paths.paths[level][i][0] > Paths.paths[level][i][2]) {
				mapEntranceArrow[i] = 7;
			} else {
				mapEntranceArrow[i] = 6;
			}

		}

		nextEnemiesId = next;
		prepareStep = 0;
		prepareState = 1;
		for (int i = 0; i < showArrows.length; i++) {
			showArrows[i] = 0;
		}
		for (int i = 0; i < next.size(); i++) {
			LevelWaveBean lwb = next.get(i);
			// The modulo keeps any entrance number inside the array. 90 marks an entrance used by
			// the next wave.
			showArrows[lwb.entrance % showArrows.length] = 90;
		}

		if (arrows != null) {
			for (int i = 0; i < showArrows.length; i++) {
				if (showArrows[i] > 0) {
					arrows[i].playAction(mapEntranceArrow[i], -1);
				}
			}
		}
	}

	// 普通界面HUD

	private void drawNormalHUD(Graphics g) {
		drawControls(g);
		// The report is hidden while the game is paused.
		if (!isPaused) {
			drawReport(g);
		}
		drawUpgradeMenu(g);
		drawWeapon(g);
	}
}
