/*
 * Pooled anti-air shell that flies in a straight line toward where its target's centre was when
 * fired. On arrival it hurts the target, spawns a vehicle explosion Animation and plays a sound.
 * newObject reuses any node not in use, because every node loads the same Bullet00 sprite and
 * set() picks the action. paint draws a shrinking shadow that slides below the shell as it nears
 * the aim point.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.enemy.BaseEnemy;

public class AntiAirBullet extends BaseBullet {

	/**
	 * damageArea squared; a damageArea of 30 stores 900.
	 */
	public int r2;

	public int aniNo;
	/**
	 * Distance left to the aim point, refreshed by each logic call and read by paint.
	 */
	public float currDistance;
	/**
	 * Full distance at firing time, the base for paint's progress fraction.
	 */
	public float distance;

	public BaseEnemy target;

	/**
	 * Starts with 8 slots and doubles when none is free.
	 */
	public static AntiAirBullet nodes[] = new AntiAirBullet[8];
	private static int currIndex = 0;

	public Playerr ani;

	public AntiAirBullet(PMap map, int aniNo, int damageArea, float x, float y, float lineSpeed,
			float power, BaseEnemy target, int from) {
		this.map = map;
		ani = new Playerr(Sys.spriteRoot + "Bullet00", true, true);
		set(aniNo, damageArea, x, y, lineSpeed, power, target, from);
	}

	public AntiAirBullet set(int aniNo, int damageArea, float x, float y, float lineSpeed, float power, BaseEnemy target, int from) {
		setInUse(true);
		this.dead = false;

		this.aniNo = aniNo;
		this.r2 = damageArea * damageArea;

		this.x = x;
		this.y = y;
		
		this.power = power;
		this.lineSpeed = lineSpeed;
		
		// The aim point is taken only here, so the shell does not follow a target that moves
		// later; execute still hurts that target wherever it is.
		tox = target.getCenterX();
		toy = target.getCenterY();
		
		this.target = target;
		
		ani.setAction(aniNo, -1);

		distance = Tool.getDistanceF(x, y, tox, toy);

		return this;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		// per is the fraction flown: 0 at launch, close to 1 on arrival.
		float per = (distance - currDistance) / distance;
		
		// shadow, offset downward by the flight progress
		float dy = per * 80;
		g.setColor(0f, 0f, 0f, 0.8f);
		// At launch the shadow sits under the shell at full width. Halfway, with per 0.5, it is 40
		// pixels down and 0.75 wide. Near arrival it narrows to half width 80 pixels down.
		ani.setScale(0.5f + (1f -per)*0.5f, 1);
		ani.paint(g, this.x + offx, this.y + dy + offy);

		// Scale and colour are reset so the shell itself draws unscaled and untinted.
		ani.setScale(1, 1);
		g.setColor(1, 1, 1, 1);
		ani.paint(g, this.x + offx, this.y + offy);
	}

	@Override
	public void logic() {
		if (dead) {
			return;
		}
		currDistance = Tool.getDistanceF(x, y, tox, toy);
		// Within one step of the aim point the shell snaps onto it and explodes instead of
		// overshooting.
		if(currDistance < lineSpeed){
			x = tox;
			y = toy;
			execute();
			return;
		}

		float[] speed = calcSpeed(x, y, tox, toy, lineSpeed);
		x += speed[0];
		y += speed[1];

		getAngle();

		ani.setRotate(-angle);

		ani.playAction();
	}

	@Override
	public void clear() {
		inUse = false;
	}

	@Override
	public void execute() {
		// Marking it dead and not in use first frees the slot for newObject at once.
		dead = true;
		setInUse(false);
		target.hurt(power, false, from);
		LSDefenseMapManager.addExplo(Animation.newObject(Sys.spriteRoot+"Explo_vehicle", 0, false, x, y, true));
		SoundPlayer.play(Sys.soundRoot + "t05_antiair");
	}

	/**
	 * Unlike Animation's pool, any free node is reused here, since all share one sprite file.
	 */
	public static AntiAirBullet newObject(PMap map, int aniNo, int damageArea, float x,
			float y, float lineSpeed, float power, BaseEnemy target, int from) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new AntiAirBullet(map, aniNo, damageArea, x, y, lineSpeed, power, target, from);
				return nodes[i];
			} else if (!nodes[i].isInUse()) {
				return nodes[i].set(aniNo, damageArea, x, y, lineSpeed, power, target, from);
			}
		}

		int newSize = nodes.length * 2;
		AntiAirBullet[] ntmp = new AntiAirBullet[newSize];
		for (int i = 0; i < nodes.length; i++) {
			ntmp[i] = nodes[i];
		}
		nodes = ntmp;
		return newObject(map, aniNo, damageArea, x, y, lineSpeed, power, target, from);
	}

	private void release() {
		ani.clear();
		ani = null;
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

}
