/*
 * Fires oil at ground enemies in two modes. In normal mode it shoots HotOilBullet shells with 45
 * times base damage. In the other mode it sprays a particle stream that, on every move call,
 * damages and oils each living non-plane enemy near the target. One particle definition is loaded
 * and shared statically, while each tower builds its own emitter and keeps that emitter's velocity
 * initializer to aim the spray. getAngle stores a predicted target point in tempLoc, and move
 * reads it to point the spray.
 */
package com.brivavan.littlecommander2.tower;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bullet.HotOilBullet;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.particle.initializer.IParticleInitializer;
import com.brivavan.particle.initializer.VelocityInitializer;

import java.io.IOException;
import java.util.ArrayList;

public class T09_HotOilTurret extends BaseTurret {
	private static ParticleSystemDef def0;
	private CatParticleSystem snow0;
	private VelocityInitializer speed0;
	private float effectAdd;
	/**
	 * Filled by getAngle; move aims the spray at it.
	 */
	private float[] tempLoc = new float[2];
	
	public T09_HotOilTurret(int towerId, LSDefenseMap m, boolean isDemoOnly) {
		super(towerId, m, true);
		this.setRadarReflect(false);
		initAttr(towerId);
		// Demo towers stop here, so they never get an emitter, speed0 or setLevel(0).
		if (isDemoOnly)
			return;
		// Loaded once for all towers. On a read error the trace is printed and construction goes
		// on with whatever def0 holds.
		if (def0 == null) {
			def0 = new ParticleSystemDef();
			try {
				def0.read(Tool.getDataInputStream(Sys.particleRoot + "POil.par"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		snow0 = def0.createParticleSystem(false);
		// The emitter starts far off-screen with zero velocity until move places and aims it.
		snow0.setPosition(-1000, -1000);
		ArrayList<IParticleInitializer> initializers = snow0.getParticleInitializers();
		// Only the first VelocityInitializer is kept.
		for (int i = 0; i < initializers.size(); i++) {
			IParticleInitializer in = initializers.get(i);
			if (in instanceof VelocityInitializer) {
				speed0 = (VelocityInitializer) in;
				speed0.setVelocity(0, 0, 0, 0);
				break;
			}
		}

		setLevel(0);
	}

	
	
	public void initAttr(int towerId){
		int level = LSDefenseCover.instance.client.user.towerConfigs[towerId].level;
		
		float addPower = (float) LSDefenseCover.TOWER_POWER_ADD[towerId] * (float)LSDefenseCover.TOWER_LEVEL_ADD_PERCENT[level];
		powerAdd = (int) addPower;
		
		// super.getMaxAtt skips this class's normal-mode multiplier of 45, so the bonuses scale
		// from base attack.
		float addPower2 = (float) super.getMaxAtt(0) * (float)LSDefenseCover.instance.client.user.commanderUsedStars[0].getValue() * 0.02f;
		float addPower3 = (float) super.getMaxAtt(0) * LSDefenseCover.instance.client.user.towerConfigs[towerId].getPowerAddPercent();
		powerAdd = (int) (addPower + addPower2 + addPower3);
		
		// Each config level adds 1.25% slowing, so level 8 gives 0.1.
		effectAdd = level * 0.0125f;
		
		// rangeAdd is set before getMaxSight(0), which adds it. With maxsight 100, flat 20 and
		// 10%, that gives 20 + 12 = 32, without overload.
		addPower = rangeAdd = LSDefenseCover.TOWER_RANGE_ADD[towerId] * level;
		addPower3 = (float)getMaxSight(0) * (float)LSDefenseCover.instance.client.user.towerConfigs[towerId].getRangeAddPercent();
		rangeAdd = (int)(addPower + addPower3);
		
		float sp = 30f / (float)(getDelay(0));
		sp *= 1 + LSDefenseCover.instance.client.user.towerConfigs[towerId].getSpeedAddPercent();
		float sub = 30f / sp;
		delaySub = (int) ((float)getDelay(0) - sub);
	}

	public void setLevel(int level) {
		super.setLevel(level);
		// Registers this tower's emitter with the manager on each level change.
		LSDefenseMapManager.addParticle(snow0);
		float sp = 30f / (float)(getDelay(level));
		sp *= 1 + LSDefenseCover.instance.client.user.towerConfigs[towerId].getSpeedAddPercent();
		float sub = 30f / sp;
		delaySub = (int) ((float)getDelay(level) - sub);

	}

	public void clear() {
		super.clear();
		LSDefenseMapManager.removeParticle(snow0);
	}

	@Override
	public void getAngle() {
		// Leads by 50/speed steps, capped at 40. Speed 2 gives 25, and speed 1 gives 50, capped to
		// 40. Speed 0 makes the float division infinite, which casts to Integer.MAX_VALUE and is
		// also capped.
		int dt = (int) (50f / target.getSpeed());
		if (dt > 40) {
			dt = 40;
		}
		float[] next = target.getLocationNextStep(dt);
		tempLoc[0] = next[0];
		tempLoc[1] = next[1];
		degree = Tool.getAngleI(x, y, next[0], next[1], 180);
	}
	
	public int getMaxSight(int level){
		// Overload doubles the whole range, rangeAdd included.
		int times = isOverload() ? 2 : 1;
		return times * (rangeAdd + bean.maxsight[level]);
	}

	public float getSlowEff(int level) {
		return super.getSlowEff(level) + effectAdd;
	}
	
	public int getMaxAtt(int level){
		return isNormalMode() ? super.getMaxAtt(level) * 45 : super.getMaxAtt(level);
	}
	@Override
	public void move(PMap map) {
		super.move(map);
		if (cleared) {
			return;
		}
		// Spray mode is not gated by canAtt, so damage lands on every move call while the target
		// is in sight and the turret has turned.
		if(attMode == 0){
			if(canAtt() && inSight() && rotate()){
				att();
				fireMissile();
			}
		}else if(attMode == 1){
			float tx = x + anim.getCurrFrame().getCollisionArea(0).centerX();
			float ty = y + anim.getCurrFrame().getCollisionArea(0).centerY();
			snow0.setPosition(tx, ty);
			if(inSight()){
				if(rotate()){
					// Spray velocity is 1.3 times the offset from nozzle to predicted point, with
					// the x part passed negated.
					tx = (tempLoc[0] - tx) * 1.3f;
					ty = (tempLoc[1] - ty) * 1.3f;
					snow0.setLifeCycle(Integer.MAX_VALUE);
					speed0.setVelocity(-tx, -tx, ty, ty);
					// Each hit enemy is oiled for 50. The target then takes a separate hit of the
					// same amount.
					for (int i = 0; i < LSDefenseMapManager.instance.enemies.size(); i++) {
						BaseEnemy e = LSDefenseMapManager.instance.enemies.get(i);
						if (e.hp <= 0) {
							continue;
						}
						if(e.isPlane()) continue;
						if (e.getDistance(target) < super.getHurtRange(level)) {
							float hurt = this.getMaxAtt(level);
							e.setAttackFrom(this);
							e.hurt(hurt, false, this);
							e.setOnOil(50);
						}
					}
					if(target != null){
						int hurt = getMaxAtt(level);
						BaseEnemy e = (BaseEnemy)target;
						e.hurt(hurt, false, this);
					}
				}
			}else{
				// A life cycle of 0 stops the emitter, while Integer.MAX_VALUE above keeps it
				// running.
				snow0.setLifeCycle(0);
			}
		}
	}

	public void changeAttMode() {
		super.changeAttMode();
		// Returning to normal mode stops any spray still running.
		if (isNormalMode()) {
			snow0.setLifeCycle(0);
		}
	}

	private void fireMissile() {
		float tx = x + anim.getCurrFrame().getCollisionArea(0).centerX();
		float ty = y + anim.getCurrFrame().getCollisionArea(0).centerY();
		float randomX = Tool.getRandom(30) - 15;
		float randomY = Tool.getRandom(30) - 15;
		int hurt = this.getMaxAtt(level);
		// The shell gets 1 - getSlowEff, so a slow effect of 0.4 passes 0.6.
		HotOilBullet m = HotOilBullet.newObject(map, level + 17, bean.hurtRange[level], 
				tx, ty, 5,  hurt, 1 - getSlowEff(level), (BaseEnemy) target);
		m.setFrom(this);
		LSDefenseMapManager.addBullet(m);
		
		SoundPlayer.play(Sys.soundRoot + "t09_oil");
	}
}
