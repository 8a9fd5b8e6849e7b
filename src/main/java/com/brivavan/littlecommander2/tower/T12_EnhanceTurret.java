/*
 * Support tower that, in normal mode, raises the attack of a limited number of nearby ordinary
 * turrets, and in the other mode pays out money instead. Each tick, move calls updatePower. That
 * method counts the in-range turrets that already name this tower in enhancedBy. While slots are
 * free, it rebuilds link, orders and trims it, and writes each member's powerEnhance.
 * changeAttMode and clear undo those fields for turrets in range, and drawBeforeBody1 draws an
 * L-shaped beam with a moving pulse to each linked turret.
 */
package com.brivavan.littlecommander2.tower;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bullet.Coins;

import java.util.Vector;

public class T12_EnhanceTurret extends BaseTurret {
	private int[] splush = new int[] { 0, 0, 30 },
			splushLimit = new int[] { 10, 60, 60 };
	private int moneyCount;
	public int allMoney;
	private boolean[] splushAdd = new boolean[3];
	/**
	 * Pulse position for each beam, indexed like link; setLevel sizes it to the link capacity.
	 */
	private float currLen[] = new float[3];
	private Vector<BaseTurret> link = new Vector<BaseTurret>();
	private Playerr line;

	public T12_EnhanceTurret(int towerId, LSDefenseMap map) {
		super(towerId, map, true);
		setNeedRotate(false);
		setRadarReflect(false);
		line = new Playerr(Sys.spriteRoot + "Effects", true, true);
		initAttr(towerId);
		setLevel(0);
	}

	/**
	 * powerAdd gains three per grade of module slot 5: modules[5] = 23 gives 23 % 20 + 1 = 4,
	 * which adds 12.
	 */
	public void initAttr(int towerId) {
		int level = LSDefenseCover.instance.client.user.towerConfigs[towerId].level;
		float a = LSDefenseCover.TOWER_POWER_ADD[towerId] * level;
		float b = 0;
		int id = LSDefenseCover.instance.client.user.towerConfigs[towerId].modules[5];
		int level1 = id % 20 + 1;
		powerAdd = (int) (a + b + level1 * 3);

		float a1 = rangeAdd = LSDefenseCover.TOWER_RANGE_ADD[towerId] * level;
		float b1 = getMaxSight(0)
				* LSDefenseCover.instance.client.user.towerConfigs[towerId]
						.getRangeAddPercent();
		rangeAdd = (int) (a1 + b1);
	}

	public void changeAttMode() {
		super.changeAttMode();
		// Leaving normal mode clears enhancedBy and powerEnhance on the in-range turrets this
		// tower boosted.
		if (!isNormalMode()) {
			for (Role r = map.roleList.start; r != null; r = r.next) {
				if (r instanceof BaseTurret && !(r instanceof T12_EnhanceTurret)
						&& !(r instanceof T04_RadarTurret)) {
					if (r.getDistance(this) < getMaxSight(level)) {
						BaseTurret btr = (BaseTurret) r;
						if (btr.enhancedBy != null
								&& btr.enhancedBy.equals(this)) {
							btr.enhancedBy = null;
							btr.powerEnhance = 0;
						}
					}
				}
			}
		}

	}

	public void clear() {
		super.clear();
		if (line != null) {
			line.clear();
			line = null;
		}

		// Releases boosted turrets in range the same way, so none keeps a boost from a removed
		// tower.
		for (Role r = map.roleList.start; r != null; r = r.next) {
			if (r instanceof BaseTurret && !(r instanceof T12_EnhanceTurret)
					&& !(r instanceof T04_RadarTurret)) {
				if (r.getDistance(this) < getMaxSight(level)) {
					BaseTurret btr = (BaseTurret) r;
					if (btr.enhancedBy != null && btr.enhancedBy.equals(this)) {
						btr.enhancedBy = null;
						btr.powerEnhance = 0;
					}
				}
			}
		}
	}

	public void setLevel(int level) {
		int previouslevel = this.level;
		this.level = level;
		// Upgrades only: area 1 adds 500 to hp and maxHp, and area 2 adds 1000.
		if (level > previouslevel) {
			if (bean.area == 1) {
				hp += 500;
				maxHp += 500;
			} else if (bean.area == 2) {
				hp += 1000;
				maxHp += 1000;
			}
			hpAlpha = 1;
		}
		Playerr prev = anim;
		anim = lvAnim[level];
		anim.setAction(prev.currActionId, -1);
		if (level == 2) {
			mm.maxLvTowerBuild[towerId]++;
		}
		// Re-sizing restarts every beam pulse from the tower.
		currLen = new float[getEffectTurretSum()];
		// delaySub = delay - delay / (1 + speed bonus): delay 30 with a 0.5 bonus gives fps 1.5
		// and delaySub 30 - 20 = 10.
		float fps = 30.f
				/ getDelay(level) * ((LSDefenseCover.instance.client.user.towerConfigs[towerId]
						.getSpeedAddPercent())+1);
		delaySub = (int) (getDelay(level) - 30.f / fps);
	}

	public int getEffectTurretSum() {
		int maxLink = 3;
		if (level == 0) {
			maxLink = 3;
		} else if (level == 1) {
			maxLink = 4;
		} else if (level == 2) {
			maxLink = 5;
		}
		return maxLink;
	}

