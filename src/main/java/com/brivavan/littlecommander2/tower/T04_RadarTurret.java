/*
 * A radar tower that does not attack; instead it scans its sight range every tick. In normal mode,
 * move calls updateSight, which links up to getEffectTurretSum nearby radar-reflecting turrets. It
 * then collects enemies and visible crackable blocks in range and hands that list to each linked
 * turret. Outside normal mode it only looks for E06 and E11 enemies, revealing them and awarding
 * experience. drawArea shows an animated sweep and link pulses, but only while this turret is
 * selected and the manager's state is 6.
 */
package com.brivavan.littlecommander2.tower;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bullet.Animation;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.enemy.CrackableBlock;
import com.brivavan.littlecommander2.enemy.E06;
import com.brivavan.littlecommander2.enemy.E11;

import java.util.Vector;

public class T04_RadarTurret extends BaseTurret {
	private int percent;
	private int percent2;
	/**
	 * Bonus to the number of turrets this radar can link, set by initAttr from the tower level and
	 * module 5.
	 */
	private int addEffectTurretSum = 0;
	private int splush[] = { 0, 0, 30 };
	private int splushLimit[] = { 10, 60, 60 };
	private boolean[] splushAdd = new boolean[3];

	/**
	 * Both lists are rebuilt every tick by updateSight: link holds nearby radar-reflecting
	 * turrets, and mons holds the enemies and blocks passed to them.
	 */
	private Vector<BaseTurret> link = new Vector<BaseTurret>();
	private Vector<BaseEnemy> mons = new Vector<BaseEnemy>();
	private Playerr radarLine;

	public T04_RadarTurret(int id, LSDefenseMap map) {
		super(id, map, false);
		setRadarReflect(false);
		radarLine = new Playerr(Sys.spriteRoot + "Effects", true, true);
		initAttr(id);
		setLevel(0);
	}

	@Override
	public void initAttr(int id) {
		int towerLvl = LSDefenseCover.instance.client.user.towerConfigs[id].level;
		float addEffectTurretSumAdd = LSDefenseCover.TOWER_POWER_ADD[id] * towerLvl;
		// The module term ranges from 1 to 20 for a non-negative module value, e.g. 45 gives 45 %
		// 20 + 1 = 6.
		int moduleAdd = LSDefenseCover.instance.client.user.towerConfigs[id].modules[5] % 20 + 1;
		addEffectTurretSum = (int) addEffectTurretSumAdd + moduleAdd;

		float r1 = LSDefenseCover.TOWER_RANGE_ADD[id] * towerLvl;
		float r3 = getMaxSight(0) * LSDefenseCover.instance.client.user.towerConfigs[id].getRangeAddPercent();
		rangeAdd = (int) (r1 + r3);

	}

	public void clear() {
		super.clear();
		if (radarLine != null) {
			radarLine.clear();
			radarLine = null;
		}
	}

	public int getEffectTurretSum() {
		// Levels 0, 1 and 2 add 3, 4 and 5 to the bonus; any other level returns a flat 3 without
		// it.
		if (level == 0) return addEffectTurretSum + 3;
		else if (level == 1) return addEffectTurretSum + 4;
		else if (level == 2) return addEffectTurretSum + 5;
		return 3;
	}

	public void drawBody(Graphics g, float offx, float offy) {
		if (cleared) return;
		// Advances the animation before drawing; drawBodyNoRotate draws without advancing it.
		anim.playAction();
		super.drawBody(g, offx, offy);
	}

	public void drawBodyNoRotate(Graphics g, float offx, float offy) {
		super.drawBody(g, offx, offy);
	}

	@Override
	public int getMaxSight(int level) {
		// Example: base sight 200, rangeAdd 20 and rank multiplier 1.0 give 220 in normal mode and
		// 330 otherwise.
		if (isNormalMode()) return (int) ((super.getMaxSight(level) + rangeAdd) * RANK_POWER_ADD[mRank]);
		else return (int) ((1.5f) * (super.getMaxSight(level) + rangeAdd) * RANK_POWER_ADD[mRank]);
	}

	public void drawArea1(Graphics g, float offx, float offy) {
		super.drawArea(g, offx, offy);
	}

