package com.brivavan.littlecommander2;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.AntiCrackNum;
import com.brivavan.engine.util.AntiCrackNumF;
import com.brivavan.engine.util.CallBackLater;
import com.brivavan.engine.util.CycleNumF;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.bean.SpecialWeapon;
import com.brivavan.littlecommander2.bullet.BaseBullet;
import com.brivavan.littlecommander2.bullet.Pickable;
import com.brivavan.littlecommander2.def.Enemys;
import com.brivavan.littlecommander2.def.Level;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.enemy.CrackableBlock;
import com.brivavan.littlecommander2.notify.DestroyNotification;
import com.brivavan.littlecommander2.notify.Dialog;
import com.brivavan.littlecommander2.notify.Notification;
import com.brivavan.littlecommander2.notify.TextNotification;
import com.brivavan.littlecommander2.tower.BaseTurret;
import com.brivavan.littlecommander2.tower.T04_RadarTurret;
import com.brivavan.littlecommander2.tower.T07_PrismTurret;
import com.brivavan.particle.CatParticleSystem;
import java.util.ArrayList;
import java.util.Vector;

public class LSDefenseMapManager extends MapManager {

	public static final int state_main = 0;
	public static final int state_building = 2;
	public static final int state_weapon = 6;
	public static final int state_showLaser = 11;

	public static LSDefenseMapManager instance;

	public LSDefenseGame game;

	public Playerr specialWeapon;
	public Frame laserAim;

	public Tutorials tutorials;
	public Dialog dialog;

	public LSDefenseMap map;
	public LSDefenseCover cover;
	public EnemyHandler handler;

	public Playerr bullet;

	public static Vector<BaseBullet> mines = new Vector<BaseBullet>();
	public static Vector<BaseBullet> bullets = new Vector<BaseBullet>();

	public static Vector<BaseBullet> explo_filter = new Vector<BaseBullet>();
	public static Vector<BaseBullet> explo_normal = new Vector<BaseBullet>();
	public static Vector<BaseBullet> explo_coins = new Vector<BaseBullet>();
	public static Vector<BaseBullet> explo_single = new Vector<BaseBullet>();
	public static Vector<CatParticleSystem> particles = new Vector<CatParticleSystem>();
	public static Vector<BaseBullet> overSky = new Vector<BaseBullet>();

	public static Vector<Pickable> pickable = new Vector<Pickable>();
	public static Vector<Notification> notifications = new Vector<Notification>();
	public static Vector<Notification> toasts = new Vector<Notification>();

	public int selectedUpgradeMenu;

	private boolean isUpgrade;
	private int sellMoney;

	private int[] mapEntranceArrow;
	private int[] showArrows;

	public int gameType;

	public int buildTowers;

	public boolean finished;

	public int startLife;
	public int level;
	public int mode;
	public int[] kills;
	public int allKills;

	public int[] towerBuild;
	public int[] killsByTower;

	public int[] maxLvTowerBuild;
	public int[] tearDowns;

	public int state = 0;

	public AntiCrackNum score = new AntiCrackNum();

	public AntiCrackNum life = new AntiCrackNum();
	public AntiCrackNumF money = new AntiCrackNumF();

	public Playerr[] arrows;

	public int[] towerIds = new int[6];

	public BaseTurret selectedTurret;
	public SpecialWeapon selectedWeapon;

	public int missionType;

	public boolean isEndless;

	private boolean restarted;
	public boolean freeRadarGiven;
	public boolean onlyGatling;

	private int startPercent = 0;
	private int startRank = 0;

	public MissionChecker checker;

	private boolean loadFinish;

	public int weaponPoint = 100;

	public boolean newDiff = false;

	public int gameStepTic;
	public int gameStepMM;

	private int[] speedUpRate = new int[] { 4, 6 };
	public int speedUpLv = 0;
	public boolean isSpeedUp;
	public boolean isPaused;

	public int diff;

	private boolean showControls;
	public boolean thisLevelWeaponTutShowed;

	public float moneyGiveBackPercent = 0;
	
	public Vector<CallBackLater> laters = new Vector<CallBackLater>();

	public ArrayList<BaseTurret> turrets = new ArrayList<BaseTurret>();
	public ArrayList<BaseTurret> v3Turrets = new ArrayList<BaseTurret>();
	public ArrayList<BaseEnemy> enemies = new ArrayList<BaseEnemy>();
	public boolean weaponIn;