	public void drawBeforeBody1(Graphics g, float offx, float offy) {
		if (!cleared) {
			if (isNormalMode()) {
				for (int i = 0; i < link.size(); i++) {
					BaseTurret btr = link.elementAt(i);
					// The horizontal leg runs to the linked turret's x and the vertical leg runs
					// from there to its y; legs of 10 pixels or less are skipped.
					float a = btr.x - x;
					float b = btr.y - y;
					int flag = a > 0 ? 1 : -1;
					int ftg = b > 0 ? 1 : -1;
					float scale = a / 50;
					float yscale = b / 50;
					g.setAlpha(.7f);
					if (Math.abs(a) > 10) {
						line.getFrame(0).paintFrame(g, x + offx + a / 2, y + offy, 0, false, scale, 2.5f);
					}
					if (Math.abs(b) > 10) {
						line.getFrame(1).paintFrame(g, x + offx + a + .5f, y + offy + b / 2, 0, false, yscale,
								2.5f);
					}
					g.setAlpha(1);
					// The pulse moves 10 pixels a frame, or 20 at 0.3 scale within 20 pixels of
					// the corner, and restarts past the path's end; for a = 100 and b = 40 the
					// fast stretch is 80 to 120 and the reset comes after 140.
					currLen[i] += 10;
					float percent = 1;
					if (currLen[i] > Math.abs(a) - 20 && currLen[i] < Math.abs(a) + 20) {
						currLen[i] += 10;
						percent = .3f;
					}
					if (currLen[i] > Math.abs(a) + Math.abs(b)) {
						currLen[i] = 0;
					}
					if (currLen[i] < Math.abs(a)) {
						line.getFrame(2).paintFrame(g, x + offx + flag * currLen[i], y + offy, 0, false, percent, 1);
					} else {
						line.getFrame(2).paintFrame(g, x + offx + a, y + offy + ftg * (currLen[i] - Math.abs(a)), 90,
								false, percent, 1);
					}
				}
			}
		}
	}

	public void move(PMap m) {
		anim.playAction();
		super.move(m);
		if (!cleared) {
			newBuildTower = false;
			updatePower();
		}
	}

	/**
	 * Doubling during angerTime also doubles the boost in updatePower and shortens the coin
	 * interval.
	 */
	public int getMaxAtt(int level) {
		if (angerTime > 0) {
			return super.getMaxAtt(level) * 2;
		}
		return super.getMaxAtt(level);
	}

	private void updatePower() {
		if (hp <= 0) {
			return;
		}
		if (isNormalMode()) {
			// sum becomes the free slot count; when it reaches 0, link and the current boosts stay
			// untouched.
			int sum = getEffectTurretSum();
			for (Role r = map.roleList.start; r != null; r = r.next) {
				if (r instanceof BaseTurret && !(r instanceof T12_EnhanceTurret)
						&& !(r instanceof T04_RadarTurret)) {
					if (r.getDistance(this) < getMaxSight(level)) {
						BaseTurret btr = (BaseTurret) r;
						if (btr.enhancedBy != null && btr.enhancedBy.equals(this)) {
							sum--;
						}
					}
				}
			}
			if (sum > 0) {
				link.clear();
				// Candidates skip turrets owned by another enhancer and have their boost reset, so
				// any trimmed off below end up with none.
				for (BaseTurret t : LSDefenseMapManager.instance.turrets) {
					if (!(t instanceof T12_EnhanceTurret) && !(t instanceof T04_RadarTurret)) {
						BaseTurret btr = t;
						if (t.getDistance(this) < getMaxSight(level)) {
							if (btr.enhancedBy != null && !btr.enhancedBy.equals(this)) {
								continue;
							}
							btr.enhancedBy = null;
							btr.powerEnhance = 0;
							link.add(btr);
						}
					}
				}
				// Swaps a later turret forward when the earlier one's sell value is below the
				// later one's build cost, so pricier turrets tend to survive the trim.
				for (int i = 0; i < link.size(); i++) {
					for (int j = i + 1; j < link.size(); j++) {
						BaseTurret t1 = link.get(i);
						BaseTurret t2 = link.get(j);
						if (t1.getSellMoney() < t2.bean.buildMoney) {
							link.set(i, t2);
							link.set(j, t1);
						}
					}
				}
				while (link.size() > getEffectTurretSum()) {
					link.remove(link.size() - 1);
				}
				for (int i = 0; i < link.size(); i++) {
					BaseTurret btr = link.get(i);
					btr.enhancedBy = this;
					// getMaxAtt works as a percent of the turret's attack: powerAdd 20, maxatt 80
					// and getMaxAtt 25 give (20 + 80) * 25 / 100 = 25.
					btr.powerEnhance = (btr.powerAdd + btr.bean.maxatt[btr.level]) * getMaxAtt(level) / 100;
				}
			}
		} else {
			// Money mode pays 5, 8 or 10 by level every 150000 / (att * 10) ticks; maxAtt 100
			// gives att 150 and a payout every 100 ticks.
			moneyCount++;
			int step = 5;
			if (level == 0) {
				step = 5;
			} else if (level == 1) {
				step = 8;
			} else if (level == 2) {
				step = 10;
			}
			int att = (int) (getMaxAtt(level) * .6f + 90);
			if (moneyCount >= 150000 / (att * 10)) {
				moneyCount = 0;
				LSDefenseMapManager.addExplo(
						Coins.newObject(Sys.spriteRoot + "Bullet00", 1, x, y - height, false, step));
				LSDefenseMapManager.instance.addMoney(step);
				allMoney += step;
			}
		}
	}

}
