/*
 * Gatling turret whose attack hurts the target at once, then queues a tracer line, a hit effect
 * and a sound. initAttr turns the user's saved tower upgrade into powerAdd, rangeAdd and delaySub,
 * and setLevel sets how many muzzles take turns for the in-battle level. move gates each shot on
 * cleared, canAtt, inSight and rotate, in that order. att arms an eight-frame muzzle-flash
 * countdown that drawBody uses up.
 */
package com.brivavan.littlecommander2.tower;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bullet.BulletLine;
import com.brivavan.littlecommander2.bullet.Explo;
import com.brivavan.littlecommander2.enemy.BaseEnemy;

/**
 * @Descroption 加特林
 */
public class T00_GatlingTurret extends BaseTurret {
	/**
	 * Frames of muzzle flash left; att sets it to 8 and drawBody decrements it once per draw.
	 */
	private int flashLeft;
	/**
	 * Number of muzzle collision areas that take turns firing: 2 at level 2, otherwise 1.
	 */
	private int machinegunPositionSum = 1;
	/**
	 * Index of the collision area used as the muzzle for the current shot; cycles modulo
	 * machinegunPositionSum.
	 */
	private int machinegunId;

	public T00_GatlingTurret(int type, LSDefenseMap map) {
		super(type, map, true);
		initAttr(type);
		setLevel(0);
	}

	@Override
	public void initAttr(int type) {
		// This level is the saved upgrade level from the user's tower config, not the in-battle
		// level passed to setLevel.
		int level = LSDefenseCover.instance.client.user.towerConfigs[type].level;
		float powerAdd1 = LSDefenseCover.TOWER_POWER_ADD[type] * LSDefenseCover.TOWER_LEVEL_ADD_PERCENT[level];
		// powerAdd holds the truncated level bonus while getMaxAtt(0) is evaluated on the next
		// line, and is then replaced by the total; the star bonus is 2% of getMaxAtt(0) per point
		// of commanderUsedStars[0], so a value of 5 adds 10%.
		powerAdd = (int) powerAdd1;
		powerAdd = (int) (powerAdd1 + getMaxAtt(0) * LSDefenseCover.instance.client.user.commanderUsedStars[0].getValue() * 0.02f + getMaxAtt(0) * LSDefenseCover.instance.client.user.towerConfigs[type].getPowerAddPercent());
		rangeAdd = (int) (LSDefenseCover.TOWER_RANGE_ADD[type] * level + getMaxSight(0) * LSDefenseCover.instance.client.user.towerConfigs[type].getRangeAddPercent());
		
		float infps = 30f;
		// delaySub works out to getDelay(0) - getDelay(0)/(1 + speed bonus): with getDelay(0) = 10
		// and a bonus of 0.25, maxfps = 3 * 1.25 = 3.75, 30/3.75 = 8, so delaySub = 2, truncated
		// by the int cast.
		float maxfps = 30f/getDelay(0);
		maxfps *= (1f + LSDefenseCover.instance.client.user.towerConfigs[type].getSpeedAddPercent());
		delaySub = (int) (getDelay(0) - infps/maxfps);
	}

	@Override
	public void setLevel(int level) {
		super.setLevel(level);
		// Levels other than 0, 1 and 2 keep the previous muzzle count.
		if (level == 0) {
			machinegunPositionSum = 1 ;		
		} else if (level == 1) {
			machinegunPositionSum = 1 ;	
		} else if (level == 2) {
			machinegunPositionSum = 2 ;
		}
		
		// Recomputed with the new level's delay, so the speed bonus applies to the current level's
		// fire rate.
		float infps = 30f;
		float maxfps = 30f/getDelay(level);
		maxfps *= (1f + LSDefenseCover.instance.client.user.towerConfigs[towerId].getSpeedAddPercent());
		delaySub = (int) (getDelay(level) - infps/maxfps);
	}

	@Override
	public void att() {
		super.att();
		// Starts the flash countdown; drawBody shows the flash on the even counts 8, 6, 4 and 2,
		// so every other draw over eight draws.
		flashLeft = 8;
	}

	@Override
	public void drawBody(Graphics g, float offx, float offy) {
		super.drawBody(g, offx, offy);

		// 枪管闪光
		if (flashLeft > 0) {
			if (flashLeft % 2 == 0) {
				g.setFilter(true);
				CollisionArea c = anim.getCurrFrame().collides[0];
				// Flash frame 3 is drawn at the centre of the muzzle's collision area, rotated by
				// the negated current action id times angleStep.
				anim.getFrame(3).paintFrame(g, x + offx + c.centerX(), y + offy + c.centerY(), -anim.currActionId * angleStep, true,1,1);
				// At level 2 the second muzzle flashes in the same draws.
				if (machinegunPositionSum == 2) {
					c = anim.getCurrFrame().collides[1];
					anim.getFrame(3).paintFrame(g, x + offx + c.centerX(), y + offy + c.centerY(), -anim.currActionId * angleStep, true,1,1);
				}
				g.setFilter(false);
			}
			flashLeft--;
		}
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

		// With one muzzle this stays 0; with two it goes 1, 0, 1, … so the first shot uses area 1.
		machinegunId = (machinegunId + 1) % machinegunPositionSum;

		att();

		BaseEnemy enemy = (BaseEnemy) target;
		int hurt = getMaxAtt(level);
		// Damage lands here at once; the BulletLine below is only queued through addExplo.
		enemy.hurt(hurt, false, this);

		float mx = x + anim.getCurrFrame().getCollisionArea(machinegunId).centerX();
		float my = y + anim.getCurrFrame().getCollisionArea(machinegunId).centerY();

		BulletLine m = BulletLine.newObject(map, mx, my, target.getCenterX(), target.getCenterY(), level, 0, (BaseEnemy) target);
		LSDefenseMapManager.addExplo(m);

		if (enemy.isPeople()) {
			int att = hurt * 2;
			// Because + binds tighter than >>, the offset is (random + rect.x) halved: a random
			// value of 14 with rect.x of -10 gives 2.
			int rm = Tool.getRandom(enemy.width)+(int)enemy.rect.x >> 1;
			int rn = Tool.getRandom(enemy.height)+(int)enemy.rect.y >> 1;
			LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot+"Explo_blood", 0, enemy.x + rm, enemy.y + rn));
		} else if (enemy.isBuilding()) {
			// buildings get no hit effect
		} else {
			float disX = Math.abs(enemy.x - x);
			float disY = Math.abs(enemy.y - y);
			
			// aniNo picks the bullet hit animation from where the enemy lies: 0 when mostly
			// vertical with y not smaller than the tower's, 1 when mostly vertical and above, 2
			// when mostly horizontal and to the left, 3 when mostly horizontal and not to the
			// left; ties count as horizontal, so an enemy 10 left and 30 below gives 0.
			int aniNo = 0;
			
			if(enemy.x < x){
				if(enemy.y < y){
					if(disX < disY){
						aniNo = 1;
					} else {
						aniNo = 2;
					}
				} else {
					if(disX < disY){
						aniNo = 0;
					} else {
						aniNo = 2;
					}
				}
			} else {
				if(enemy.y < y){
					if(disX < disY){
						aniNo = 1;
					} else {
						aniNo = 3;
					}
				} else {
					if(disX < disY){
						aniNo = 0;
					} else {
						aniNo = 3;
					}
				}
			}
			
			LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot+"Explo_bullet", aniNo, enemy.x, enemy.y));
		}
		SoundPlayer.play(Sys.soundRoot+"t00_gatling0");
	}

}
