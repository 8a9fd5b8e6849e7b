/*
 * Fires a machine gun at one target at a time. When it may fire and has turned onto the target, it
 * switches to the next barrel mount point, plays a muzzle flash, damages the target directly, and
 * spawns a tracer and a hit effect. The constructor runs initAttr and then setLevel(0); together
 * they turn config and commander-star bonuses into powerAdd, rangeAdd and delaySub. The second
 * attack mode fires five times slower, sees 1.5 times as far, prefers the enemy that has moved
 * farthest, scales damage by difficulty and can score headshots. inSight sets the target that move
 * shoots, and drawBody paints the flash at the barrel move picked.
 */
package com.brivavan.littlecommander2.tower;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bullet.Animation;
import com.brivavan.littlecommander2.bullet.BulletLine;
import com.brivavan.littlecommander2.bullet.Explo;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.enemy.CrackableBlock;

public class T08_MachineGunTurret extends BaseTurret {
	/**
	 * Index of the collision area used as the current barrel. move advances it modulo
	 * machinegunPositionSum, so with a sum of 2 it alternates 0, 1, 0.
	 */
	private int machinegunId;
	/**
	 * Set by setLevel: 1 at level 0 and 2 at levels 1 and 2. Other levels leave it unchanged.
	 */
	private int machinegunPositionSum = 1;

	private Playerr gunFire;

	/**
	 * Equals the config upgrade level, except that level 19 gives 20.
	 */
	public int headShotPrecentAdd;
	
	public T08_MachineGunTurret(int towerId, LSDefenseMap mm) {
		super(towerId, mm, true);
		
		initAttr(towerId);
		
		setLevel(0);
	}
	
	/**
	 * Damage bonus is the level table entry, plus 2% of base attack per commander star, plus the
	 * config's percentage of base attack.
	 */
	public void initAttr(int towerId){
		int level = LSDefenseCover.instance.client.user.towerConfigs[towerId].level;
		
		float addPower = (float) LSDefenseCover.TOWER_POWER_ADD[towerId] * (float)LSDefenseCover.TOWER_LEVEL_ADD_PERCENT[level];
		powerAdd = (int) addPower;
		
		float addPower2 = (float) getMaxAtt(0) * (float)LSDefenseCover.instance.client.user.commanderUsedStars[0].getValue() * 0.02f;
		float addPower3 = (float) getMaxAtt(0) * LSDefenseCover.instance.client.user.towerConfigs[towerId].getPowerAddPercent();
		powerAdd = (int) (addPower + addPower2 + addPower3);
		
		addPower = rangeAdd = LSDefenseCover.TOWER_RANGE_ADD[towerId] * level;
		addPower3 = (float)getMaxSight(0) * (float)LSDefenseCover.instance.client.user.towerConfigs[towerId].getRangeAddPercent();
		rangeAdd = (int)(addPower + addPower3);
		
		// Turns a speed bonus into a delay cut, delay - delay / (1 + pct). With delay 20 and pct
		// 0.25, sp goes 1.5 then 1.875, sub is 16, so delaySub is 4.
		float sp = 30f / (float)(getDelay(0));
		sp *= 1 + LSDefenseCover.instance.client.user.towerConfigs[towerId].getSpeedAddPercent();
		float sub = 30f / sp;
		delaySub = (int) ((float)getDelay(0) - sub);
		headShotPrecentAdd = level;
		if(level == 19){
			headShotPrecentAdd = 20;
		}
	}
	
	public int getHeadshotPercent(){
		// Uses the in-game turret level, not the config level: at level 2 with an add of 5 the
		// chance is 30 + 5 = 35 percent.
		int base = level*10 + 10;
		return headShotPrecentAdd + base;
	}
	
	public int getMaxAtt(int level) {
		if (attMode == 0)
			return super.getMaxAtt(level);
		else
			return super.getMaxAtt(level);
	}

	/**
	 * initAttr reads this through getDelay(0), so its delaySub depends on the mode active when it
	 * runs.
	 */
	public int getDelay(int level) {
		if (attMode == 0)
			return super.getDelay(level);
		else
			return super.getDelay(level) * 5;
	}

	/**
	 * The int cast truncates: a base of 101 becomes 151.
	 */
	public int getMaxSight(int level) {
		if (attMode == 0)
			return super.getMaxSight(level);
		else
			return (int)(super.getMaxSight(level) * 1.5f);
	}

	public void init() {
		super.init();
		gunFire = new Playerr(Sys.spriteRoot + "Bullet00", true, true);
	}

	public void clear() {
		super.clear();
		if (gunFire != null) {
			gunFire.clear();
			gunFire = null;
		}
	}

