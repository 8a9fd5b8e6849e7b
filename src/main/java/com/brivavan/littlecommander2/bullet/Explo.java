/*
 * Pooled one-shot explosion animation at a point. newObject appends .bin to the path when it is
 * missing and reuses a free node only if its animation was loaded from that same path; otherwise
 * it takes a null slot or doubles the array. logic plays the animation and marks the node dead
 * when it ends, after which paint draws nothing. The slot is freed only when clear runs. With
 * filterDraw set, paint draws with additive blending and then restores normal alpha blending.
 */
package com.brivavan.littlecommander2.bullet;

import com.badlogic.gdx.graphics.GL20;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

public class Explo extends BaseBullet {

	public static Explo[] nodes = new Explo[16];
	private static int currIndex = 0;
	public float x;
	public float y;
	public Playerr ani;

	public Explo(String path, int aniNo, float x, float y, boolean filterDraw) {
		ani = new Playerr(path);
		set(aniNo, x, y, filterDraw);
	}

	/**
	 * Only the action and position change on reuse; the animation file loaded by the constructor
	 * stays the same.
	 */
	public Explo set(int aniNo, float x, float y, boolean filterDraw) {
		this.x = x;
		this.y = y;
		dead = false;
		inUse = true;
		this.filterDraw = filterDraw;
		ani.setAction(aniNo, 1);
		return this;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if(dead){
			return;
		}
		if (filterDraw) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		}
		ani.paint(g, x + offx, y + offy);
		if (filterDraw) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	@Override
	public void logic() {
		if (dead) {
			return;
		}

		ani.playAction();
		if (ani.isEnd()) {
			dead = true;
		}
	}

	@Override
	public void clear() {
		inUse = false;
	}

	/**
	 * Used when no blending choice is given; it always passes filterDraw as false, including on
	 * reuse.
	 */
	public static Explo newObject(String path, int aniNo, float x, float y) {
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}

		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Explo(path, aniNo, x, y, false);
				return nodes[i];
			}
			if (!nodes[i].inUse && nodes[i].ani.ag.path.equals(path)) {
				return nodes[i].set(aniNo, x, y, false);
			}
		}
		// All slots are busy, so the array doubles and the retry takes the first new null slot.
		Explo[] newNodes = new Explo[(nodes.length * 2)];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;
		return newObject(path, aniNo, x, y);
	}

	public static Explo newObject(String path, int aniNo, float x, float y, boolean filterDraw) {
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}

		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Explo(path, aniNo, x, y, filterDraw);
				return nodes[i];
			}
			if (!nodes[i].inUse && nodes[i].ani.ag.path.equals(path)) {
				return nodes[i].set(aniNo, x, y, filterDraw);
			}
		}
		Explo[] newNodes = new Explo[(nodes.length * 2)];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;
		return newObject(path, aniNo, x, y, filterDraw);
	}

	/**
	 * Leaves the node without an animation, so releasePool nulls its slot right after.
	 */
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