	public CycleNumF upgradeHUDAlpha = new CycleNumF(true, false, 0.0f, 0.0f, 1.0f, 0.1f);

	public void setLevel(int level, int mode, int diff, int[] towerIds) {
		turrets.clear();
		enemies.clear();
		this.level = level;
		this.mode = mode;
		this.diff = diff;
		this.towerIds = towerIds;

		// Both flags follow from the tower loadout: when slots 0 to 4 are all -1 and slot 5 is 0,
		// no free radar is given and only the Gatling rule applies.
		missionType = Statics.mainMission[level];

		if (towerIds[0] == -1 && towerIds[1] == -1 && towerIds[2] == -1 && towerIds[3] == -1 && towerIds[4] == -1
				&& towerIds[5] == 0) {
			this.freeRadarGiven = false;
			this.onlyGatling = true;
		} else {
			this.freeRadarGiven = true;
			this.onlyGatling = false;
		}
		thisLevelWeaponTutShowed = false;

		newDiff = false;
		if (gameType == 0) {
			// A difficulty counts as new while the stars stored for this level are at most diff;
			// with diff 1, a level holding 1 star marks newDiff.
			if (cover.client.user.stars[level] < diff + 1) {
				newDiff = true;
			}
		}

		CrackableBlock.totalDropTower = 0;
		restarted = false;

		showControls = true;
		weaponIn = false;

		isEndless = false;

		gameStepMM = 0;

		allKills = 0;

		if (gameType == 0) {
			checker = new MissionChecker(this);
		}

		isUpgrade = false;

		sellMoney = 0;

		finished = false;

		score.setValue(0);
		buildTowers = 0;

		kills = new int[Enemys.datas.length];
		killsByTower = new int[Statics.TOWER_SUM];
		towerBuild = new int[Statics.TOWER_SUM];
		maxLvTowerBuild = new int[Statics.TOWER_SUM];
		tearDowns = new int[30];

		// Finds the first rank threshold above the total score and the percentage reached between
		// it and the previous one. With thresholds 1000 and 2000 and a score of 1500, startPercent
		// is 50 and startRank is i. The 100L keeps the multiplication in long arithmetic.
		for (int i = 0; i < game.cover.rankScore.length; i++) {
			if (game.cover.rankScore[i] > game.cover.client.user.allScore.getValue()) {
				startPercent = (int) ((game.cover.client.user.allScore.getValue() - game.cover.rankScore[i - 1]) * 100L
						/ (game.cover.rankScore[i] - game.cover.rankScore[i - 1]));
				startRank = i;
				break;
			}
		}

		startLife = Level.datas[level].lives;

		life.setValue(Level.datas[level].lives);
		money.setValue(Level.datas[level].money);

		// Each commander star in slot 2 adds 100 starting money and 1% to moneyGiveBackPercent; 3
		// stars give +300 and 0.03.
		int moneyAdd = 100 * LSDefenseCover.instance.client.user.commanderUsedStars[2].getValue();
		moneyGiveBackPercent = 0.01f * LSDefenseCover.instance.client.user.commanderUsedStars[2].getValue();
		money.addValue(moneyAdd);

		weaponPoint = 100;

		// Integer division: only pairs of slot-1 stars count, so 5 stars give 2 * 100 = 200 extra
		// points.
		int weaponPtsAdd = 100 * (LSDefenseCover.instance.client.user.commanderUsedStars[1].getValue() / 2);
		weaponPoint += weaponPtsAdd;

		isSpeedUp = false;
		isPaused = false;
		handler = new EnemyHandler(this, level, mode);

		showArrows = null;
		mapEntranceArrow = null;

		// These lists are static and outlive any one level, so they must be emptied here or the
		// previous level's bullets and pickups would carry over.
		mines.clear();
		bullets.clear();
		explo_filter.clear();
		explo_normal.clear();
		explo_coins.clear();
		explo_single.clear();
		overSky.clear();
		particles.clear();
		pickable.clear();

		if (mode == 1) {
			if (cover.client.user.tutorialNotificationTime[6] > 0) {
				notifications.add(new TextNotification(9));
				cover.client.user.tutorialNotificationTime[6]--;
			}
		}
		setMapView();
	}

	private void preAddTower(int index, int x, int y, int towerLv, int angle) {
		BaseTurret tower = addTower(index, x, y, false, false);
		tower.setLevel(towerLv);
		tower.degree = angle;
		tower.angle = angle;
	}