	public void setLevel(int level) {
		super.setLevel(level);
		if (level == 0)
			machinegunPositionSum = 1;
		else if (level == 1)
			machinegunPositionSum = 2;
		else if (level == 2)
			machinegunPositionSum = 2;
		// Uses the base class delay, without this class's five-times factor.
		float sp = 30f / (float)(super.getDelay(level));
		sp *= 1 + LSDefenseCover.instance.client.user.towerConfigs[towerId].getSpeedAddPercent();
		float sub = 30f / sp;
		delaySub = (int)((float)super.getDelay(level) - sub) ;
	}

	public void changeAttMode() {
		super.changeAttMode();
		// aiType 0 makes inSight pick the nearest enemy, and aiType 1 the one with the largest
		// moveDistance.
		if (attMode == 0) {
			aiType = 0;
		} else {
			aiType = 1;
		}
	}

	public void drawBody(Graphics g, float cx, float cy) {
		if (cleared)
			return;
		super.drawBody(g, cx, cy);
		if (gunFire.isEnd() == false) {
			// The flash is drawn at the current barrel's centre and turned by -currActionId *
			// angleStep to match the body. playAction then advances it one step.
			g.setFilter(true);
			CollisionArea c = anim.getCurrFrame().collides[machinegunId];
			Frame currFrame = gunFire.getCurrFrame();
			currFrame.paintFrame(g, x + cx + c.centerX(), y + cy + c.centerY(), -anim.currActionId * angleStep, true, 1, 1);
			g.setFilter(false);
			gunFire.playAction();
		}
	}

	public void move(PMap map) {
		super.move(map);
		if (cleared) {
			return;
		}
		// Short-circuit order: inSight, which sets target, runs only when canAtt allows a shot,
		// and rotate runs only after a target is found.
		if (canAtt() && inSight() && rotate()) {
			machinegunId++;
			machinegunId = machinegunId % machinegunPositionSum;
			if (attMode == 0) {
				gunFire.playAction(11, 1);
			} else {
				gunFire.playAction(12, 1);
			}
			att();
			BaseEnemy e = (BaseEnemy)target;
			int hurt = getMaxAtt(level);
			// In the second mode, people take double damage and vehicles take 0.8, 0.5 or 0.1
			// times for diff 0, 1, 2. The compound assignment truncates to int, so 25 against a
			// vehicle becomes 20 on diff 0 and 2 on diff 2.
			if(attMode == 1){
				if(LSDefenseMapManager.instance.diff == 0){
					if(e.isPeople()){
						hurt *= 2f;
					}else if(e.isVehicle()){
						hurt *= 0.8f;
					}
				}else if(LSDefenseMapManager.instance.diff == 1){
					if(e.isPeople()){
						hurt *= 2f;
					}else if(e.isVehicle()){
						hurt *= 0.5f;
					}
				}else if(LSDefenseMapManager.instance.diff == 2){
					if(e.isPeople()){
						hurt *= 2f;
					}else if(e.isVehicle()){
						hurt *= 0.1f;
					}
				}
			}
			boolean hs = false;
			// The chance is getHeadshotPercent out of 100, outside normal mode only.
			if(!isNormalMode() && e.couldBeHeadShot() && Tool.getProb(getHeadshotPercent(), 100)){
				hurt *= 10000;
				hs = true;
			}
			
			e.hurt(hurt, false, this);
			float cx = x + anim.getCurrFrame().getCollisionArea(machinegunId).centerX();
			float cy = y + anim.getCurrFrame().getCollisionArea(machinegunId).centerY();
			BulletLine m = BulletLine.newObject(map, cx, cy,
							target.getCenterX(), target.getCenterY(), level, 0, (BaseEnemy)target);
			
			LSDefenseMapManager.addExplo(m);
			if(e.isPeople()){
				if(hs){
					Animation a = Animation.newObject(Sys.spriteRoot + "Effects", 9, true, e.getCenterX(), e.getCenterY() - height);
					a.ani.setRotate(90 - angle);
					LSDefenseMapManager.addExplo(a);
				}else{
					LSDefenseMapManager.addExplo(Animation.newObject(Sys.spriteRoot + "Explo_blood", 0, e.getCenterX(), e.getCenterY()));
				}
			}else{
				float disx = Math.abs(e.getCenterX() - x);
				float disy = Math.abs(e.getCenterY() - y);
				int exploId; // 0: 2 1: 8 2: 4 3: 6
				// Whichever axis dominates picks the impact frame. If vertical distance is larger,
				// it is 1 above and 0 below; otherwise 2 to the left and 3 to the right. An enemy
				// at (x - 10, y - 50) is above with 10 < 50, so exploId is 1.
				if(e.getCenterX() < x){
					if(e.getCenterY() < y){
						if(disx < disy){
							exploId = 1;
						}else{
							exploId = 2;
						}
					}else{
						if(disx < disy){
							exploId = 0;
						}else{
							exploId = 2;
						}
					}
				}else{
					if(e.getCenterY() < y){
						if(disx < disy){
							exploId = 1;
						}else{
							exploId = 3;
						}
					}else{
						if(disx < disy){
							exploId = 0;
						}else{
							exploId = 3;
						}
					}
				}
				Explo exp = Explo.newObject(Sys.spriteRoot + "Explo_bullet",
						exploId,
						e.getCenterX(),
						e.getCenterY() - (e.isPlane() ? 80 :  0));
				
				LSDefenseMapManager.addExplo(exp);
			}
			if (attMode == 0)
				SoundPlayer.play(Sys.soundRoot + "t08_mgun0");
			else
				SoundPlayer.play(Sys.soundRoot + "t08_mgun4");
		}
	}

