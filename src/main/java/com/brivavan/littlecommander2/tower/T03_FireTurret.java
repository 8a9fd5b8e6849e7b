/*
 * A flame turret that drives up to four particle emitters, placed at its animation's nozzle
 * points, and deals splash damage around its target. The constructor loads shared particle
 * definitions, creates emitter instances and zeroes their velocity. setLevel registers the
 * emitters with the map manager, and clear removes them. Each tick, move first places the emitters
 * on the nozzles. When the target is in sight and rotate() returns true, it aims the spray at the
 * point getAngle stored in tempLoc and hurts nearby ground enemies. Otherwise it stops the
 * emitters.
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

public class T03_FireTurret extends BaseTurret {

	/**
	 * The definitions are static, so every instance shares them. Each is read from its particle
	 * file on the first non-demo construction and reused after that.
	 */
	private static ParticleSystemDef def;
	private static ParticleSystemDef def2;
	private static ParticleSystemDef def4;
	private static ParticleSystemDef def5;
	private CatParticleSystem fire;
	private CatParticleSystem fire2;
	private CatParticleSystem fire4;
	private CatParticleSystem fire5;
	/**
	 * Each of these points at the VelocityInitializer found inside the matching emitter. They are
	 * kept so that move can re-aim the flame without searching the initializer list every tick.
	 */
	private VelocityInitializer speed;
	private VelocityInitializer speed2;
	private VelocityInitializer speed4;
	private VelocityInitializer speed5;
	/**
	 * Predicted target point, written by getAngle and read by move to aim the emitters.
	 */
	private float[] tempLoc = new float[2];

	private int hurtRangeAdd;

	public T03_FireTurret(int id, LSDefenseMap map, boolean demo) {
		super(id, map, true);
		setRadarReflect(false);
		initAttr(id);

		// A demo turret stops here, so its emitters and velocity references stay null and
		// setLevel(0) is not called; only the attributes are set.
		if (demo) return;
		// If read throws, the exception is only printed and the definition stays non-null, so
		// later turrets do not try to read it again.
		if (def == null) {
			def = new ParticleSystemDef();
			try {
				def.read(Tool.getDataInputStream(Sys.particleRoot + "PFire0.par"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		fire = def.createParticleSystem(false);
		// New emitters are parked far off-screen until the first move places them on a nozzle.
		fire.setPosition(-1000, -1000);

		ArrayList<IParticleInitializer> initializers = fire.getParticleInitializers();
		for (int i = 0; i < initializers.size(); i++) {
			IParticleInitializer in = initializers.get(i);
			// Only the first VelocityInitializer is kept, and its velocity is zeroed so the
			// emitter stays still until a target is aimed at.
			if (in instanceof VelocityInitializer) {
				speed = (VelocityInitializer) in;
				speed.setVelocity(0, 0, 0, 0);
				break;
			}
		}

		if (def2 == null) {
			def2 = new ParticleSystemDef();
			try {
				def2.read(Tool.getDataInputStream(Sys.particleRoot + "PFire1.par"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		fire2 = def2.createParticleSystem(true);
		fire2.setPosition(-1000, -1000);

		initializers = fire2.getParticleInitializers();
		for (int i = 0; i < initializers.size(); i++) {
			IParticleInitializer in = initializers.get(i);
			if (in instanceof VelocityInitializer) {
				speed2 = (VelocityInitializer) in;
				speed2.setVelocity(0, 0, 0, 0);
				break;
			}
		}

		if (def4 == null) {
			def4 = new ParticleSystemDef();
			try {
				def4.read(Tool.getDataInputStream(Sys.particleRoot + "PFire0.par"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		fire4 = def4.createParticleSystem(false);
		fire4.setPosition(-1000, -1000);

		initializers = fire4.getParticleInitializers();
		for (int i = 0; i < initializers.size(); i++) {
			IParticleInitializer in = initializers.get(i);
			if (in instanceof VelocityInitializer) {
				speed4 = (VelocityInitializer) in;
				speed4.setVelocity(0, 0, 0, 0);
				break;
			}
		}

		if (def5 == null) {
			def5 = new ParticleSystemDef();
			try {
				def5.read(Tool.getDataInputStream(Sys.particleRoot + "PFire1.par"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		fire5 = def5.createParticleSystem(true);
		fire5.setPosition(-1000, -1000);

		initializers = fire5.getParticleInitializers();
		for (int i = 0; i < initializers.size(); i++) {
			IParticleInitializer in = initializers.get(i);
			if (in instanceof VelocityInitializer) {
				speed5 = (VelocityInitializer) in;
				speed5.setVelocity(0, 0, 0, 0);
				break;
			}
		}

		setLevel(0);
	}

	@Override
	public void initAttr(int id) {
		int towerLvl = LSDefenseCover.instance.client.user.towerConfigs[id].level;
		float attAddPer = LSDefenseCover.TOWER_POWER_ADD[id] * LSDefenseCover.TOWER_LEVEL_ADD_PERCENT[towerLvl];
		powerAdd = (int) attAddPer;

		// The star bonus is 2% of the level-0 attack per unit of the first commander star's value,
		// e.g. attack 100 with star value 5 gives 10.
		float r4 = getMaxAtt(0) * LSDefenseCover.instance.client.user.commanderUsedStars[0].getValue() * 0.02f;
		float per4 = getMaxAtt(0) * LSDefenseCover.instance.client.user.towerConfigs[id].getPowerAddPercent();
		// The three bonuses are summed as floats and truncated once, so 12.5 + 10 + 4.8 becomes
		// 27.
		powerAdd = (int) (attAddPer + r4 + per4);

		// rangeAdd is set before getMaxSight(0) so the base range bonus is included
		float r1 = rangeAdd = LSDefenseCover.TOWER_RANGE_ADD[id] * towerLvl;
		float r3 = getMaxSight(0) * LSDefenseCover.instance.client.user.towerConfigs[id].getRangeAddPercent();
		rangeAdd = (int) (r1 + r3);

		// Scales the shot rate by the speed percentage and turns it back into frames of delay. For
		// example, delay 10 with 25% gives newFPS 3.75 and 30/3.75 = 8, so delaySub = 2.
		float newFPS = (30.0f / getDelay(0)) * (1 + LSDefenseCover.instance.client.user.towerConfigs[id].getSpeedAddPercent());
		delaySub = (int) (getDelay(0) - (30.0f / newFPS));
	}

	@Override
	public void setLevel(int lvl) {
		super.setLevel(lvl);
		LSDefenseMapManager.addParticle(fire);
		LSDefenseMapManager.addParticle(fire2);
		// The second emitter pair is only registered from level 2, which matches move: it only
		// positions and fires that pair from level 2.
		if (lvl >= 2) {
			LSDefenseMapManager.addParticle(fire4);
			LSDefenseMapManager.addParticle(fire5);
		}

		// Recomputed here because the base delay depends on the level; the formula is the same as
		// in initAttr.
		float newFPS = (30.0f / getDelay(lvl)) * (1 + LSDefenseCover.instance.client.user.towerConfigs[towerId].getSpeedAddPercent());
		delaySub = (int) (getDelay(lvl) - (30.0f / newFPS));
	}

	@Override
	public void clear() {
		super.clear();
		LSDefenseMapManager.removeParticle(fire);
		LSDefenseMapManager.removeParticle(fire2);

		LSDefenseMapManager.removeParticle(fire4);
		LSDefenseMapManager.removeParticle(fire5);
	}

	@Override
	public void move(PMap map) {
		super.move(map);
		if (cleared) return;
		// Collision area 0 of the current frame marks the first nozzle and area 1 the second, both
		// relative to the turret's position.
		float sxf = x + anim.getCurrFrame().getCollisionArea(0).centerX();
		float syf = y + anim.getCurrFrame().getCollisionArea(0).centerY();
		float sxf4 = x + anim.getCurrFrame().getCollisionArea(1).centerX();
		float syf4 = y + anim.getCurrFrame().getCollisionArea(1).centerY();
		fire.setPosition(sxf, syf);
		fire2.setPosition(sxf, syf);
		if (level >= 2) {
			fire4.setPosition(sxf4, syf4);
			fire5.setPosition(sxf4, syf4);
		}
		if (inSight()) {
			if (rotate()) {
				anim.setAction(angle / angleStep, -1);
				// The velocity is the offset from the second nozzle to the predicted point divided
				// by 0.4, e.g. a point 40 px away on x gives 100. All emitters use this same
				// value.
				float sx = (tempLoc[0] - sxf4) / 0.4f;
				float sy = (tempLoc[1] - syf4) / 0.4f;
				// A huge life cycle keeps the emitters spraying while firing continues; the else
				// branch sets 0 to stop them.
				fire.setLifeCycle(Integer.MAX_VALUE);
				speed.setVelocity(-sx, -sx, sy, sy);
				fire2.setLifeCycle(Integer.MAX_VALUE);
				speed2.setVelocity(-sx, -sx, sy, sy);

				if (level >= 2) {
					fire4.setLifeCycle(Integer.MAX_VALUE);
					speed4.setVelocity(-sx, -sx, sy, sy);
					fire5.setLifeCycle(Integer.MAX_VALUE);
					speed5.setVelocity(-sx, -sx, sy, sy);
				}

				LSDefenseMapManager mm = LSDefenseMapManager.instance;
				for (BaseEnemy e : mm.enemies) {
					// Splash damage reaches every enemy with hp above zero that lies within
					// getHurtRange of the target; enemies for which isPlane returns true are
					// skipped.
					if (e.hp > 0 && !e.isPlane()) {
						if (e.getDistance(target) < getHurtRange(level)) {
							int attPower = getMaxAtt(level);
							if (e.isPeople()) {
								// Enemies for which isPeople is true take double damage.
								attPower *= 2;
							}
							// An enemy with onOil above zero is set burning for 300 with a
							// matching 300 tint, instead of taking an instant hit with a 10 tint.
							if (e.onOil > 0) {
								e.setOnFire(300, attPower, this);
								e.setHurtColor(0x88ff0000, 300, false);
							} else {
								e.hurt(attPower, false, this);
								e.setHurtColor(0x88ff0000, 10, false);
							}
						}
					}
				}
				// The target itself is then hit once more directly, again doubled for people.
				if (target != null) {
					int attPower = getMaxAtt(level);
					BaseEnemy e = (BaseEnemy) target;
					if (e.isPeople()) {
						attPower = (int) (attPower * 2.0f);
					}
					e.hurt(attPower, false, this);
				}

			}
		} else {
			fire.setLifeCycle(0);
			fire2.setLifeCycle(0);
			if (level >= 2) {
				fire4.setLifeCycle(0);
				fire5.setLifeCycle(0);
			}
		}
	}

	@Override
	public void getAngle() {
		// Lead time is 50 divided by the target's speed, capped at 40 steps: speed 2 gives 25, and
		// speed 1 gives 50, which is cut to 40. A speed of 0 divides to infinity, which the int
		// cast turns into Integer.MAX_VALUE and the cap turns into 40.
		int tmp = (int) (50.0f / target.getSpeed());
		if (tmp > 40) tmp = 40;
		float[] p = target.getLocationNextStep(tmp);
		tempLoc[0] = p[0];
		tempLoc[1] = p[1];
		degree = Tool.getAngleI(x, y, p[0], p[1], 180);
	}

	@Override
	public int getHurtRange(int level) {
		// Per-level splash radius from the tower's data table, plus hurtRangeAdd.
		return bean.hurtRange[level] + hurtRangeAdd;
	}
}