	public void gamePreInit() {

	}

	@Override
	public void logic() {
		// Tutorials advance before the dialog check, so they keep running while a dialog blocks
		// the rest of the logic.
		if (tutorials != null) {
			if (isSpeedUp) {
				for (int i = 0; i < speedUpRate[speedUpLv]; i++) {
					tutorials.logic();
				}
			} else {
				tutorials.logic();
			}
		}
		if (dialog != null) {
			return;
		}
		switch (state) {
		case state_main:
		case state_weapon:
			logicNormal();
			break;
		case state_showLaser:
			logicNormal();
			logicLaser();
			break;
		}
		stepNotifications();
		stepToasts();
		
		// size() is read on every pass, so callbacks queued during this loop also run this frame
		// before the list is cleared.
		for (int i = 0; i < laters.size(); i++) {
			laters.get(i).callback(0);
		}
		laters.clear();
	}

	public void stepToasts() {
		// The index is stepped back after a removal so the element that shifts into its slot is
		// not skipped. A finished toast is removed without a final logic call.
		for (int i = 0; i < toasts.size(); i++) {
			Notification n = toasts.elementAt(i);
			if(n.finished){
				toasts.removeElement(n);
				i--;
			}else{
				n.logic();
			}
		}
	}

	private int aimTime;
	private int aimTimeLimit = 60;
	private int laserOffset;
	private float laserX;
	private float laserY = -100;
	private int laserTime = 0;
	private float laserTransparency = 0;
	private float laseralpha = 0;
	private float laserScale;
	private boolean laserAlphaAdd;
	private int laserContinueTime;
	private float laserTargetX;
	private float laserTargetY;
	private float laserDamage;

	private void logicLaser() {

		aimTime++;
		// The equality check makes the sounds start once, on the last aiming frame; damage begins
		// only on the next frame.
		if (aimTime == aimTimeLimit) {
			SoundPlayer.play(Sys.soundRoot + "sw_laser1");
			MusicPlayer.play(Sys.soundRoot + "fire");
		}
		if (aimTime > aimTimeLimit) {
			LSDefenseMapManager mm = LSDefenseMapManager.instance;
			for (BaseEnemy enemy : mm.enemies) {
				// Squared distances are compared, so no square root is needed; the hit radius is
				// 120.
				if ((laserX - enemy.x) * (laserX - enemy.x) + (laserY - enemy.y) * (laserY - enemy.y) < 120 * 120) {
					enemy.hurtByPercent(laserDamage, null);
				}
			}
			// Walking backwards keeps the remaining indices valid if hurt() removes the current
			// block from the list.
			for (int i = instance.map.crackSprList.size() - 1; i > -1; i--) {
				CrackableBlock block = instance.map.crackSprList.get(i);
				if (block.isVisible()
						&& (laserX - block.getCenterX()) * (laserX - block.getCenterX())
								+ (laserY - block.getCenterY()) * (laserY - block.getCenterY()) < 120 * 120) {
					// laserDamage is a fraction of max HP, applied on every frame the block stays
					// in range.
					block.hurt(laserDamage * block.maxHp, false, null);
				}
			}
			laserTime++;
			float laserSpeed = 5;
			// The state returns to main here, but the rest of this frame still moves and fades the
			// beam.
			if (laserTime >= laserContinueTime) {
				showControls = true;
				v3PanelIn = true;
				selectedWeapon = null;
				setState(state_main);
				MusicPlayer.stop(Sys.soundRoot + "fire");
			}
			float[] speeds = Tool.calcSpeed(laserX, laserY, laserTargetX, laserTargetY, laserSpeed);
			float dx = laserTargetX - laserX;
			float dy = laserTargetY - laserY;
			// Snapping once within one step of the target prevents overshooting and jittering
			// around it.
			if (Math.abs(dx) > laserSpeed) {
				laserX += speeds[0];
			} else {
				laserX = laserTargetX;
			}
			if (Math.abs(dy) > laserSpeed) {
				laserY += speeds[1];
			} else {
				laserY = laserTargetY;
			}

			// Over the first 50 frames, scale rises by 0.02 to exactly 1.0, and transparency
			// climbs in steps of 0.015 until it reaches about 0.3. In the last 50 frames, both
			// shrink again.
			if (laserTime < 50) {
				if (laserTransparency < 0.3f) {
					laserTransparency += 0.015f;
				}
				laserScale += 0.02f;
				if (laserScale > 1.0f) {
					laserScale = 1.0f;
				}
			} else if (laserTime > laserContinueTime - 50) {
				if (laserTransparency > 0) {
					laserTransparency -= 0.15f;
				}
				if (laserScale > 0) {
					laserScale -= 0.02f;
				}
			}
			// The glow swings between 0 and 1 at 0.025 per frame, taking 40 frames in each
			// direction.
			if (laserAlphaAdd) {
				laseralpha += 0.025f;
				if (laseralpha > 1.0f) {
					laseralpha = 1;
					laserAlphaAdd = false;
				}
			} else {
				laseralpha -= 0.025f;
				if (laseralpha < 0) {
					laseralpha = 0;
					laserAlphaAdd = true;
				}
			}
		}
	}