	/**
	 * A player-aimed enemy, then a player-aimed block, wins outright if it is alive, fits the
	 * bullet type, and is in extraSight or in range. Otherwise enemies are scanned and aiType
	 * picks one.
	 */
	public boolean inSight() {
		boolean hasTarget = false;
		inSight.clear();
		if(mm.aimedEnemy != null){
			BaseEnemy e = mm.aimedEnemy;
			if(e.hp > 0 && e.fit(bean.bulletType) && 
				(contains(extraSight, e) || (e.getDistance(this) <= getMaxSight(level)))){
				inSight.add(e);
				target = e;
				getAngle();
				extraSight.clear();
				return true;
			}
		}
		if(mm.aimedBlock != null){
			BaseEnemy e = mm.aimedBlock;
			if(e.hp > 0 && e.fit(bean.bulletType) && 
				(contains(extraSight, e) || (e.getDistance(this) <= getMaxSight(level)))){
				inSight.add(e);
				target = e;
				getAngle();
				extraSight.clear();
				return true;
			}
		}
		BaseEnemy e = null;
		BaseEnemy near = null;
		float nearDis = 999999;
		BaseEnemy far = null;
		float farDis = 0;
		BaseEnemy weak = null;
		float weakHp = 999999;
		BaseEnemy strong = null;
		float strongHp = 0;
		
		// This local shadows the map field mm used above. tempDistance is cached on each enemy
		// here and reused by the extraSight loop.
		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		for (int i = 0; i < mm.enemies.size(); i++) {
			e = mm.enemies.get(i);
			e.tempDistance = e.getDistance(this);
			if(e.hp <= 0 || e.tempDistance > getMaxSight(level)){
				continue;
			}
			if (bulletOK(e)) {
				inSight.add(e);
				if(nearDis > e.tempDistance){
					nearDis = e.tempDistance;
					near = e;
				}
				
				if(isNormalMode() || !e.couldBeHeadShot()){
					if(farDis < e.moveDistance){
						farDis = e.moveDistance;
						far = e;
					}
				}else{ //make a boost for head shot
					// Adding 10000 makes a headshot-capable enemy outrank any enemy whose
					// moveDistance is below 10000.
					if(farDis < e.moveDistance + 10000){
						farDis = e.moveDistance + 10000;
						far = e;
					}
				}
				
				//virtual hp, make a boost for machine gun
				float eHp = e.hp;
				// Outside normal mode, people are compared as having 1 hp when the weak target is
				// chosen.
				if(isNormalMode() == false && e.isPeople()){
					eHp = 1;
				}
				if(weakHp > eHp){
					weakHp = e.hp;
					weak = e;
				}
				if(strongHp < e.hp){
					strongHp = e.hp;
					strong = e;
				}
			}
		}
		// Extra-sight enemies skip the range check and are not added to inSight.
		for (int i = 0; i < extraSight.size(); i++) {
			e = extraSight.get(i);
			if(e instanceof CrackableBlock) continue;
			if(e.hp <= 0) continue;
			if (bulletOK(e)) {
				if(nearDis > e.tempDistance){
					nearDis = e.tempDistance;
					near = e;
				}
				if(isNormalMode() || !e.couldBeHeadShot()){
					if(farDis < e.moveDistance){
						farDis = e.moveDistance;
						far = e;
					}
				}else{ //make a boost for head shot
					if(farDis < e.moveDistance + 10000){
						farDis = e.moveDistance + 10000;
						far = e;
					}
				}
				//virtual hp, make a boost for machine gun
				float eHp = e.hp;
				if(isNormalMode() == false && e.isPeople()){
					eHp = 1;
				}
				if(weakHp > eHp){
					weakHp = eHp;
					weak = e;
				}
				if(strongHp < e.hp){
					strongHp = e.hp;
					strong = e;
				}
			}
		}
		
		// If aiType is not 0 to 3, target keeps its old value. A null candidate returns false.
		if(aiType == 1){
			target = far;
		}else if(aiType == 0){
			target = near;
		}else if(aiType == 2){
			target = strong;
		}else if(aiType == 3){
			target = weak;
		}
		// Every return path clears extraSight, so it is used up by each call.
		extraSight.clear();
		if(target != null){
			getAngle();
			hasTarget = true;
		}
		return hasTarget;
	}
}