	@Override
	public void drawArea(Graphics g, float offx, float offy) {
		if (cleared) return;
		// The sweep is only drawn for the selected turret while the manager's state is 6;
		// otherwise the base range drawing is used.
		if (equals(LSDefenseMapManager.instance.selectedTurret) && LSDefenseMapManager.instance.state == 6) {
			radarLine.playAction();
			// percent turns the sweep one degree per frame and wraps at 360. percent2 runs from 0
			// to 199 in steps of 4 and drives the link pulse.
			percent = (percent + 1) % 360;
			percent2 = (percent2 + 4) % 200;
			// Frames are scaled by sight over 256, e.g. a sight of 384 draws them at 1.5 times.
			float sc = getMaxSight(level) / 256f;
			g.setAlpha(0.5f);
			radarLine.getFrame(4).paintFrame(g, x + offx, y + offy, 0, false, sc, sc);
			g.setAlpha(1.0f);
			g.setFilter(true);
			radarLine.getFrame(5).paintFrame(g, x + offx, y + offy, -percent, true, sc, sc);
			g.setFilter(false);

			if (!isNormalMode()) return;
			for (int i = 0; i < link.size(); i++) {
				BaseTurret e = link.elementAt(i);
				float angle = MathUtils.atan2(y - e.getCenterY(), x - e.getCenterX()) * 57.29577795f;
				// During the first half of the percent2 cycle, the pulse grows from 0 to the
				// linked turret's area. During the second half it stays full size and fades, e.g.
				// percent2 150 gives alpha 0.5.
				if (percent2 < 100) radarLine.getFrame(6).paintFrame(g, e.getCenterX() + offx, e.getCenterY() + offy, 0, false, percent2 / 100f * e.bean.area,
						percent2 / 100f * e.bean.area);
				else {
					g.setAlpha((200 - percent2) / 100f);
					radarLine.getFrame(6).paintFrame(g, e.getCenterX() + offx, e.getCenterY() + offy, 0, false, e.bean.area, e.bean.area);
					g.setAlpha(1.0f);
				}
			}

		} else {
			drawArea1(g, offx, offy);
		}
	}

	@Override
	public void move(PMap map) {
		// This override does not call the base move, so it handles death, regeneration and the
		// radar scan itself.
		if (cleared) return;
		if (die) {
			dieStep++;
			// After dieLimit ticks of dying, the turret is deselected, hidden and removed from the
			// map's role list, and its tile is marked passable again.
			if (dieStep >= dieLimit) {
				if (equals(LSDefenseMapManager.instance.selectedTurret))
					LSDefenseMapManager.instance.selectedTurret = null;
				setVisible(false);
				map.roleList.remove(this);
				map.pass[yTile][xTile] = 0;
			}
			return;
		} else {
			if (hp <= 0) {
				die();
			}
			if (angerTime > 0) {
				angerTime--;
				// While angerTime lasts, hp regains 1 per tick up to maxHp.
				if (hp < maxHp) {
					hp += 1;
					hpAlpha = 1.0f;
				}
			}
			newBuildTower = false;

			updateSight();
		}
	}

	private void updateSight() {
		link.clear();
		mons.clear();
		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		for (BaseTurret e : mm.turrets) {
			// Allows one extra unit of distance, and stops adding once getEffectTurretSum links
			// are found.
			if (e.reflectRadar && e.getDistance(this) <= getMaxSight(level) + 1) { // 是能够反射的雷达坍塖
				link.addElement(e);
				if (link.size() >= getEffectTurretSum()) {
					break;
				}
			}
		}
		if (isNormalMode()) checkSight();
		else checkInvisible();
	}

	public void checkSight() {
		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		for (BaseEnemy e : mm.enemies) {
			if (e.getDistance(this) < getMaxSight(level)) {
				mons.addElement(e);
			}
		}
		// Only crackable blocks that are visible and within sight are added.
		for (int i = LSDefenseMapManager.instance.map.crackSprList.size() - 1; i > -1; i--) {
			CrackableBlock r = LSDefenseMapManager.instance.map.crackSprList.get(i);
			if (r.isVisible()) {
				if (r.getDistance(this) < getMaxSight(level)) {
					mons.addElement(r);
				}
			}
		}

		for (int i = 0; i < link.size() && i < getEffectTurretSum(); i++) {
			// Each linked turret is given the mons list as extra sight.
			link.elementAt(i).setExtraInSight(mons);
		}
	}

	public void checkInvisible() {
		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		for (BaseEnemy e : mm.enemies) {
			if (e instanceof E06) {
				if (e.getDistance(this) < getMaxSight(level)) {
					mons.addElement(e);
					// Each such enemy is revealed only once. The first reveal grants 3 exp and
					// spawns an effect at its position, shifted by 80 on y for E11.
					if (!e.founded) {
						e.setFounded(true);
						addExp(3);
						Animation anim = Animation.newObject(Sys.spriteRoot + "Effects", 18, true, e.x, e.y);
						LSDefenseMapManager.addExplo(anim);
					}
				}
			} else if (e instanceof E11) {
				if (e.getDistance(this) < getMaxSight(level)) {
					mons.addElement(e);
					if (!e.founded) {
						e.setFounded(true);
						addExp(3);
						Animation anim = Animation.newObject(Sys.spriteRoot + "Effects", 18, true, e.x, e.y + 80);
						LSDefenseMapManager.addExplo(anim);
					}
				}
			}
		}
	}
}