	private void logicNormal() {

		if (isPaused) {
			return;
		}

		// speedUpRate holds 4 and 6, so speedUpLv must be 0 or 1. Speed-up repeats whole steps
		// rather than scaling movement.
		if (isSpeedUp) {
			for (int i = 0; i < speedUpRate[speedUpLv]; i++) {
				stepPrepareInfo();
			}
		} else {
			stepPrepareInfo();
		}

		if (isSpeedUp) {
			for (int i = 0; i < speedUpRate[speedUpLv]; i++) {
				stepNormal();
			}
		} else {
			stepNormal();
		}

		// holding key code 52 fast-forwards the game by 20 extra steps
		if (Gdx.input.isKeyPressed(52)) {
			// The extra steps are also multiplied by the speed-up rate, giving up to 20 * 6 = 120
			// extra steps per frame.
			for (int index = 0; index < 20; index++) {
				if (isSpeedUp) {
					for (int i = 0; i < speedUpRate[speedUpLv]; i++) {
						stepNormal();
					}
				} else {
					stepNormal();
				}
			}
		}
	}

	public void stepNotifications() {
		for (int i = 0; i < notifications.size(); i++) {
			Notification n = notifications.elementAt(i);
			if (n.finished) {
				notifications.removeElement(n);
				i--;
			} else {
				n.logic();
			}
		}
	}

	private static final int PREPARE_STATE_PREPARE_HIDE = 0;
	private static final int PREPARE_STATE_PREPARE_SHOW = 1;
	private static final int PREPARE_STATE_PREPARE_SHOW_AND_STAY = 2;
	private static final int PREPARE_STATE_PREPARE_HIDING = 3;
	private int prepareState;
	private int prepareStep;

	private int prepareLimit;
	private int prepareStayLimit;

	/**
	 * Cycle: HIDE, then SHOW for prepareLimit steps, then SHOW_AND_STAY, then HIDING, then HIDE
	 * again. STAY and HIDING switch on the call after the counter reaches its limit, so each lasts
	 * one step longer than its limit.
	 */
	private void stepPrepareInfo() {
		if (prepareState == PREPARE_STATE_PREPARE_HIDE) {

		} else if (prepareState == PREPARE_STATE_PREPARE_SHOW) {
			if (prepareStep < prepareLimit) {
				prepareStep++;
				if (prepareStep >= prepareLimit) {
					prepareStep = 0;
					prepareState = PREPARE_STATE_PREPARE_SHOW_AND_STAY;
					// This scripted event runs only on the SHOW to STAY transition, once per wave
					// 19 of level 10. It removes block 41, sells the tower on tile (6,7) with a
					// refund, and puts a level-2 radar in its other attack mode there.
					if (level == 10 && handler.wave == 19) {

						for (int j = 0; j < map.crackSprList.size(); j++) {
							CrackableBlock block = map.crackSprList.get(j);
							if (block.id == 41) {
								block.setVisible(false);
								map.crackSprList.remove(block);
								// Breaking right after the removal keeps the index loop from
								// reading past the changed list.
								break;
							}
						}
						BaseTurret sellTower = null;
						for (BaseTurret t : turrets) {
							if (t.xTile == 6 && t.yTile == 7) {
								sellTower = t;
								// The tower is removed only after the loop exits, so the list is
								// not changed while it is being iterated.
								break;
							}
						}
						if (sellTower != null) {
							money.addValue(getSellMoney(sellTower));
							turrets.remove(sellTower);
							map.roleList.remove(sellTower);
						}

						T04_RadarTurret radar = (T04_RadarTurret) getTower(4, false);
						radar.changeAttMode();
						radar.setLevel(2);
						addTower(radar, 6, 7, false, false);

						DestroyNotification n = new DestroyNotification(5, 0);
						notifications.add(n);

						LSDefenseCover.instance.client.user.tutorialNotificationTime[13]--;
					}
				}
			}
		} else if (prepareState == PREPARE_STATE_PREPARE_SHOW_AND_STAY) {
			if (prepareStep < prepareStayLimit) {
				prepareStep++;
			} else {
				prepareStep = 0;
				prepareState = PREPARE_STATE_PREPARE_HIDING;
			}
		} else if (prepareState == PREPARE_STATE_PREPARE_HIDING) {
			if (prepareStep < prepareLimit) {
				prepareStep++;
			} else {
				prepareStep = 0;
				prepareState = PREPARE_STATE_PREPARE_HIDE;
			}
		}

	}

