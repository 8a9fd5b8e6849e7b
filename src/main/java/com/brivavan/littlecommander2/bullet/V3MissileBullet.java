/*
 * Runs a pooled missile that climbs straight up from its launch point, then picks a landing point
 * and falls onto it, damaging enemies and visible crackable blocks within radius r. The landing
 * point is either a fixed spot set by setTargetPos or the tracked enemy's position. Two smoke
 * particle systems follow the missile. execute ends their life cycle, and the first system's die
 * handler frees the pool slot, so a slot is reused only after that smoke has died out. When not in
 * normal mode, damage is halved and a Poison area is left behind.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.enemy.CrackableBlock;
import com.brivavan.particle.CatParticleSystem;

import java.io.IOException;

public class V3MissileBullet extends BaseBullet {

	public static final int UP = 0;
	public static final int DOWN = 1;

	public static V3MissileBullet[] nodes = new V3MissileBullet[8];

	private static int currIndex;

	private boolean inUse;

	private boolean isNormalMode;

	// 伤害范围
	public int r2, r;

	public Playerr ani;

	private Playerr misc;

	public int level;

	/**
	 * Fall speed per tick, set to 12 when the missile turns to fall.
	 */
	public float vy = 1;

	/**
	 * Base aim-marker size indexed by level, so level must be 0 to 2.
	 */
	private float sizeX[] = { 60, 90, 120 };
	private float sizeY[] = { 30, 45, 60 };

	/**
	 * Tick counter that picks the pulse scale and, while falling, grows the shadow.
	 */
	public float timePassed;

	// pulsing scale of the aim marker
	private float scale[] = { 0.8f, 0.825f, 0.85f, 0.875f, 0.9f, 0.925f,
			0.95f, 0.975f, 1f, 1.025f, 1.05f, 1.075f, 1.1f, 1.125f, 1.15f,
			1.125f, 1.1f, 1.075f, 1.05f, 1.025f, 1f, 0.975f, 0.95f, 0.925f,
			0.9f, 0.875f, 0.85f };

	public float targetY;

	public int state = UP;

	/**
	 * Expected number of ticks in the fall, used to scale the shadow.
	 */
	public float time = 1;

	public Frame laserAim;

	private BaseEnemy enemy;

	private float missileTargetX;

	private float missileTargetY;

	/**
	 * True only after setTargetPos; set clears it, so setTargetPos must follow newObject to take
	 * effect.
	 */
	private boolean targetPosType;

	public CatParticleSystem particle;

	public CatParticleSystem particle2;

	/**
	 * Shared by all instances and read from file only by the first constructor that finds them
	 * null; a failed read is only printed.
	 */
	public static ParticleSystemDef def;
	public static ParticleSystemDef def2;

	public V3MissileBullet(PMap map, int level, boolean isNormalMode,
			int aniNo, int r, float x, float y, float lineSpeed,
			float power, BaseEnemy enemy) {
		this.map = map;
		ani = new Playerr(Sys.spriteRoot + "Bullet00", true, true);
		misc = new Playerr(Sys.spriteRoot + "Effects", true, true);
		laserAim = misc.getAction(19).getFrame(0);
		if (def == null) {
			def = new ParticleSystemDef();
			try {
				def.read(Tool.getDataInputStream(Sys.particleRoot
						+ "PSmoke1.par"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (def2 == null) {
			def2 = new ParticleSystemDef();
			try {
				def2.read(Tool.getDataInputStream(Sys.particleRoot
						+ "PSmoke2.par"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		particle = def.createParticleSystem(false);
		particle.setDefaultSecondsElapsed(0.05f);
		particle2 = def2.createParticleSystem(true);
		particle2.setDefaultSecondsElapsed(0.05f);
		set(level, isNormalMode, aniNo, r, x, y, lineSpeed, power, enemy);
	}

	public V3MissileBullet set(int level, boolean isNormalMode, int aniNo,
			int r, float x, float y, float lineSpeed, float power,
			final BaseEnemy enemy) {
		setInUse(true);
		targetPosType = false;
		dead = false;
		state = UP;
		this.level = level;
		this.isNormalMode = isNormalMode;
		this.r = r;
		this.r2 = r * r;
		this.x = x;
		this.y = y;
		this.power = power;
		this.lineSpeed = lineSpeed;
		this.enemy = enemy;
		ani.setAction(aniNo, -1);

		// A maximum life cycle keeps the smoke going until execute sets it to 0.
		particle.setLifeCycle(Integer.MAX_VALUE);
		particle.setPosition(x, y);
		particle.onUpdate(0.1f);
		LSDefenseMapManager.addParticle(particle);
		// The handler is replaced on every set. Its setInUse(false) is what returns this missile
		// to the pool.
		particle.setOnParticlesDie(new CatParticleSystem.ParticleSystemDieHandler() {

			@Override
			public void handle() {
				LSDefenseMapManager.removeParticle(particle);
				setInUse(false);
			}

		});

		particle2.setLifeCycle(Integer.MAX_VALUE);
		particle2.setPosition(x, y);
		particle2.onUpdate(0.1f);
		LSDefenseMapManager.addParticle(particle2);
		particle2.setOnParticlesDie(new CatParticleSystem.ParticleSystemDieHandler() {

			@Override
			public void handle() {
				LSDefenseMapManager.removeParticle(particle2);
			}

		});

		return this;
	}

	public void setTargetPos(float x, float y) {
		targetPosType = true;
		this.missileTargetX = x;
		this.missileTargetY = y;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		ani.paint(g, x + offx, y + offy);

		// The aim marker shows during the fall, and from launch onward when a fixed target was
		// given.
		if (state == DOWN || targetPosType) {

			float currX = x;
			float currY = targetY;
			if (targetPosType) {
				currX = missileTargetX;
				currY = missileTargetY;
			}
			g.setFilter(true);
			g.setColor(1f, 1f, 0f, 1f);
			// The cast applies before the modulo. For example, timePassed 30 gives index 3, scale
			// 0.875 and s 1.75, so a level-1 marker is drawn 157.5 by 78.75.
			float s = 2 * scale[(int) timePassed % scale.length];
			g.drawImage(laserAim.modules[0].textureRegion, currX + offx, currY
					+ offy, sizeX[level] * s, sizeY[level] * s, 3);
			g.setColor(1f, 1f, 1f, 1f);
			g.setFilter(false);
			if (state == DOWN) {
				g.setColor(0f, 0f, 0f, 0.8f);
				// Action 35 is drawn as a dark shadow scaled by timePassed/time, so it grows as
				// the fall goes on.
				ani.getAction(35).getFrame(0).paintFrame(g, currX + offx,
						currY + offy, 0, false, timePassed / time,
						timePassed / time);
				g.setColor(1f, 1f, 1f, 1f);
			}
		}
	}

	@Override
	public void logic() {
		if (dead)
			return;
		timePassed++;
		switch (state) {
		case UP:
			ani.setRotate(0);
			ani.playAction();
			// The missile rises 8 per tick and falls 12. Starting at y 200, it passes -300 after
			// 63 ticks, at y -304.
			float uvy = 8f;
			float dvy = 12f;
			y -= uvy;
			if (y < -300) {
				// Wraps the counter into 1..27 so the pulse table carries on without a jump; 63
				// becomes 36, then 9.
				while (timePassed > scale.length) {
					timePassed -= scale.length;
				}
				vy = dvy;
				if (targetPosType) {
					x = missileTargetX;
					targetY = missileTargetY;
					// With targetY 300 and y -304, time is 604/12, about 50 ticks.
					time = (targetY - y) / dvy;
					state = DOWN;
					// The falling animation is the action right after the rising one, so aniNo+1
					// must exist.
					ani.setAction(ani.currActionId + 1, -1);
				} else {
					// A dead enemy is not predicted; the missile lands on its current center.
					if (enemy.hp <= 0) {
						x = enemy.getCenterX();
						targetY = enemy.getCenterY();
						time = (targetY - y) / dvy;
						state = DOWN;
						ani.setAction(ani.currActionId + 1, -1);
					} else {
						enemy.getCenterY();
						// Two-pass aim: first estimate the fall time from where the enemy will be
						// 80 steps on, then land where it will be after that many ticks.
						float xy[] = enemy.getLocationNextStep(80);
						time = (xy[1] - y) / dvy;
						xy = enemy.getLocationNextStep((int) time);
						x = xy[0];
						targetY = xy[1];
						state = DOWN;
						ani.setAction(ani.currActionId + 1, -1);
					}
				}
			}
			particle.setPosition(x, y);
			particle2.setPosition(x, y);
			break;
		case DOWN:
			ani.playAction();
			y += vy;
			// The landing is clamped onto targetY so the blast happens exactly at the marker.
			if (y > targetY) {
				y = targetY;
				execute();
			}
			// While falling, the smoke trails 80 pixels above the missile.
			particle.setPosition(x, y - 80);
			particle2.setPosition(x, y - 80);
			break;
		}

	}

	@Override
	public void execute() {
		dead = true;
		particle.setLifeCycle(0);
		particle2.setLifeCycle(0);
		LSDefenseMapManager mm = LSDefenseMapManager.instance;

		// Compares squared distances with r2 strictly. With r 50, an enemy at offset (30, 40)
		// gives exactly 2500 and is not hit.
		for (BaseEnemy e : mm.enemies) {
			if (e.hp <= 0)
				continue;
			if ((e.x - x) * (e.x - x) + (e.y - y) * (e.y - y) < r2) {
				if (isNormalMode) {
					e.hurt(power, false, from);
				} else {
					e.hurt(power * 0.5f, false, from);
				}
			}
		}
		for (int i = LSDefenseMapManager.instance.map.crackSprList.size() - 1; i > -1; i--) {
			CrackableBlock cb = LSDefenseMapManager.instance.map.crackSprList
					.get(i);
			if (cb.isVisible()) {
				if ((x - cb.getCenterX()) * (x - cb.getCenterX())
						+ (y - cb.getCenterY()) * (y - cb.getCenterY()) < r2)
					if (isNormalMode) {
						cb.hurt(power, false, from);
					} else {

						cb.hurt(power * 0.5f, false, from);
					}
			}
		}
		Explo e = Explo.newObject(Sys.spriteRoot + "Explo_v3", 1, x, y,
				false);
		// Sets the poison radius and blast scale by level: 60 at 1x, 80 at 1.25x, 100 at 1.5x. Any
		// other level keeps 60 and the scale left on the shared animation.
		int range = 60;
		if (level == 0) {
			range = 60;
			e.ani.setScale(1);
		} else if (level == 1) {
			range = 80;
			e.ani.setScale(1.25f);
		} else if (level == 2) {
			range = 100;
			e.ani.setScale(1.5f);
		}
		LSDefenseMapManager.addExplo(e);
		SoundPlayer.play(Sys.soundRoot + "explo_building" + 0);

		if (!isNormalMode) {
			// A fixed target doubles the poison's first argument, 600 against 300. The last
			// argument truncates, so power 900 gives 1.
			Poison p = Poison.newObject(map, targetPosType ? 600 : 300, range,
					x, y, (int) (power * 0.5f / 300));
			LSDefenseMapManager.addExplo(p);
		}

	}

	@Override
	public void clear() {
		// Resets only the flag, without touching the particle systems or their handlers.
		inUse = false;
	}

	public static V3MissileBullet newObject(PMap map, int level,
			boolean isNormalMode, int aniNo, int r, float x, float y,
			float lineSpeed, float power, BaseEnemy enemy) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new V3MissileBullet(map, level, isNormalMode, aniNo, r,
						x, y, lineSpeed, power, enemy);
				return nodes[i];
			} else if (!nodes[i].isInUse()) {
				return nodes[i].set(level, isNormalMode, aniNo, r, x, y,
						lineSpeed, power, enemy);
			}
		}
		// pool exhausted: double its size and retry
		V3MissileBullet[] newNodes = new V3MissileBullet[nodes.length * 2];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;
		return newObject(map, level, isNormalMode, aniNo, r, x, y, lineSpeed,
				power, enemy);
	}

	/**
	 * Keeps in-use state in this class's own field; set and the particle die handler toggle it.
	 */
	@Override
	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	@Override
	public boolean isInUse() {
		return inUse;
	}

	private void release() {
		ani.clear();
		ani = null;
		misc.clear();
		misc = null;

		laserAim = null;
	}

	public static void releasePool() {
		currIndex = 0;
		for (int i = 0; i < nodes.length; i++)
			if (nodes[i] != null) {
				nodes[i].release();
				nodes[i] = null;
			}
	}
}
