/*
 * Pooled poison projectile that flies straight at a target point with a particle trail, poisoning
 * enemies and chipping crackable blocks it passes near. newObject hands out a pooled instance, set
 * initialises it and registers its particle system with the map manager, and logic moves it each
 * tick and calls execute. A slot becomes reusable only when the particle system's die handler
 * clears the in-use flag, after logic zeroes the particle life cycle on arrival.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.enemy.CrackableBlock;
import com.brivavan.particle.CatParticleSystem;

import java.io.IOException;

public class PoisonBullet extends BaseBullet {
	public CatParticleSystem particle;

	public Playerr ani;

	public int level;
	public int r;
	public int r2;

	private static int currIndex = 0;
	public static PoisonBullet[] nodes = new PoisonBullet[8];

	/**
	 * Returns the first slot that is empty, constructing a bullet there, or that holds a bullet
	 * not in use, which set reinitialises. When all 8, 16, ... slots are busy, the array doubles
	 * and the recursive call lands on the first new, empty slot.
	 */
	public static PoisonBullet newObject(PMap map, int actionNo, int r, float x, float y, float speed, float power, float tox, float toy) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new PoisonBullet(map, actionNo, r, x, y, speed, power, tox, toy);
				return nodes[i];
			} else if (!nodes[i].isInUse()) {
				return nodes[i].set(actionNo, r, x, y, speed, power, tox, toy);
			}
		}
		int newSize = nodes.length * 2;
		PoisonBullet[] newNodes = new PoisonBullet[newSize];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;
		return newObject(map, actionNo, r, x, y, speed, power, tox, toy);
	}

	public static void releasePool() {
		currIndex = 0;
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				nodes[i].release();
				nodes[i] = null;
			}
		}
	}

	private void release() {
		ani.clear();
		ani = null;
	}

	public PoisonBullet(PMap map, int actionNo, int r, float x, float y, float speed, float power, float tox, float toy) {
		this.map = map;
		ani = new Playerr(Sys.spriteRoot + "Bullet00", true, true);
		// The particle definition is static and is read only by the first constructor. A read
		// failure is only printed, so def stays non-null and is not read again.
		if (def == null) {
			def = new ParticleSystemDef();
			try {
				def.read(Tool.getDataInputStream(Sys.particleRoot + "PPoison.par"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		set(actionNo, r, x, y, speed, power, tox, toy);
	}

	public PoisonBullet set(int actionNo, int r, float x, float y, float speed, float power, float tox, float toy) {
		setInUse(true);

		dead = false;
		level = actionNo;

		this.r = r;
		// r2 is the square of 2r, so the hit range is twice r: r = 20 gives r2 = 1600, which is a
		// distance under 40.
		r2 = r * r * 4;
		this.x = x;
		this.y = y;
		this.power = power;
		this.lineSpeed = speed;
		this.tox = tox;
		this.toy = toy;

		ani.setAction(actionNo, -1);
		particle = def.createParticleSystem(false);
		particle.setDefaultSecondsElapsed(0.05f);
		// The near-endless life cycle keeps the trail alive in flight. logic sets it to zero on
		// arrival, and the die handler below then frees this pool slot.
		particle.setLifeCycle(Integer.MAX_VALUE);
		particle.setPosition(x, y);
		particle.onUpdate(0.1f);
		LSDefenseMapManager.addParticle(particle);

		particle.setOnParticlesDie(new CatParticleSystem.ParticleSystemDieHandler() {

			@Override
			public void handle() {
				LSDefenseMapManager.removeParticle(particle);
				setInUse(false);
			}
		});
		return this;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		ani.paint(g, x + offx, y + offy);
	}

	@Override
	public void logic() {
		if (!dead) {
			particle.setPosition(x, y);
			// Once the remaining distance is below one step, the bullet snaps to the target and
			// stops instead of overshooting. That distance is the integer square root of the
			// truncated squared distance.
			if (Tool.sqrt((int) ((x - tox) * (x - tox) + (y - toy) * (y - toy))) < lineSpeed) {
				x = tox;
				y = toy;
				dead = true;
				particle.setLifeCycle(0);
			} else {
				float[] speeds = calcSpeed(x, y, tox, toy, lineSpeed);
				x += speeds[0];
				y += speeds[1];
				ani.playAction();

				execute();
			}
		}
	}

	@Override
	public void clear() {

	}

	@Override
	public void execute() {
		final LSDefenseMapManager mm = LSDefenseMapManager.instance;

		for (BaseEnemy e : mm.enemies) {
			// Only enemies not already poisoned are affected, so one crossed over several ticks
			// gets one poison spell. For example, power 300 adds 2 to the enemy's current
			// poisonHurt for a duration of 150.
			if (e.onPoison <= 0 && ((x - e.x) * (x - e.x) + (y - e.y) * (y - e.y)) < r2 && e.fit(walkType)) {
				e.setOnPoison(150, e.poisonHurt + power / 150.0f, from);
				e.setHurtColor(0xff00ff00, 150, true);
				LSDefenseMapManager.addExplo(Animation.newObject(Sys.spriteRoot + "Effects", 7, true, x, y));
			}
		}

		// Walking from the end keeps the unvisited indices valid if a hurt call removes a block
		// from the list. Each visible block in range loses 1% of maxHp on every tick the bullet
		// overlaps it.
		for (int i = LSDefenseMapManager.instance.map.crackSprList.size() - 1; i > -1; i--) {
			CrackableBlock e = LSDefenseMapManager.instance.map.crackSprList.get(i);
			if (e.isVisible()) {
				if (((x - e.getCenterX()) * (x - e.getCenterX()) + (y - e.getCenterY()) * (y - e.getCenterY())) < r2) {
					e.hurt(e.maxHp * 0.01f, false, from);
				}
			}
		}
	}

	public static ParticleSystemDef def;
}