	private void stepNormal() {
		if (loadFinish) {
			// gameStepMM grows by 100 every third step; 30 steps add 1000.
			gameStepTic = (gameStepTic + 1) % 3;
			if (gameStepTic == 0) {
				gameStepMM += 100;
			}
			if (gameType == 0) {
				checker.logic();
			}
			handler.logic();

			// After loading, showArrows, mapEntranceArrow and arrows must all be non-null and of
			// matching length.
			for (int i = 0; i < showArrows.length; i++) {
				if (showArrows[i] > 0) {
					showArrows[i]--;
					arrows[i].playAction(mapEntranceArrow[i], -1);
				}
			}
			stepBullets();
			map.logic();
			roleMove();
		}
	}

	@Override
	public void roleMove() {//每一帧中的状况，maprole开始move
		// Turret and enemy lists are rebuilt from roleList on every step, so between rebuilds they
		// reflect the last step.
		turrets.clear();
		v3Turrets.clear();
		enemies.clear();
		for (Role start = map.roleList.start; start != null; start = start.next) {
			if (start instanceof BaseTurret) {
				BaseTurret t = (BaseTurret) start;
				turrets.add(t);
				if(t.weaponsReady){
					v3Turrets.add(t);
					// v3PanelIn is set only when the state first becomes ready. Both flags drop
					// together once no turret has weapons ready.
					if(!v3Ready){
						v3Ready = true;
						v3PanelIn = true;
					}
				}
			} else if (start instanceof BaseEnemy) {
				enemies.add((BaseEnemy) start);
			}
		}
		if(v3Turrets.size()==0){
			v3Ready = false;
			v3PanelIn = false;
		}
		// Roles move only after the lists are rebuilt, so move() sees this step's turrets and
		// enemies.
		for (Role start = map.roleList.start; start != null; start = start.next) {
			start.move(map);
		}
	}

