/*
 * Frost turret that sprays snow particles toward the target and hurts and slows ground enemies
 * near it on every move tick where the target is in sight and the turret has rotated. Two particle
 * definitions are loaded once into static fields and shared by all instances. Each turret builds
 * four emitters from them, two per nozzle, with the second pair registered and aimed only at level
 * 2. getAngle stores a predicted target position in tempLoc, which move reads to aim the spray.
 * clear removes all four emitters from the map manager.
 */
package com.brivavan.littlecommander2.tower;

import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.particle.initializer.IParticleInitializer;
import com.brivavan.particle.initializer.VelocityInitializer;

import java.io.IOException;
import java.util.ArrayList;

/**
 * @Descroption 冰冻
 */
public class T01_FrostTurret extends BaseTurret {

	/**
	 * Loaded from particle files on the first non-demo construction and reused by every later
	 * frost turret.
	 */
	private static ParticleSystemDef def0, def1;

	/**
	 * snow0 and snow2 come from def0, snow1 and snow3 from def1; snow0 and snow1 sit on the first
	 * nozzle, snow2 and snow3 on the second.
	 */
	private CatParticleSystem snow0, snow1, snow2, snow3;
	
	/**
	 * The first VelocityInitializer of each emitter, kept so move can re-aim the spray on each
	 * tick.
	 */
	private VelocityInitializer speed0,speed1,speed2,speed3;
	
	/**
	 * Extra slow effect from the saved upgrade level, 0.0075 per level.
	 */
	private float effectAdd;
	
	/**
	 * Predicted target position written by getAngle and read by move.
	 */
	private float[] tempLoc = new float[2];
	
