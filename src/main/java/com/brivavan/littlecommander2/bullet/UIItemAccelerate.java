/*
 * A pooled UI sprite that spins and moves under constant acceleration for a set number of ticks.
 * newObject hands out instances from the static nodes pool, and set reinitialises an instance for
 * reuse. execute returns an instance to the pool, and releasePool frees every sprite and empties
 * all slots.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

public class UIItemAccelerate extends BaseBullet {

	private static int currIndex;

	public static UIItemAccelerate[] nodes = new UIItemAccelerate[8];

	public float ax;
	public float ay;
	public float vx;
	public float vy;

	public int time;
	public float rotateSpeed;

	public Playerr ani = new Playerr(Sys.spriteRoot + "UI_SelectTower", true, true);

	public UIItemAccelerate(int actionNo, float x, float y, float vx, float vy, float ax, float ay, int time, float rotateSpeed) {
		this.set(actionNo, x, y, vx, vy, ax, ay, time, rotateSpeed);
	}

	public UIItemAccelerate set(int actionNo, float x, float y, float vx, float vy, float ax, float ay, int time, float rotateSpeed) {
		// Marking the instance in use and clearing dead lets a recycled instance run again.
		setInUse(true);
		dead = false;

		this.x = x;
		this.y = y;

		this.vx = vx;
		this.vy = vy;
		this.ax = ax;
		this.ay = ay;

		this.time = time;
		this.rotateSpeed = rotateSpeed;

		ani.setAction(actionNo, -1);

		return this;
	}

	public void paint(Graphics g, float offx, float offy) {
		ani.paint(g, x + offx, y + offy);
	}

	public void logic() {
		if (dead) {
			return;
		}

		angle += rotateSpeed;

		ani.setRotate(angle);

		ani.playAction();

		// Velocity takes the acceleration before the position moves. With vy 0 and ay 1, the first
		// two ticks move y by 1 and then by 2.
		vx += ax;
		vy += ay;
		x += vx;
		y += vy;

		// The item expires only when time drops below zero, so a time of 2 gives three ticks of
		// movement.
		time-- ;
		if (time < 0) {
			execute();
		}
	}

	public void execute() {
		dead = true;
		setInUse(false);

	}

	// reuses a free pooled instance, doubling the pool when all are in use
	public static UIItemAccelerate newObject(int level, float x, float y, float vx, float vy, float ax, float ay, int time, float rotateSpeed) {

		// Slots fill from the front and releasePool empties them all, so the first null slot has
		// only null slots after it.
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new UIItemAccelerate(level, x, y, vx, vy, ax, ay, time, rotateSpeed);
				return nodes[i];
			}
			if (!(nodes[i]).isInUse()) {
				return nodes[i].set(level, x, y, vx, vy, ax, ay, time, rotateSpeed);
			}
		}
		// With all 8 slots busy the array doubles to 16, and the recursive call then fills slot 8.
		UIItemAccelerate[] newNodes = new UIItemAccelerate[nodes.length * 2];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;
		return newObject(level, x, y, vx, vy, ax, ay, time, rotateSpeed);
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

	/**
	 * Left empty so the sprite survives reuse; only releasePool frees it.
	 */
	@Override
	public void clear() {
	}

}