	public void stepBullets() {
		BaseBullet bullet;
		for (int i = 0; i < mines.size(); i++) {
			bullet = mines.elementAt(i);
			// Dead bullets are cleared and removed without a final logic call; the same pattern
			// repeats for each list below.
			if (bullet.dead) {
				bullet.clear();
				mines.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}
		for (int i = 0; i < bullets.size(); i++) {
			bullet = bullets.elementAt(i);
			if (bullet.dead) {
				bullet.clear();
				bullets.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}
		for (int i = 0; i < explo_filter.size(); i++) {
			bullet = explo_filter.elementAt(i);
			if (bullet.dead) {
				bullet.clear();
				explo_filter.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}
		for (int i = 0; i < explo_normal.size(); i++) {
			bullet = explo_normal.elementAt(i);
			if (bullet.dead) {
				bullet.clear();
				explo_normal.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}
		for (int i = 0; i < explo_coins.size(); i++) {
			bullet = explo_coins.elementAt(i);
			if (bullet.dead) {
				bullet.clear();
				explo_coins.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}
		for (int i = 0; i < explo_single.size(); i++) {
			bullet = explo_single.elementAt(i);
			if (bullet.dead) {
				bullet.clear();
				explo_single.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}

		for (int i = 0; i < overSky.size(); i++) {
			bullet = overSky.elementAt(i);
			if (bullet.dead) {
				bullet.clear();
				overSky.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}

		for (int i = 0; i < pickable.size(); i++) {
			Pickable pick = pickable.elementAt(i);
			if (pick.picked) {
				pickable.removeElement(pick);
				i--;
			} else {
				pick.logic();
			}
		}

		// Particles are updated but never removed here.
		for (int i = 0; i < particles.size(); i++) {
			CatParticleSystem par = particles.elementAt(i);
			par.onUpdate();
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		switch (state) {
		case state_main:
		case state_building:
			drawNormal(g, offx, offy);
			drawUpgrade(g, false);
			break;
		case state_weapon:
			drawNormal(g, offx, offy);
			drawUpgrade(g, true);
			break;
		case state_showLaser:
			drawNormal(g, offx, offy);
			drawLaser(g, offx, offy);
			break;
		default:
			drawNormal(g, offx, offy);
			break;
		}
		if (tutorials != null) {
			tutorials.paint(g, offx, offy);
		}
	}

	private void drawLaser(Graphics g, float offx, float offy) {
		if (aimTime < aimTimeLimit) {
			// Over the aiming phase the marker grows from 0 to full size; at aimTime 30 of 60, it
			// is drawn at 120 x 60.
			float scale = (aimTime + 0.0f) / (aimTimeLimit);
			g.setFilter(true);
			g.setColor(0.2f, 1f, 0f, 1f);
			g.drawImage(laserAim.modules[0].textureRegion, laserX, laserY, 240 * scale, 120 * scale, 3);
			g.drawImage(laserAim.modules[0].textureRegion, laserX, laserY, 240 * scale, 120 * scale, 3);
			g.drawImage(laserAim.modules[0].textureRegion, laserX, laserY, 240 * scale, 120 * scale, 3);
			g.setColor(1, 1, 1, 1);
			g.setFilter(false);
		} else {
			specialWeapon.getAction(2).getFrame(0).paintFrame(g, laserX, laserY, 0, false, laserScale, laserScale);

			// The dark overlay lies between the first impact frame and the beam, and the impact
			// frame is drawn again on top.
			g.setColor(0);
			g.setAlpha(laserTransparency);
			g.fillRect(0, 0, map.mapRealWidth, map.mapRealHeight);
			g.setColor(1, 1, 1, 1);

			g.setFilter(true);
			// The beam texture scrolls 15 per frame and wraps at 307. The clip keeps it above
			// laserY.
			laserOffset += 15;
			laserOffset %= 307;
			g.setClipF(0, 0, map.mapRealWidth, laserY);
			specialWeapon.getAction(2).getFrame(1)
					.paintFrame(g, laserX, laserY + laserOffset, 0, false, laserScale, 1f);
			g.resetClip();

			specialWeapon.getAction(2).getFrame(0).paintFrame(g, laserX, laserY, 0, false, laserScale, laserScale);

			g.setAlpha(laseralpha);
			specialWeapon.getAction(2).getFrame(0).paintFrame(g, laserX, laserY, 0, false, laserScale, laserScale);
			g.setColor(1, 1, 1, 1);
			g.setFilter(false);
		}
	}

	public boolean v3PanelIn;
	public boolean v3Ready;//是否具备v3进入条件

	public void drawUpgrade(Graphics g, boolean show) {

		if (selectedTurret != null && upgradeHUDAlpha.value > 0) {
			g.setAlpha(upgradeHUDAlpha.value);

			float selectedRoleAbsX = selectedTurret.x;
			float selectedRoleAbsY = selectedTurret.y;

			float f = selectedTurret.getMaxSight(selectedTurret.level);

			// The level is raised only for drawing and restored at once, so the next level's range
			// can be previewed; levels below 2 get this preview.
			if (selectedUpgradeMenu == 0 && selectedTurret.level < 2) {
				selectedTurret.level += 1;
				selectedTurret.drawArea(g, 0, 0);
				selectedTurret.level -= 1;
			} else if (selectedUpgradeMenu == 1) {
				// Menu entry 1 draws the range in red and then resets the colour.
				g.setColor(1, 0, 0, 1f);
				selectedTurret.drawArea(g, 0, 0);
				g.setColor(1, 1, 1, 1);
			} else {
				selectedTurret.drawArea(g, 0, 0);
			}

			if (selectedTurret instanceof T07_PrismTurret) {
				((T07_PrismTurret) selectedTurret).drawBodyNoRotate(g, 0, 0);
			} else if (selectedTurret instanceof T04_RadarTurret) {
				((T04_RadarTurret) selectedTurret).drawBodyNoRotate(g, 0, 0);
			} else {
				selectedTurret.drawBody(g, 0, 0);
			}

			g.setAlpha(1);
		}
	}
}