	public T01_FrostTurret(int type, LSDefenseMap map, boolean demoMode) {
		super(type, map, true);
		setRadarReflect(false);
		initAttr(type);
		// In demo mode the constructor stops here: no emitters or velocity initializers are
		// created and setLevel(0) is not called.
		if(demoMode) {
			return;
			// demo和其他状况
		}
		// 特效
		if(def0==null) {
			// If reading fails the stack trace is printed and def0 stays set, so later turrets do
			// not retry the load.
			def0 = new ParticleSystemDef();
			try {
				def0.read(
						Tool.getDataInputStream(Sys.particleRoot+
								"PSnow1.par"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		snow0 = def0.createParticleSystem(true);
		// Parked far off the map until move places it at the nozzle.
		snow0.setPosition(-1000, -1000);

		ArrayList< IParticleInitializer> initializers = snow0
				.getParticleInitializers();

		// Only the first VelocityInitializer is taken and zeroed, so the spray stays still until
		// move aims it; if there is none, speed0 stays null.
		for (int i = 0; i < initializers.size(); i++) {
			IParticleInitializer in = initializers.get(i);
			if (in instanceof VelocityInitializer) {
				speed0 = (VelocityInitializer) in;
				speed0.setVelocity(0, 0, 0, 0);
				break;
			}
		}
		
		if(def1==null) {
			def1 = new ParticleSystemDef();
			try {
				def1.read(
						Tool.getDataInputStream(Sys.particleRoot+
								"PSnow0.par"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		snow1 = def1.createParticleSystem(true);
		snow1.setPosition(-1000, -1000);

		initializers = snow1
				.getParticleInitializers();

		for (int i = 0; i < initializers.size(); i++) {
			IParticleInitializer in = initializers.get(i);
			if (in instanceof VelocityInitializer) {
				speed1 = (VelocityInitializer) in;
				speed1.setVelocity(0, 0, 0, 0);
				break;
			}
		}

		// snow2 and snow3 are built at every level, but setLevel registers them with the map
		// manager only at level 2.
		snow2 = def0.createParticleSystem(true);
		snow2.setPosition(-1000, -1000);

		initializers = snow2
				.getParticleInitializers();

		for (int i = 0; i < initializers.size(); i++) {
			IParticleInitializer in = initializers.get(i);
			if (in instanceof VelocityInitializer) {
				speed2 = (VelocityInitializer) in;
				speed2.setVelocity(0, 0, 0, 0);
				break;
			}
		}
		
		snow3 = def1.createParticleSystem(true);
		snow3.setPosition(-1000, -1000);

		initializers = snow3
				.getParticleInitializers();

		for (int i = 0; i < initializers.size(); i++) {
			IParticleInitializer in = initializers.get(i);
			if (in instanceof VelocityInitializer) {
				speed3 = (VelocityInitializer) in;
				speed3.setVelocity(0, 0, 0, 0);
				break;
			}
		}
		
		setLevel(0);
	}

	@Override
	public void initAttr(int type) {
		int level = LSDefenseCover.instance.client.user.towerConfigs[type].level;
		float powerAdd1 = LSDefenseCover.TOWER_POWER_ADD[type]*LSDefenseCover.TOWER_LEVEL_ADD_PERCENT[level];
		powerAdd = (int) powerAdd1;
		powerAdd = (int) (powerAdd1 + getMaxAtt(0) * LSDefenseCover.instance.client.user.commanderUsedStars[0].getValue() * 0.02f + getMaxAtt(0) * LSDefenseCover.instance.client.user.towerConfigs[type].getPowerAddPercent());
		// The level range goes into rangeAdd first because getMaxSight(0) below adds rangeAdd, so
		// the percentage bonus is taken on base sight plus the level range.
		rangeAdd = LSDefenseCover.TOWER_RANGE_ADD[type]*level;
		rangeAdd = (int) (rangeAdd + getMaxSight(0) * LSDefenseCover.instance.client.user.towerConfigs[type].getRangeAddPercent());
		
		float infps = 30f;
		float maxfps = 30f/getDelay(0);
		maxfps *= (1f + LSDefenseCover.instance.client.user.towerConfigs[type].getSpeedAddPercent());
		delaySub = (int) (getDelay(0) - infps/maxfps);
		// Grows with the saved upgrade level: level 4 adds 0.03 to getSlowEff.
		effectAdd = level*0.0075f;
	}
	
	@Override
	public void setLevel(int level) {
		super.setLevel(level);
		// Each setLevel call registers the first pair, and the second pair only at level 2.
		LSDefenseMapManager.addParticle(snow0);
		LSDefenseMapManager.addParticle(snow1);
		if (level == 2) {
			LSDefenseMapManager.addParticle(snow2);
			LSDefenseMapManager.addParticle(snow3);
		}
		
		float infps = 30f;
		float maxfps = 30f/getDelay(level);
		maxfps *= (1f + LSDefenseCover.instance.client.user.towerConfigs[towerId].getSpeedAddPercent());
		delaySub = (int) (getDelay(level) - infps/maxfps);
	}
	
	@Override
	public void clear() {
		super.clear();
		// All four are removed whatever the level, which covers snow2 and snow3 when they were
		// added at level 2.
		LSDefenseMapManager.removeParticle(snow0);
		LSDefenseMapManager.removeParticle(snow1);
		LSDefenseMapManager.removeParticle(snow2);
		LSDefenseMapManager.removeParticle(snow3);
	}
	
	@Override
	public void move(PMap map) {
		super.move(map);
		if (cleared) {
			return;
		}
		float bx0 , by0 , bx1, by1;
		
		bx0 = x + anim.getCurrFrame().getCollisionArea(0).centerX();
		by0 = y + anim.getCurrFrame().getCollisionArea(0).centerY();
		
		// Below level 2 the second nozzle position equals the first.
		bx1 = x + anim.getCurrFrame().getCollisionArea(0).centerX();
		by1 = y + anim.getCurrFrame().getCollisionArea(0).centerY();
		
		if (level == 2) {
			bx1 = x + anim.getCurrFrame().getCollisionArea(1).centerX();
			by1 = y + anim.getCurrFrame().getCollisionArea(1).centerY();
		}
		
		snow0.setPosition(bx0, by0);
		snow1.setPosition(bx0, by0);
		
		if (level == 2) {
			snow2.setPosition(bx1, by1);
			snow3.setPosition(bx1, by1);
		}
		// There is no canAtt check, so the damage below lands on every move call that gets past
		// inSight and rotate, not once per attack delay.
		if(inSight()) {
			if(rotate()) {
				// Velocity is the gap from nozzle to predicted target scaled by 1.3: tempLoc (100,
				// 50) and nozzle (80, 40) give speedX0 26 and speedY0 13, passed as -26, -26, 13,
				// 13.
				float speedX0 = (tempLoc[0]-bx0) * 1.3f;
				float speedY0 = (tempLoc[1]-by0) * 1.3f;
				
				float speedX1 = (tempLoc[0]-bx1) * 1.3f;
				float speedY1 = (tempLoc[1]-by1) * 1.3f;
				
				// Integer.MAX_VALUE keeps the emitters running while firing; the 0 set below stops
				// them when the target leaves sight.
				snow0.setLifeCycle(Integer.MAX_VALUE);
				speed0.setVelocity(-speedX0, -speedX0, speedY0, speedY0);
				
				snow1.setLifeCycle(Integer.MAX_VALUE);
				speed1.setVelocity(-speedX0, -speedX0, speedY0, speedY0);
				
				if (level == 2) {
					snow2.setLifeCycle(Integer.MAX_VALUE);
					speed2.setVelocity(-speedX1, -speedX1, speedY1, speedY1);
					snow3.setLifeCycle(Integer.MAX_VALUE);
					speed3.setVelocity(-speedX1, -speedX1, speedY1, speedY1);
				}
			} else {
				// In sight but not yet facing the target: no damage, and the emitters keep their
				// previous life cycle and velocity.
				return;
			}
		} else {
			// All four are stopped even below level 2, where snow2 and snow3 were never
			// registered.
			snow0.setLifeCycle(0);
			snow1.setLifeCycle(0);
			snow2.setLifeCycle(0);
			snow3.setLifeCycle(0);
			return;
		}
		
		int hurt = getMaxAtt(level);
		
		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		// Area damage centred on the target: each living non-plane enemy within
		// getHurtRange(level) of it is hurt, given a speed buff of 1 - getSlowEff(level) with
		// duration argument 10, and tinted.
		for (BaseEnemy pmob : mm.enemies) {
			if(pmob.hp>0) {
				if(pmob.isPlane()) {
					continue;
				}
				float dis = pmob.getDistance(target);
				if (dis < getHurtRange(level)) {
					pmob.setAttackFrom(this);
					pmob.hurt(hurt, false, this);
					pmob.addBuffSpeed(1.0f - getSlowEff(level), 10);
					pmob.setHurtColor(0x880000FF, 10, true);
				}
			}
		}
		// The target also gets the same hit, slow and tint directly, with no plane check, on top
		// of any hit it took in the loop above.
		if(target!=null) {
			((BaseEnemy)target).setAttackFrom(this);
			((BaseEnemy)target).hurt(hurt, false, this);
			((BaseEnemy)target).addBuffSpeed(1.0f - getSlowEff(level), 10);
			((BaseEnemy)target).setHurtColor(0x880000FF, 10, true);
		}
	}
	
	@Override
	public void getAngle() {
		// Looks ahead 20/speed steps, capped at 40: speed 2 gives 10, and speed 0.25 gives 80,
		// capped to 40; speed 0 gives Infinity, which casts to Integer.MAX_VALUE and is capped to
		// 40.
		int step = (int) (20f/target.getSpeed());
		if(step>40) {
			step = 40;
		}
		float[] loc = target.getLocationNextStep(step);
		tempLoc[0] = loc[0];
		tempLoc[1] = loc[1];
		degree = Tool.getAngleI(x, y, loc[0], loc[1], 180);
	}

	@Override
	public int getMaxSight(int level) {
		// Sight is base sight plus rangeAdd, doubled while overloaded: maxsight 100 and rangeAdd
		// 10 give 110, or 220 when overloaded.
		return (isOverload() ? 2 : 1) * (rangeAdd + (bean.maxsight[level]));
	}

	@Override
	public float getSlowEff(int level) {
		// Adds the upgrade bonus in effectAdd to the base slow effect.
		return super.getSlowEff(level)+effectAdd;
	}
	
}
