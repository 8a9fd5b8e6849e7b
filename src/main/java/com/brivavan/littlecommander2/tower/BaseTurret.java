/*
 * A defense-map turret role. It loads per-level animations and stats from the TowerDef bean picked
 * by towerId. Each tick, move advances animation, overload self-damage, the death fade and the
 * anger countdown. canAtt paces shots, inSight picks a target by aiType, and rotate turns angle
 * toward the bearing that getAngle stores in degree. getDelay, getMaxSight and getMaxAtt all
 * derive their values from shared state: level, attMode, angerTime, mRank and the add/enhance
 * bonuses. save writes towerId before the fields that load reads, and load starts reading at x.
 */
package com.brivavan.littlecommander2.tower;

import com.badlogic.gdx.graphics.Pixmap;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.CycleNumF;
import com.brivavan.engine.util.Point;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bullet.Explo;
import com.brivavan.littlecommander2.def.TowerDef;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.enemy.CrackableBlock;
import com.brivavan.littlecommander2.enemy.TDRole;
import com.brivavan.littlecommander2.notify.DestroyNotification;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class BaseTurret extends TDRole {

	/**
	 * attMode values. SPECIAL only matters for overload-type towers: it halves the delay, scales
	 * range by 1.5, and turns on smoke and self-damage in move.
	 */
	public static final int ATT_MODE_NORMAL = 0;
	public static final int ATT_MODE_SPECIAL = 1;

	/**
	 * Toggled by changeAttMode; die and hurt put it back to NORMAL.
	 */
	public int attMode;

	/**
	 * Set once by clear so that clear runs only once and the draw methods stop.
	 */
	public boolean cleared;

	public static final int MAX_LEVEL = 3;

	/**
	 * Ids index TowerDef.datas. For area-1 towers, ids below 8 get 1000 hp and the rest get 1500.
	 */
	public static final int T00_GATLING = 0;
	public static final int T01_FROST = 1;
	public static final int T02_MISSILE = 2;
	public static final int T03_FIRE = 3;
	public static final int T04_RADAR = 4;
	public static final int T05_ANTIAIR = 5;

	public static final int T06_CANNON = 6;
	public static final int T07_PRISM = 7;
	public static final int T08_MACHINE = 8;
	public static final int T09_OIL = 9;
	public static final int T10_MINE = 10;
	public static final int T11_POISON = 11;
	public static final int T12_ENHANCE = 12;
	public static final int T13_CONDENSER = 13;
	public static final int T14_KINETIC = 14;

	// V3
	public static final int T15_V3 = 15;

	/**
	 * aiType values that inSight uses to choose among its four tracked candidates.
	 */
	public static final int AI_NEAREST = 0;
	public static final int AI_FAREST = 1;
	public static final int AI_STRONGEST = 2;
	public static final int AI_WEAKEST = 3;

	/**
	 * bulletOK matches an enemy when its walkType equals bulletType; BULLET_BOTH matches any
	 * enemy.
	 */
	public static final int BULLET_GROUND = 0;
	public static final int BULLET_SKY = 1;
	public static final int BULLET_BOTH = 2;
	/**
	 * Bonuses added to the bean values in getMaxSight and getMaxAtt.
	 */
	public T12_EnhanceTurret enhancedBy;
	public int powerEnhance;
	public int rangeAdd;
	public int powerAdd;

	/**
	 * With steps of 10 there are 36 rotation actions. The action index (angle + 5) / angleStep
	 * rounds to the nearest 10 degrees, so 220 gives 22, and 357 gives 36, which move wraps to 0.
	 */
	public int angleRotateStep = 10;
	public int angleStep = 10;
	public int aniSum = 360 / angleStep;

	public int multi = 1;

	/**
	 * attSum is the number of shots in one burst, spaced singleDelay ticks apart; delaySub lowers
	 * the pause between bursts.
	 */
	public int attSum = 1;

	public int singleDelay = 5;
	public int delaySub;

	public boolean newBuildTower;
	public int exp;
	public int mRank;

	/**
	 * mRank is the highest index whose RANK_EXP threshold has been reached, and it indexes
	 * RANK_POWER_ADD; for example exp 80 gives rank 2 and a 1.2 multiplier.
	 */
	public static final int[] RANK_EXP = { 0, 25, 75, 150 };
	public static final float[] RANK_POWER_ADD = { 1f, 1.1f, 1.2f, 1.3f };
	public TowerDef.TowerBean bean;
	public LSDefenseMapManager mm;
	public int level;
	/**
	 * Defaults that init overwrites for area 1 and 2 beans.
	 */
	public float hp = 1000, maxHp = 1000;

	public Playerr rank;
	public Playerr shadow;
	/**
	 * Counts down in drawBody; addExp sets it to 13 on a rank-up.
	 */
	public int towerFlash;

	public boolean needRotate = true;

	/**
	 * Ticks left of anger, decremented in move. angerCycle drives the red overlay alpha.
	 */
	public int angerTime;
	public CycleNumF angerCycle = new CycleNumF(true, true, 0, 0.4f, 1, 0.02f);

	public Playerr[] smoke;
	public Point[] smokePt;

	public boolean weaponsReady;

	public static Image range;

	// Id
	public int towerId;

	/**
	 * map has to be assigned before init, which reads map.mm. The range image is static, so it is
	 * loaded once and shared by all turrets.
	 */
	public BaseTurret(int id, LSDefenseMap map, boolean needRotate) {

		this.map = map;
		this.id = -1;
		this.needRotate = needRotate;
		// 设置ID
		this.towerId = id;
		// 初始化
		init();

		if (range == null) {
			range = Tool.getImage(Sys.addPngRoot + "range.png");
		}
	}

	public void initAttr(int level) {

	}

	public boolean isNewBuildTower() {
		return newBuildTower;
	}

	public void setNewBuildTower(boolean newBuildTower) {
		this.newBuildTower = newBuildTower;
	}

	/**
	 * Inverse of the current delay; for example a delay of 10 gives 3.0.
	 */
	public float getAttSpeed(int level) {
		return 30f / getDelay(level);
	}

	// 动画名称
	public Playerr[] lvAnim;

	// 动画缩放
	private int scaleIndex;

	/**
	 * The special-mode check comes before the anger check, so an overloaded tower in anger gets
	 * the 0.5 factor, not 0.25. Example: delay 20 and delaySub 4 give 16 normally, 8 in special
	 * mode and 4 in anger. The result is clamped to at least 1 so the modulo in canAtt never
	 * divides by zero.
	 */
	public int getDelay(int level) {
		if (isOverloadTypeTower() && attMode == ATT_MODE_SPECIAL) {
			int delay = (int) ((bean.delay[level] - delaySub) * 0.5f);
			if (delay < 1)
				delay = 1;
			return delay;
		}
		if (angerTime > 0) {
			int delay = (int) ((bean.delay[level] - delaySub) * 0.25f);
			if (delay < 1)
				delay = 1;
			return delay;
		}
		int delay = bean.delay[level] - delaySub;
		if (delay < 1)
			delay = 1;
		return delay;
	}

	/**
	 * Three level animations match levels 0 to 2. level is still 0 here, so the level-0 animation
	 * starts, turned toward the initial angle.
	 */
	@Override
	public void init() {

		mm = (LSDefenseMapManager) map.mm;

		bean = TowerDef.datas[towerId];

		name = bean.name;

		// 初始化角色动画
		lvAnim = new Playerr[3];
		for (int i = 0; i < lvAnim.length; i++) {
			lvAnim[i] = new Playerr(Sys.spriteRoot + bean.anim + "_" + i, true, true, false, Pixmap.Format.RGBA4444);
		}
		anim = lvAnim[level];
		anim.setAction(needRotate ? (angle + 5) / angleStep : 0, -1);
		// 播放动画
		anim.playAction();

		hpAni = new Playerr(Sys.spriteRoot + "HP", false, false, false, Pixmap.Format.RGBA4444);

		smoke = new Playerr[4];
		smokePt = new Point[4];
		// The smoke anchors use frame 3's bounds. Each random offset plus the rect origin is
		// halved by the shift, which pulls the points toward the tower origin.
		rect = anim.getFrame(3).getRectangle();
		for (int i = 0; i < smokePt.length; i++) {

			smokePt[i] = new Point();
			smokePt[i].x = (Tool.getRandom((int) (rect.width)) + (int) (rect.x)) >> 1;
			smokePt[i].y = (Tool.getRandom((int) (rect.height)) + (int) (rect.y)) >> 1;
		}

		smoke[0] = new Playerr(Sys.spriteRoot + "Smoke");
		smoke[1] = new Playerr(Sys.spriteRoot + "Smoke");
		smoke[2] = new Playerr(Sys.spriteRoot + "Flame");
		smoke[3] = new Playerr(Sys.spriteRoot + "Flame");

		shadow = new Playerr(Sys.spriteRoot + "E_Shadow", true, true, false, Pixmap.Format.RGBA4444);

		rank = new Playerr(Sys.spriteRoot + "MRank", true, true, false, Pixmap.Format.RGBA4444);

		// A bean area other than 1 or 2 keeps the 1000 default.
		if (bean.area == 1) {
			if (towerId < 8) {
				hp = 1000;
				maxHp = 1000;
			} else {
				hp = 1500;
				maxHp = 1500;
			}
		} else if (bean.area == 2) {
			hp = 2000;
			maxHp = 2000;
		}

	}

	/**
	 * Frees every animation before super.clear. lvAnim and smoke are nulled, so nothing may draw
	 * after this call; the draw methods check cleared.
	 */
	@Override
	public void clear() {
		if (cleared == false) {
			cleared = true;

			for (int i = 0; i < lvAnim.length; i++) {
				lvAnim[i].clear();
			}
			lvAnim = null;
			for (int i = 0; i < smoke.length; i++) {
				smoke[i].clear();
			}
			smoke = null;

			if (shadow != null) {
				shadow.clear();
				shadow = null;
			}

			if (hpAni != null) {
				hpAni.clear();
				hpAni = null;
			}

			if (rank != null) {
				rank.clear();
				rank = null;
			}

			super.clear();
		}
	}

	/**
	 * Only raising the level adds the hp bonus and shows the HP bar. The new animation copies
	 * action, frame, playCount and currLast so playback continues without a jump. Every call with
	 * lv 2 increments maxLvTowerBuild.
	 */
	public void setLevel(int lv) {
		int lastlevel = level;
		level = lv;
		if (level > lastlevel) {
			if (bean.area == 1) {
				hp += 500;
				maxHp += 500;
			} else if (bean.area == 2) {
				hp += 1000;
				maxHp += 1000;
			}
			hpAlpha = 1;
		}

		Playerr p = anim;
		anim = lvAnim[level];

		anim.setAction(p.currActionId, -1);
		anim.currentFrameID = p.currentFrameID;
		anim.playCount = p.playCount;
		anim.currLast = p.currLast;
		if (lv == 2) {
			mm.maxLvTowerBuild[towerId]++;
		}
	}

	/**
	 * Keeps xTile and yTile in step with the pixel position; move uses them to free pass cells.
	 */
	@Override
	public void setLocation(float x, float y) {
		xTile = (int) x / PMap.tileWH;
		yTile = (int) y / PMap.tileWH;
		super.setLocation(x, y);
	}

	/**
	 * While dying, the tower is drawn dark with alpha (dieLimit - dieStep) / dieLimit, so dieStep
	 * 25 of 100 gives 0.75, and all four smoke and flame sprites play.
	 */
	@Override
	public void drawBody(Graphics g, float offx, float offy) {
		if (cleared)
			return;

		if (die) {
			float alpha = (float) (dieLimit - dieStep) / dieLimit;

			g.setColor(0.1f, 0.1f, 0.1f, alpha);
			anim.paint(g, x + offx, y + offy);
			g.setColor(1, 1, 1, alpha);
			if (smoke != null) {
				int i;
				for (i = 0; i < smoke.length; i++) {
					smoke[i].playAction();
				}

				for (i = 0; i < smoke.length; i++) {
					smoke[i].paint(g, x + smokePt[i].x + offx, y + smokePt[i].y + offy);
				}
			}
			g.setColor(1, 1, 1, 1);
		} else {
			// Half alpha marks a tower that is still newly built; move clears that flag on its
			// next tick.
			if (isNewBuildTower())
				g.setAlpha(0.5f);
			anim.paint(g, x + offx, y + offy);

			if (enhancedBy != null) {
				g.setColor(0x8800F0FF);
				g.setFilter(true);
				anim.paint(g, x + offx, y + offy);
				g.setFilter(false);
				g.setColor(0x00FFFFFF);
			}
			// towerFlash / 2 % 2 gives two lit frames, then two unlit: 12 is lit, 11 is not, 10
			// and 9 are not, 8 is lit.
			if (towerFlash > 0) {
				towerFlash--;
				if (towerFlash / 2 % 2 == 0) {
					g.setFilter(true);
					anim.paint(g, x + offx, y + offy);
					g.setFilter(false);
				}
			}
			g.setAlpha(1);
			// First a half-black pass, then a red filtered pass whose alpha pulses with
			// angerCycle.
			if (angerTime > 0 || (isOverloadTypeTower() && attMode == ATT_MODE_SPECIAL)) {
				g.setColor(0, 0, 0, 0.5f);
				anim.paint(g, x + offx, y + offy);
				g.setColor(1, 1, 1, 1);
				angerCycle.step();
				g.setFilter(true);
				g.setColor(1, 0, 0, angerCycle.value);
				anim.paint(g, x + offx, y + offy);
				g.setColor(1, 1, 1, 1);
				g.setFilter(false);
			}

			// Damage smoke for overloaded towers: below 3/4 hp one puff, below 1/2 two, below 1/4
			// two smoke plus one flame.
			if (smoke != null && isOverload()) {
				for (int i = 0; i < smoke.length; i++) {
					smoke[i].playAction();
				}
				if (hp < maxHp / 4) {
					smoke[0].paint(g, x + smokePt[0].x + offx, y + smokePt[0].y + offy);
					smoke[1].paint(g, x + smokePt[1].x + offx, y + smokePt[1].y + offy);
					smoke[2].paint(g, x + smokePt[2].x + offx, y + smokePt[2].y + offy);
				} else if (hp < maxHp / 2) {
					smoke[0].paint(g, x + smokePt[0].x + offx, y + smokePt[0].y + offy);
					smoke[1].paint(g, x + smokePt[1].x + offx, y + smokePt[1].y + offy);
				} else if (hp < maxHp / 4 * 3) {
					smoke[0].paint(g, x + smokePt[0].x + offx, y + smokePt[0].y + offy);
				}
			}
		}

		// Rank badge offset depends on footprint; frame mRank - 1 maps ranks 1 to 3 onto frames 0
		// to 2.
		if (mRank > 0) {
			if (bean.area == 1) {
				if (towerId < 8) {
					rank.getFrame(mRank - 1).paintFrame(g, x + offx + 15, y + offy + 15);
				} else {
					rank.getFrame(mRank - 1).paintFrame(g, x + offx + 20, y + offy + 15);
				}
			} else if (bean.area == 2) {
				rank.getFrame(mRank - 1).paintFrame(g, x + offx + 60, y + offy + (40));
			}
		}

	}

	private int rotAngle, rotAngle2;

	/**
	 * Draws the range image as a square of side 2 * maxsight centred on the tower. It spins
	 * because rotAngle2 drops by one on each call.
	 */
	public void drawArea(Graphics g, float offx, float offy) {
		g.setFilter(false);
		rotAngle++;
		rotAngle2--;
		int maxsight = getMaxSight(level);
		g.draw(range.region, x + offx - maxsight, y + offy - maxsight, maxsight, maxsight, maxsight * 2, maxsight * 2, 1, 1, rotAngle2);
	}

	public void drawArea1(Graphics g, float offx, float offy) {
		g.setFilter(false);
		rotAngle++;
		rotAngle2--;
		int maxsight = getMaxSight(level);
		g.draw(range.region, x + offx - maxsight, y + offy - maxsight, maxsight, maxsight, maxsight * 2, maxsight * 2, 1, 1, rotAngle2);
	}

	/**
	 * Radius fractions that drawAreaUpgrade steps through one entry per call.
	 */
	private float upgradeAreaScale[] = { 0.2f, 0.5f, 0.7f, 0.9f, 0.95f, 1.0f, };

	/**
	 * With show true, each call moves scaleIndex one step toward the end; otherwise it moves back
	 * toward 0. The circle therefore grows from 0.2 to 1.0 of the range over five calls and
	 * shrinks back the same way.
	 */
	public void drawAreaUpgrade(Graphics g, float offx, float offy, boolean show) {
		if (show) {
			if (scaleIndex < upgradeAreaScale.length - 1) {
				scaleIndex++;
			}
		} else {
			if (scaleIndex > 0) {
				scaleIndex--;
			}
		}

		g.setFilter(false);
		rotAngle++;
		rotAngle2--;
		float maxsight = getMaxSight(level) * upgradeAreaScale[scaleIndex];

		g.draw(range.region, x + offx - maxsight, y + offy - maxsight, maxsight, maxsight, maxsight * 2, maxsight * 2, 1, 1, rotAngle2);
	}

	public Rectangle rect;

	public float hpAlpha;
	public Playerr hpAni;

	/**
	 * Shadow frames are chosen by towerId shifted by 13.
	 */
	public void drawBeforeBody0(Graphics g, float offx, float offy) {
		if (cleared)
			return;
		shadow.getFrame(towerId + 13).paintFrame(g, x + offx, y + offy);
	}

	public void drawBeforeBody1(Graphics g, float offx, float offy) {
		if (cleared)
			return;
	}

	/**
	 * The bar shows only while damaged and hpAlpha stays above 0.04. It fades by 0.02 per call,
	 * about 48 calls after hurt resets it to 1. The fill is scaled by percent and shifted left by
	 * (1 - percent) * 12.5, so half hp moves it 6.25.
	 */
	public void drawAfterBody(Graphics g, float offx, float offy) {
		if (cleared)
			return;
		if (hpAni != null) {
			if (hp > 0 && hp < maxHp && hpAlpha > 0.04f) {
				hpAlpha -= 0.02f;
				g.setAlpha(hpAlpha);
				float percent = hp / maxHp;
				hpAni.getFrame(1).paintFrame(g, x + offx - (1 - percent) * 12.5f, y + offy - rect.height, 0, true, percent, 1);
				hpAni.getFrame(0).paintFrame(g, x + offx, y + offy - rect.height);
				g.setAlpha(1);
			}
		}
	}

	public void drawAfterBody1(Graphics g, float offx, float offy) {

	}

	public void setNeedRotate(boolean needRoate) {
		this.needRotate = needRoate;
		if (!needRoate)
			anim.setAction(0);
	}

	/**
	 * No damage is taken during anger, which also stops overload drain then. When hp falls below
	 * maxHp * 0.5 + 50 an overload tower returns to normal mode; with maxHp 1000 the threshold is
	 * 550, so going from 560 to 540 switches it.
	 */
	public void hurt(float hp) {
		if (angerTime > 0)
			return;
		float lasthp = this.hp;
		this.hp -= hp;
		hpAlpha = 1;

		if (lasthp > maxHp * 0.5f + 50 && this.hp < maxHp * 0.5f + 50 && isOverloadTypeTower()) {
			attMode = ATT_MODE_NORMAL;
		}
	}

	public boolean die;
	public int dieStep, dieLimit = 100;

	/**
	 * While dying, this branch returns early. After dieLimit ticks it removes the tower and frees
	 * its pass cell, or the 2x2 block for area 2.
	 */
	@Override
	public void move(PMap map) {
		if (die) {
			dieStep++;
			if (dieStep >= dieLimit) {
				if (equals(LSDefenseMapManager.instance.selectedTurret))
					LSDefenseMapManager.instance.selectedTurret = null;
				setVisible(false);
				map.roleList.remove(this);
				map.pass[yTile][xTile] = 0;
				if (bean.area == 2) {
					map.pass[yTile + 1][xTile] = 0;
					map.pass[yTile][xTile + 1] = 0;
					map.pass[yTile + 1][xTile + 1] = 0;
				}
			}
			return;
		}

		newBuildTower = false;

		anim.playAction();
		// Recomputes the facing action every tick and wraps 36 back to 0.
		anim.currActionId = needRotate ? (angle + 5) / angleStep : 0;
		if (anim.currActionId >= aniSum) {
			anim.currActionId -= aniSum;
		}

		if (anim.currentFrameID >= anim.getCurrActionFrameSum()) {
			anim.currentFrameID -= anim.getCurrActionFrameSum();
		}

		// When the one-shot attack action finishes, attking is cleared and the looping idle action
		// restarts.
		if (anim.isEnd()) {
			attking = false;
			anim.setAction(needRotate ? (angle + 5) / angleStep : 0, -1);
			anim.playAction();
		}
		// Overload drains maxHp / 1800 per tick, so 1800 ticks empty a full tower. Crossing 3/4,
		// 1/2 and 1/4 each spawns one explosion.
		if (isOverload()) {
			float lasthp = hp;
			hurt(maxHp / 1800f);
			if (lasthp > maxHp / 4 && hp <= maxHp / 4) {
				LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, x, y, true));
			} else if (lasthp > maxHp / 2 && hp <= maxHp / 2) {
				LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, x, y, true));
			} else if (lasthp > maxHp / 4 * 3 && hp <= maxHp / 4 * 3) {
				LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, x, y, true));
			}
		}

		if (hp <= 0) {
			die();
		}

		// Runs in the tick where die() was just called, so it only advances dieStep to 1 unless
		// dieLimit is 1 or less.
		if (die) {
			dieStep++;
			if (dieStep >= dieLimit) {
				setVisible(false);
				map.roleList.remove(this);
				if (bean.area == 1) {
					map.pass[(int) y / PMap.tileWH][(int) x / PMap.tileWH] = 0;
				} else if (bean.area == 2) {
					map.pass[(int) y / PMap.tileWH][(int) x / PMap.tileWH] = 0;
					map.pass[(int) y / PMap.tileWH + 1][(int) x / PMap.tileWH] = 0;
					map.pass[(int) y / PMap.tileWH][(int) x / PMap.tileWH + 1] = 0;
					map.pass[(int) y / PMap.tileWH + 1][(int) x / PMap.tileWH + 1] = 0;
				}

				if (equals(LSDefenseMapManager.instance.selectedTurret))
					LSDefenseMapManager.instance.selectedTurret = null;
			}
		}

		// Anger regenerates 1 hp per tick up to maxHp.
		if (angerTime > 0) {
			angerTime--;
			if (hp < maxHp) {
				hp += 1;
				hpAlpha = 1;
			}
		}
	}

	public void die() {
		attMode = ATT_MODE_NORMAL;
		LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, x, y, true));
		die = true;
		dieStep = 0;
	}

	/**
	 * Towers that do not rotate use action 1 for attacking and 0 for idle. canAtt stays false
	 * until canAtt() grants the next shot.
	 */
	public void att() {
		canAtt = false;
		attking = true;
		anim.setAction(needRotate ? (angle + 5) / angleStep : 1, 1, false);
	}

	public void att(float x, float y) {
		canAtt = false;
		attking = true;
		anim.setAction(needRotate ? (angle + 5) / angleStep : 1, 1, false);
	}

	/**
	 * angle is the current facing; degree is the target bearing that rotate turns toward.
	 */
	public int angle = 220;
	public int degree = 220;

	public int attDelayStep, attSumStep, singleDelayStep;
	public boolean canAtt = false;

	/**
	 * Snapshot taken by saveState at the start of canAtt(), so a caller can undo a tick's pacing
	 * with restoreState.
	 */
	private int st_attDelayStep, st_attSumStep, st_singleDelayStep;
	private boolean st_canAtt;

	public boolean attking = false;

	public ArrayList<BaseEnemy> inSight = new ArrayList<BaseEnemy>();
	public ArrayList<BaseEnemy> extraSight = new ArrayList<BaseEnemy>();
	public boolean reflectRadar = true;

	/**
	 * Once granted, canAtt stays true until att() clears it. Example with attSum 1 and delay 3: at
	 * attDelayStep 0 a shot is granted and attDelayStep becomes 1; the next calls take it to 2 and
	 * then 0; the call after that grants again. With attSum above 1, shots inside a burst are
	 * spaced by singleDelay ticks.
	 */
	public boolean canAtt() {
		if (die)
			return false;
		if (canAtt)
			return true;
		saveState();

		if (attDelayStep == 0) {
			if (attSumStep < attSum) {
				if (singleDelayStep == 0) {
					attSumStep++;
					canAtt = true;
				}
				singleDelayStep = singleDelay == 0 ? 0 : (singleDelayStep + 1) % singleDelay;
			}
			if (attSumStep >= attSum) {
				attSumStep = 0;
				singleDelayStep = 0;
				attDelayStep = getDelay(level) > 0 ? (attDelayStep + 1) % getDelay(level) : 0;
			}
		} else {
			attDelayStep = getDelay(level) > 0 ? (attDelayStep + 1) % getDelay(level) : 0;
		}
		return canAtt;
	}

	public void saveState() {
		st_canAtt = canAtt;
		st_attDelayStep = attDelayStep;
		st_attSumStep = attSumStep;
		st_singleDelayStep = singleDelayStep;
	}

	public void restoreState() {
		canAtt = st_canAtt;
		attDelayStep = st_attDelayStep;
		attSumStep = st_attSumStep;
		singleDelayStep = st_singleDelayStep;
	}

	public int aiType;

	/**
	 * Manually aimed enemies take priority, then aimed blocks. Either one counts when in range or
	 * present in extraSight, and it is checked with fit rather than bulletOK.
	 */
	public boolean inSight() {
		inSight.clear();
		if (mm.aimedEnemy != null) {
			BaseEnemy e = mm.aimedEnemy;
			if (e.hp > 0 && e.fit(bean.bulletType)) {
				if (contains(extraSight, e) || e.getDistance(this) <= getMaxSight(level)) {

					inSight.add(e);
					target = e;
					getAngle();
					extraSight.clear();
					return true;
				}
			}
		}
		if (mm.aimedBlock != null) {
			BaseEnemy e = mm.aimedBlock;
			if (e.hp > 0 && e.fit(bean.bulletType)) {
				if (contains(extraSight, e) || e.getDistance(this) <= getMaxSight(level)) {
					inSight.add(e);
					target = e;
					getAngle();
					extraSight.clear();
					return true;
				}
			}
		}
		BaseEnemy tmp, nearest = null, faest = null, weakest = null, strongest = null;
		float faestDistance = 0, nearestDistance = 999999;
		float weakestHp = 999999;
		float strongestHp = 0;

		// This local shadows the field and reads the static instance.
		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		// Every living enemy in range that bulletOK accepts goes into inSight. The farthest
		// candidate is the one with the largest moveDistance, not the largest distance from the
		// tower.
		for (BaseEnemy e : mm.enemies) {
			e.tempDistance = e.getDistance(this);
			if (e.hp > 0 && e.tempDistance <= getMaxSight(level)) {
				if (bulletOK(e)) {
					inSight.add(e);
					if (nearestDistance > e.tempDistance) {
						nearestDistance = e.tempDistance;
						nearest = e;
					}
					if (faestDistance < e.moveDistance) {
						faestDistance = e.moveDistance;
						faest = e;
					}
					if (weakestHp > e.hp) {
						weakestHp = e.hp;
						weakest = e;
					}
					if (strongestHp < e.hp) {
						strongestHp = e.hp;
						strongest = e;
					}
				}
			}
		}

		// Radar-supplied enemies compete for target but are not added to inSight, and
		// CrackableBlocks among them are skipped. Their tempDistance is whatever was last
		// computed, which is this tick's value for members of mm.enemies.
		for (int i = 0; i < extraSight.size(); i++) {
			tmp = extraSight.get(i);
			if (!(tmp instanceof CrackableBlock) && tmp.hp > 0) {
				if (bulletOK(tmp)) {
					if (nearestDistance > tmp.tempDistance) {
						nearestDistance = tmp.tempDistance;
						nearest = tmp;
					}
					if (faestDistance < tmp.moveDistance) {
						faestDistance = tmp.moveDistance;
						faest = tmp;
					}
					if (weakestHp > tmp.hp) {
						weakestHp = tmp.hp;
						weakest = tmp;
					}
					if (strongestHp < tmp.hp) {
						strongestHp = tmp.hp;
						strongest = tmp;
					}
				}

			}
		}

		// If aiType is outside 0 to 3, target keeps its previous value.
		if (aiType == AI_FAREST) {
			target = faest;
		} else if (aiType == AI_NEAREST) {
			target = nearest;
		} else if (aiType == AI_STRONGEST) {
			target = strongest;
		} else if (aiType == AI_WEAKEST) {
			target = weakest;
		}
		// extraSight is emptied on every call, so radar must resupply it before each call.
		extraSight.clear();

		if (target != null) {
			getAngle();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Membership test by equals.
	 */
	public boolean contains(ArrayList<BaseEnemy> extraSight, BaseEnemy e) {
		BaseEnemy tmp;
		for (int i = 0; i < extraSight.size(); i++) {
			tmp = extraSight.get(i);
			if (e.equals(tmp)) {
				return true;
			}
		}
		return false;
	}

	public boolean bulletOK(BaseEnemy e) {
		if (e.bean.walkType == bean.bulletType)
			return true;
		if (bean.bulletType == BULLET_BOTH)
			return true;
		return false;
	}

	/**
	 * In special mode the range is scaled by 1.5 and truncated: 100 + 20 gives 180.
	 */
	public int getMaxSight(int level) {
		if (isOverloadTypeTower() && attMode == ATT_MODE_SPECIAL) {
			return (int) ((rangeAdd + bean.maxsight[level]) * 1.5f);
		}
		return rangeAdd + bean.maxsight[level];
	}

	public int getGuardSight(int level) {
		return getMaxSight(level) + 90;
	}

	/**
	 * Example: maxatt 50, powerAdd 10 and rank 2 give 72; anger triples that to 216.
	 */
	public int getMaxAtt(int level) {
		if (angerTime > 0) {
			return (int) ((powerAdd + powerEnhance + bean.maxatt[level]) * RANK_POWER_ADD[mRank] * 3);
		}
		return (int) ((powerAdd + powerEnhance + bean.maxatt[level]) * RANK_POWER_ADD[mRank]);
	}

	public int getHurtRange(int level) {
		return bean.hurtRange[level];
	}

	public float getSlowEff(int level) {
		return bean.slowEff[level];
	}

	/**
	 * Example with buildMoney 100, give-back 0.2, money[0] 50 and level 1: a new tower refunds 80
	 * + 40 = 120. Otherwise it refunds 40 + 20 = 60, scaled by hp / maxHp, so 30 at half hp. The
	 * += with a float truncates to int.
	 */
	public int getSellMoney() {
		int realSell = 0;
		int build = Math.round(bean.buildMoney * (1 - mm.moneyGiveBackPercent));
		if (isNewBuildTower()) {
			realSell += build;
			for (int i = 0; i < level; i++) {
				realSell += Math.round(bean.money[i] * (1 - mm.moneyGiveBackPercent));
			}
		} else {
			realSell += build * 0.5f;
			for (int i = 0; i < level; i++) {
				realSell += Math.round(bean.money[i] * (1 - mm.moneyGiveBackPercent) * 0.5f);
			}
			realSell = (int) (realSell * hp / maxHp);
		}
		if (realSell < 0)
			realSell = 0;
		return realSell;
	}

	/**
	 * Radar hands over enemies here; a tower with reflectRadar false ignores them.
	 */
	public void setExtraInSight(Vector<BaseEnemy> mons) {
		if (reflectRadar == false) {
			return;
		}
		for (int i = 0; i < mons.size(); i++) {
			extraSight.add(mons.get(i));
		}
	}

	/**
	 * target must be non-null; both callers set it first.
	 */
	public void getAngle() {
		degree = Tool.getAngleI(x, y, target.getCenterX(), target.getCenterY(), 180);
	}

	/**
	 * Turns one step toward degree by the shorter way around the circle, and returns true once
	 * within angleStep. Example: angle 350 and degree 10 differ by 340, so angle goes to 360,
	 * which % 360 makes 0; the next call moves it to 10.
	 */
	public boolean rotate() {
		if (Math.abs(degree - angle) < angleStep) {
			return true;
		}

		if (Math.abs(angle - degree) < 180) {
			angle += angle > degree ? -angleRotateStep : angleRotateStep;
		} else {
			angle -= angle > degree ? -angleRotateStep : angleRotateStep;
		}

		angle = (angle + 360) % 360;

		return false;
	}

	protected void playAniState(PMap map) {

	}

	/**
	 * Overloaded means an overload-type id running in SPECIAL mode.
	 */
	public boolean isOverload() {
		return (isOverloadTypeTower() && !isNormalMode());
	}

	public boolean isOverloadTypeTower() {
		return (towerId == T00_GATLING || towerId == T01_FROST || towerId == T02_MISSILE || towerId == T03_FIRE || towerId == T05_ANTIAIR || towerId == T06_CANNON
				|| towerId == T07_PRISM);
	}

	public boolean isNormalMode() {
		return (attMode == ATT_MODE_NORMAL);
	}

	/**
	 * Field order here is the order load reads back, after towerId.
	 */
	public void save(DataBase dataBase) {
		dataBase.putShort(towerId);
		dataBase.putFloat(x);
		dataBase.putFloat(y);
		dataBase.putShort(level);
		dataBase.putShort(angle);
		dataBase.putShort(attDelayStep);
		dataBase.putShort(attSumStep);
		dataBase.putShort(singleDelayStep);
		dataBase.putFloat(hp);

		anim.save(dataBase);
	}

	/**
	 * setLocation also recomputes the tile fields that move uses on death.
	 */
	public void load(DataInputStream d) throws IOException {
		x = d.readFloat();
		y = d.readFloat();
		setLocation(x, y);
		int lv = d.readShort();
		// setLevel steps up one level at a time so each step adds its hp bonus, and a level-2
		// tower bumps maxLvTowerBuild. hp is read afterwards so the saved value wins.
		for (int i = level + 1; i <= lv; i++) {
			setLevel(i);
		}
		angle = d.readShort();
		attDelayStep = d.readShort();
		attSumStep = d.readShort();
		singleDelayStep = d.readShort();

		hp = d.readFloat();

		anim.load(d);
	}

	/**
	 * Toggles the mode and clears the new-build flag, which drops the refund to the halved,
	 * hp-scaled rate.
	 */
	public void changeAttMode() {
		if (attMode == ATT_MODE_NORMAL) {
			attMode = ATT_MODE_SPECIAL;
		} else if (attMode == ATT_MODE_SPECIAL) {
			attMode = ATT_MODE_NORMAL;
		}
		newBuildTower = false;
	}

	public void setRadarReflect(boolean reflect) {
		reflectRadar = reflect;
	}

	public boolean couldEnhance() {
		return (towerId != T04_RADAR && towerId != T12_ENHANCE);
	}

	/**
	 * Restarts the red pulse from 0 each time anger begins.
	 */
	public void setOnAnger(int time) {
		angerTime = time;

		angerCycle.add = true;
		angerCycle.cycle = true;
		angerCycle.value = 0;
	}

	/**
	 * Draws 2 * w - 1 parallel lines offset horizontally; i = 0 draws the centre line twice.
	 */
	public void drawLine(Graphics g, int x, int y, int tox, int toy, int w) {
		int i;
		for (i = 0; i < w; i++) {
			g.drawLine(x - i, y, tox - i, toy);
			g.drawLine(x + i, y, tox + i, toy);
		}
	}

	/**
	 * Normalizes by Manhattan distance: dx 3, dy 4 and spd 7 give (3, 4). Equal points make dis 0,
	 * and the float division gives NaN.
	 */
	public float[] calcSpeed(float ex, float ey, float tox, float toy, int spd) {
		float[] t = new float[2];
		float dx = tox - ex, dy = toy - ey;
		float dis = Math.abs(dx) + Math.abs(dy);
		t[0] = dx / dis * spd;
		t[1] = dy / dis * spd;
		return t;
	}

	/**
	 * Adding 1 to exp 74 reaches 75, which is rank 2. A rank-up flashes the tower, plays a sound
	 * and, while tutorial counter 14 is positive, queues a notification and decrements that
	 * counter.
	 */
	public void addExp(int exp) {
		this.exp += exp;
		int lastMR = mRank;
		for (int i = 0; i < RANK_EXP.length; i++) {
			if (this.exp >= RANK_EXP[i]) {
				mRank = i;
			}
		}

		if (mRank > lastMR) {
			towerFlash = 13;
			SoundPlayer.play(Sys.soundRoot + "levelup");
			if (LSDefenseCover.instance.client.user.tutorialNotificationTime[14] > 0) {
				DestroyNotification n = new DestroyNotification(6, 0);
				LSDefenseMapManager.notifications.add(n);
				LSDefenseCover.instance.client.user.tutorialNotificationTime[14]--;
			}
		}
	}
}
