/*
 * An anti-air turret that launches AntiAirBullet objects at its target. initAttr turns the tower
 * configuration and commander stars into attack, range and delay bonuses. setLevel sets the burst
 * count, the single delay and the number of launch points for each level. Each tick, move calls
 * att and then fireMissile once the turret can attack, sees its target and rotate returns true.
 * fireMissile cycles through launch points and registers the bullet with the map manager.
 */
package com.brivavan.littlecommander2.tower;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bullet.AntiAirBullet;
import com.brivavan.littlecommander2.enemy.BaseEnemy;

public class T05_AntiAirTurret extends BaseTurret {

	private int rocketId;
	private boolean firing;
	private float[] tempLoc = new float[2];
	/**
	 * Bullet speed, also used by fireMissile to estimate flight time.
	 */
	private int cannonBulletSpeed = 60;
	/**
	 * Number of launch points that fireMissile cycles through: 1 at levels 0 and 1, and 2 at level
	 * 2.
	 */
	private int rocketPositionSum = 1;

	public T05_AntiAirTurret(int id, LSDefenseMap map) {
		super(id, map, true);
		singleDelay = 5;
		initAttr(id);
		setLevel(0);
	}

	public void initAttr(int id) {
		int towerLvl = LSDefenseCover.instance.client.user.towerConfigs[id].level;
		float attAddPer = LSDefenseCover.TOWER_POWER_ADD[id] * LSDefenseCover.TOWER_LEVEL_ADD_PERCENT[towerLvl];
		powerAdd = (int) attAddPer;

		float r4 = getMaxAtt(0) * LSDefenseCover.instance.client.user.commanderUsedStars[0].getValue() * 0.02f;
		float per4 = getMaxAtt(0) * LSDefenseCover.instance.client.user.towerConfigs[id].getPowerAddPercent();
		powerAdd = (int) (attAddPer + r4 + per4);

		// rangeAdd is set before getMaxSight(0) so the base range bonus is included
		float r1 = rangeAdd = LSDefenseCover.TOWER_RANGE_ADD[id] * towerLvl;
		float r3 = getMaxSight(0) * LSDefenseCover.instance.client.user.towerConfigs[id].getRangeAddPercent();
		rangeAdd = (int) (r1 + r3);

		float newFPS = (30.0f / getDelay(0)) * (1 + LSDefenseCover.instance.client.user.towerConfigs[id].getSpeedAddPercent());
		delaySub = (int) (getDelay(0) - (30.0f / newFPS));
	}

	@Override
	public void setLevel(int lvl) {
		super.setLevel(lvl);
		// Levels 1 and 2 set attSum to 2 and 4 with singleDelay 8; level 0 keeps the values set by
		// the constructor and the base class.
		if (lvl == 1) {
			attSum = 2;
			singleDelay = 8;
		} else if (lvl == 2) {
			attSum = 4;
			singleDelay = 8;
		}

		if (lvl == 0) {
			rocketPositionSum = 1;
		} else if (lvl == 1) {
			rocketPositionSum = 1;
		} else if (lvl == 2) {
			rocketPositionSum = 2;
		}

		// Same delay reduction as in initAttr, redone because getDelay depends on the level.
		float newFPS = (30.0f / getDelay(lvl)) * (1 + LSDefenseCover.instance.client.user.towerConfigs[towerId].getSpeedAddPercent());
		delaySub = (int) (getDelay(lvl) - (30.0f / newFPS));
	}

	@Override
	public void move(PMap map) {
		super.move(map);
		if (cleared) return;
		// att runs before fireMissile each time both checks pass and rotate returns true.
		if (canAtt() && inSight()) {
			if (rotate()) {
				att();
				fireMissile();
			}
		}
	}

	public void getAngle() {
		// Lead time is 50 over the target's speed, capped at 40 steps; the predicted point sets
		// degree.
		int tmp = (int) (50.0f / target.getSpeed());
		if (tmp > 40) tmp = 40;
		float[] p = target.getLocationNextStep(tmp);
		tempLoc[0] = p[0];
		tempLoc[1] = p[1];
		degree = Tool.getAngleI(x, y, p[0], p[1], 180);
	}

	private void fireMissile() {
		// With one launch point rocketId stays 0; with two it alternates 1, 0, 1, starting at 1.
		rocketId = (rocketId + 1) % rocketPositionSum;
		float mx = x + anim.getCurrFrame().getCollisionArea(rocketId).centerX();
		float my = y + anim.getCurrFrame().getCollisionArea(rocketId).centerY();
		float ox = Tool.getRandom(30) - 15;
		float oy = Tool.getRandom(30) - 15;
		BaseEnemy _target = (BaseEnemy) target;
		// Flight steps are estimated as sight over bullet speed, e.g. 300 / 60 = 5, capped at 40.
		int tmp = getMaxSight(level) / cannonBulletSpeed;
		if (tmp > 40) tmp = 40;
		float[] p = target.getLocationNextStep(tmp);
		// The bullet gets level + 3, this level's splash radius, the speed, the full attack, the
		// target and the current angle.
		AntiAirBullet bullet = AntiAirBullet.newObject(map, level + 3, bean.hurtRange[level], mx, my, cannonBulletSpeed, getMaxAtt(level), _target, angle);
		bullet.setFrom(this);
		LSDefenseMapManager.addBullet(bullet);
		SoundPlayer.play(Sys.soundRoot + "t05_antiair");
	}
}
