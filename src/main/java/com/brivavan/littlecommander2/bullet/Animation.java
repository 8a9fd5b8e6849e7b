/*
 * Manages pooled, short-lived sprite animations such as explosions, kept in a static array that
 * newObject searches and doubles when full. A node is reused only when it is not in use and was
 * built for the same .bin file, because its Playerr stays bound to that file; set() resets the
 * rest. logic advances frames and marks the node dead once its extra time is spent and the action
 * has ended. paint draws at the stored point or on a bound enemy, clear returns the node to the
 * pool, and releasePool frees every player and empties the array.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.enemy.BaseEnemy;

public class Animation extends BaseBullet {

	public float x;
	public float y;

	/**
	 * Extra ticks to live; -1 means the node dies as soon as its action ends.
	 */
	public int remainTime;

	/**
	 * When set, paint draws at this enemy's x and y instead of the stored point.
	 */
	public BaseEnemy bindRole;

	/**
	 * Shared pool of 16 slots to begin with; any newObject doubles it when no slot is free or
	 * reusable.
	 */
	public static Animation nodes[] = new Animation[16];
	private static int currIndex = 0;

	public Playerr ani;

	public Animation(String pfile, int action, boolean rotate, float x,
			float y, boolean filter) {

		// With rotate, Playerr is built with two extra true flags; otherwise only the file is
		// given.
		if (rotate) {
			ani = new Playerr(pfile, true, true);

		} else {
			ani = new Playerr(pfile);
		}
		set(action, null, x, y, filter, -1);
	}

	public Animation(String pfile, BaseEnemy atkEnemy, int action,
			boolean rotate, float x, float y, boolean filter) {

		if (rotate) {
			ani = new Playerr(pfile, true, true);

		} else {
			ani = new Playerr(pfile);
		}
		set(action, atkEnemy, x, y, filter, -1);
	}

	public Animation(String pfile, BaseEnemy atkEnemy, int action,
			boolean rotate, float x, float y, boolean filter, int longer) {

		if (rotate) {
			ani = new Playerr(pfile, true, true);

		} else {
			ani = new Playerr(pfile);
		}
		set(action, atkEnemy, x, y, filter, longer);
	}

	/**
	 * Resets every per-use field, so a pooled node keeps nothing from its last use except the
	 * loaded file; rotation goes back to 0 and the action restarts. Returns this so newObject can
	 * return the call directly.
	 */
	public Animation set(int action, BaseEnemy atkEnemy, float x, float y,
			boolean filter, int longer) {
		this.x = x;
		this.y = y;
		bindRole = atkEnemy;
		dead = false;
		this.inUse = true;
		this.filterDraw = filter;
		remainTime = longer;

		ani.setRotate(0);
		ani.setAction(action, 1);
		return this;
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		if (dead) {
			return;
		}

		float dx = this.x;
		float dy = this.y;

		// follow the bound enemy when there is one
		if (bindRole != null) {

			dx = bindRole.x;
			dy = bindRole.y;
		}

		// additive blending while drawing
		if (filterDraw) {
			g.setBlendFunction(770, 1);
		}

		ani.paint(g, dx + x, dy + y);

		if (filterDraw) {
			// Set back to 770, 771 after drawing so later draws are not left in the additive mode.
			g.setBlendFunction(770, 771);
		}
	}

	@Override
	public void logic() {
		if (dead) {
			return;
		}

		ani.playAction();
		// Example: longer 3 counts 3, 2, 1, 0, -1 over four logic calls, so the node lives at
		// least four ticks and then dies on the first tick its action is at the end; at -1 nothing
		// is decremented.
		if (remainTime >= 0) {
			remainTime--;
		}

		if (remainTime == -1 && ani.isEnd()) {
			// dead only stops paint and logic; the slot stays in use until clear() is called.
			dead = true;
		}
	}

	@Override
	public void clear() {
		// Dropping the enemy lets a reused node start unbound, and inUse false is what makes
		// newObject consider this slot again.
		bindRole = null;
		inUse = false;
	}

	/**
	 * Appends .bin when missing so the name matches the player's path in the reuse test. The first
	 * null slot or reusable node in array order wins.
	 */
	public static Animation newObject(String pfile, boolean rotate, float x, float y) {
		if (!pfile.endsWith(".bin")) {
			pfile += ".bin";
		}
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Animation(pfile, 0, rotate, x, y, false);
				return nodes[i];
			} else if (!nodes[i].inUse && nodes[i].ani.ag.path.equals(pfile)) {
				return nodes[i].set(0, null, x, y, false, -1);
			}
		}

		// Nothing free: copy into an array twice as large, so the recursive call finds the null
		// slot at the old length, e.g. index 16 after growing from 16 to 32.
		int newSize = nodes.length * 2;
		Animation[] ntmp = new Animation[newSize];
		for (int i = 0; i < nodes.length; i++) {
			ntmp[i] = nodes[i];
		}
		nodes = ntmp;
		return newObject(pfile, rotate, x, y);
	}

	/**
	 * Same search with a chosen action and no rotation; the retry goes through the overload that
	 * takes a rotate flag.
	 */
	public static Animation newObject(String pfile, int action, float x, float y) {
		if (!pfile.endsWith(".bin")) {
			pfile += ".bin";
		}
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Animation(pfile, action, false, x, y, false);
				return nodes[i];
			} else if (!nodes[i].inUse && nodes[i].ani.ag.path.equals(pfile)) {
				return nodes[i].set(action, null, x, y, false, -1);
			}
		}

		int newSize = nodes.length * 2;
		Animation[] ntmp = new Animation[newSize];
		for (int i = 0; i < nodes.length; i++) {
			ntmp[i] = nodes[i];
		}
		nodes = ntmp;
		return newObject(pfile, action, false, x, y);
	}

	public static Animation newObject(String pfile, int action, boolean rotate, float x, float y) { 
		if (!pfile.endsWith(".bin")) {
			pfile += ".bin";
		}
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Animation(pfile, action, rotate, x, y, false);
				return nodes[i];
			} else if (!nodes[i].inUse && nodes[i].ani.ag.path.equals(pfile)) {
				return nodes[i].set(action, null, x, y, false, -1);
			}
		}

		int newSize = nodes.length * 2;
		Animation[] ntmp = new Animation[newSize];
		for (int i = 0; i < nodes.length; i++) {
			ntmp[i] = nodes[i];
		}
		nodes = ntmp;
		return newObject(pfile, action, rotate, x, y);
	}

	public static Animation newObject(String pfile, int action, boolean rotate, float x,
			float y, boolean filter) {
		if (!pfile.endsWith(".bin")) {
			pfile += ".bin";
		}
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Animation(pfile, action, rotate, x, y, filter);
				return nodes[i];
			} else if (!nodes[i].inUse && nodes[i].ani.ag.path.equals(pfile)) {
				return nodes[i].set(action, null, x, y, filter, -1);
			}
		}

		int newSize = nodes.length * 2;
		Animation[] ntmp = new Animation[newSize];
		for (int i = 0; i < nodes.length; i++) {
			ntmp[i] = nodes[i];
		}
		nodes = ntmp;
		// The retry passes -1 to the overload that takes longer, which gives the same
		// no-extra-time behaviour.
		return newObject(pfile, action, rotate, x, y, filter, -1);
	}

	/**
	 * Nodes made or reused here are never bound to an enemy.
	 */
	public static Animation newObject(String pfile, int action, boolean rotate, float x,
			float y, boolean filter, int longer) {
		if (!pfile.endsWith(".bin")) {
			pfile += ".bin";
		}
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Animation(pfile, null, action, rotate, x, y, filter, longer);
				return nodes[i];
			} else if (!nodes[i].inUse && nodes[i].ani.ag.path.equals(pfile)) {
				return nodes[i].set(action, null, x, y, filter, longer);
			}
		}

		int newSize = nodes.length * 2;
		Animation[] ntmp = new Animation[newSize];
		for (int i = 0; i < nodes.length; i++) {
			ntmp[i] = nodes[i];
		}
		nodes = ntmp;
		return newObject(pfile, action, rotate, x, y, filter, longer);
	}

	/**
	 * The only entry that binds an enemy, so the animation follows that enemy on every paint.
	 */
	public static Animation newObject(String pfile, BaseEnemy bindRole, int action,
			boolean rotate, float x, float y, boolean filter, int longer) {
		if (!pfile.endsWith(".bin")) {
			pfile += ".bin";
		}
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Animation(pfile, bindRole, action, rotate, x, y, filter, longer);
				return nodes[i];
			} else if (!nodes[i].inUse && nodes[i].ani.ag.path.equals(pfile)) {
				return nodes[i].set(action, bindRole, x, y, filter, longer);
			}
		}

		int newSize = nodes.length * 2;
		Animation[] ntmp = new Animation[newSize];
		for (int i = 0; i < nodes.length; i++) {
			ntmp[i] = nodes[i];
		}
		nodes = ntmp;
		return newObject(pfile, bindRole, action, rotate, x, y, filter, longer);
	}

	private void release() {
		ani.clear();
		ani = null;
	}

	/**
	 * Clears every player and nulls every slot, so the next newObject builds nodes from scratch; a
	 * node still referenced elsewhere has no player afterwards.
	 */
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
