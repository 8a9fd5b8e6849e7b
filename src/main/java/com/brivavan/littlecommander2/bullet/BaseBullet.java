package com.brivavan.littlecommander2.bullet;

import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.tower.BaseTurret;

/**
 * Base of every bullet, effect and HUD object the map manager keeps in its lists. A list calls
 * logic() while the object is not dead, paint() every frame, and clear() before it drops a dead
 * one. A pooled object is taken again by newObject once isInUse() is false.
 */
public abstract class BaseBullet {

	public float x, y;
	/** Aim point. */
	public float tox, toy;
	/** Distance moved per tick. */
	public float lineSpeed;
	public float power;
	/** Degrees, from (x, y) toward (tox, toy): 0 right, 90 down (screen y grows downward). */
	public float angle;
	public boolean dead;
	public boolean inUse;
	/** Drawn additively (explo_filter list). */
	public boolean filterDraw;
	public PMap map;
	/** The tower that fired it; credited for kills. */
	public BaseTurret from;
	/** Which enemies it hurts: 0 ground, 1 air, 2 both (see BaseEnemy.fit). */
	public int walkType = 2;

	public abstract void paint(Graphics g, float offx, float offy);

	public abstract void logic();

	public abstract void clear();

	/** Hit / take effect. Objects without an effect do nothing. */
	public void execute() {
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	public boolean isInUse() {
		return inUse;
	}

	public void setFrom(BaseTurret from) {
		this.from = from;
	}

	/**
	 * Splits lineSpeed by the Manhattan share of each axis, as Role.calcSpeed does.
	 */
	public float[] calcSpeed(float x, float y, float tox, float toy, float lineSpeed) {
		float[] speed = new float[2];
		float xdis = tox - x;
		float ydis = toy - y;
		float tdis = Math.abs(xdis) + Math.abs(ydis);
		speed[0] = xdis / tdis * lineSpeed;
		speed[1] = ydis / tdis * lineSpeed;
		return speed;
	}

	/**
	 * Points angle from (x, y) toward (tox, toy); the sprite is turned with setRotate(-angle).
	 */
	public void getAngle() {
		angle = (float) (Math.atan2(toy - y, tox - x) * 180 / Math.PI);
	}
}
