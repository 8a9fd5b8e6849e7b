/*
 * Missile turret that launches one missile at the target enemy per attack, an air missile for
 * planes and a ground missile for other enemies. initAttr turns the user's saved upgrade into
 * powerAdd, rangeAdd and delaySub. setLevel sets the in-battle level; at level 2 it also sets
 * attSum and singleDelay, and getMaxAtt cuts damage per missile to 75%. move gates each shot on
 * cleared, canAtt, inSight and rotate, then runs att and fireMissile, which alternates the launch
 * point between two collision areas.
 */
package com.brivavan.littlecommander2.tower;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bullet.Missile;
import com.brivavan.littlecommander2.bullet.Missile4Air;
import com.brivavan.littlecommander2.enemy.BaseEnemy;

/**
 * @Descroption 导弹炮
 */
public class T02_MissileTurret extends BaseTurret {
	
	/**
	 * Collision area the next missile launches from; it goes 1, 0, 1, … starting with 1.
	 */
	private int attPosition;
	
	public T02_MissileTurret(int type, LSDefenseMap map) {
		super(type, map, true);
		initAttr(type);
		setLevel(0);
	}

	@Override
	public void initAttr(int type) {
		int level = LSDefenseCover.instance.client.user.towerConfigs[type].level;
		float powerAdd1 = LSDefenseCover.TOWER_POWER_ADD[type] * LSDefenseCover.TOWER_LEVEL_ADD_PERCENT[level];
		powerAdd = (int) powerAdd1;
		powerAdd = (int) (powerAdd1 + getMaxAtt(0) * LSDefenseCover.instance.client.user.commanderUsedStars[0].getValue() * 0.02f + getMaxAtt(0) * LSDefenseCover.instance.client.user.towerConfigs[type].getPowerAddPercent());
		// The level range is stored before getMaxSight(0) is called on the next line.
		rangeAdd = LSDefenseCover.TOWER_RANGE_ADD[type] * level;
		rangeAdd = (int) (rangeAdd + getMaxSight(0) * LSDefenseCover.instance.client.user.towerConfigs[type].getRangeAddPercent());
		
		float infps = 30f;
		float maxfps = 30f/getDelay(0);
		maxfps *= (1f + LSDefenseCover.instance.client.user.towerConfigs[type].getSpeedAddPercent());
		delaySub = (int) (getDelay(0) - infps/maxfps);
	}
	
	@Override
	public void setLevel(int level) {
		super.setLevel(level);
		if(level==2) {
			// attSum and singleDelay are set only for level 2; other levels keep their current
			// values.
			attSum = 2	;
			singleDelay = 8;
		}
		
		float infps = 30f;
		float maxfps = 30f/getDelay(level);
		maxfps *= (1f + LSDefenseCover.instance.client.user.towerConfigs[towerId].getSpeedAddPercent());
		delaySub = (int) (getDelay(level) - infps/maxfps);
	}
	
	@Override
	public int getMaxAtt(int level) {
		// At level 2 each missile does 75% of the base value: 100 becomes 75, truncated by the int
		// cast.
		return level == 2?(int)(super.getMaxAtt(level)*0.75f):super.getMaxAtt(level);
	}

	@Override
	public void move(PMap map) {
		super.move(map);
		
		if (cleared) {
			return;
		}
		if (!canAtt()) {
			return;
		}
		if (!inSight()) {
			return;
		}
		if (!rotate()) {
			return;
		}
		
		att();
		
		fireMissile();
	}
	
	private void fireMissile() {
		BaseEnemy enemy = (BaseEnemy) target;
		int att = getMaxAtt(level);
		// Small vehicles take double damage: a level-2 att of 75 becomes 150.
		if (enemy.isSmallVehicle()) {
			att = att * 2;
		}
		// Advances before use, so at every level the first missile leaves from area 1 and the next
		// from area 0.
		attPosition = (attPosition + 1) % 2;
		if(level == 2) {
			float mx = x+this.anim.getCurrFrame().getCollisionArea(attPosition).centerX();
			float my = y+this.anim.getCurrFrame().getCollisionArea(attPosition).centerY();
			// Planes get a Missile4Air and other enemies a Missile; each is tagged with this
			// turret through setFrom and added through addBullet.
			if(enemy.isPlane()) {
				Missile4Air m = Missile4Air.newObject(map, level, bean.hurtRange[level], mx, my, 1, att, enemy);
				m.setFrom(this);
				LSDefenseMapManager.addBullet(m);
			} else {
				Missile m = Missile.newObject(map, level, bean.hurtRange[level], mx, my, 5, att, enemy);
				m.setFrom(this);
				LSDefenseMapManager.addBullet(m);
			}
		} else {
			float mx = x+this.anim.getCurrFrame().getCollisionArea(attPosition).centerX();
			float my = y+this.anim.getCurrFrame().getCollisionArea(attPosition).centerY();
			if(enemy.isPlane()) {
				Missile4Air m = Missile4Air.newObject(map, level, bean.hurtRange[level], mx, my, 1, att, enemy);
				m.setFrom(this);
				LSDefenseMapManager.addBullet(m);
			} else {
				Missile m = Missile.newObject(map, level, bean.hurtRange[level], mx, my, 5, att, enemy);
				m.setFrom(this);
				LSDefenseMapManager.addBullet(m);
			}
		}
		// One sound plays per missile fired.
		SoundPlayer.play(Sys.soundRoot+"t02_missile");
	}

	
}
