/*
 * Pooled short-lived beam effect drawn from a start point toward a target point. newObject hands
 * out a node from the static nodes array. It either builds a new node or reinitialises a free one
 * through set, which derives the beam's step vector, length and angle. Each frame logic picks a
 * random step and advances a one-shot animation. When the animation ends, the node marks itself
 * dead and not in use, which frees its slot. paint draws the current frame rotated along the beam
 * with additive blending, and releasePool drops every node so the next request builds fresh ones.
 */
package com.brivavan.littlecommander2.bullet;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.enemy.BaseEnemy;

import java.util.Vector;

public class BulletLine extends BaseBullet {

	/**
	 * Grows by doubling in newObject; a null slot means no node has been built there yet.
	 */
	public static BulletLine[] nodes = new BulletLine[32];
	private static int currIndex = 0;
	private BaseEnemy target;
	private Playerr ani = new Playerr(Sys.spriteRoot + "Bullet00", true, true);
	public float tox;
	public float toy;
	private float distance;
	private float angle;
	private float dx;
	private float dy;
	private int reflectRange = 120;
	private int reflectTime;
	private Vector<BaseEnemy> targeted = new Vector<BaseEnemy>();
	private int ran;
	private float laserSize;
	private float laserHeight;

	public BulletLine(PMap map, float x, float y, float tox, float toy, int reflectTime, int pwoer,
	        BaseEnemy target) {

		set(map, x, y, tox, toy, reflectTime, pwoer, target);
	}

	/**
	 * Resets every per-shot field so a reused node carries nothing over; targeted is emptied and
	 * restarted with only the given target.
	 */
	private BulletLine set(PMap map, float x, float y, float tox, float toy, int reflectTime, int pwoer,
	        BaseEnemy target) {

		this.dead = false;
		setInUse(true);
		ani.setAction(6, 1);
		laserSize = ani.getCurrFrame().modules[0].textureRegion.getRegionHeight() / 2;
		laserHeight = ani.getCurrFrame().modules[0].textureRegion.getRegionWidth() / 2;

		this.map = map;

		this.x = x;
		this.y = y;
		this.tox = tox;
		this.toy = toy;
		this.reflectTime = reflectTime;
		this.power = pwoer;
		this.target = target;
		targeted.clear();
		targeted.add(target);

		// One tenth of the start-to-target vector, used by paint as the unit of the random shift
		// along the beam.
		dx = (tox - x) / 10;
		dy = (toy - y) / 10;

		distance = (float) Math.sqrt((tox - x) * (tox - x) + (y - toy) * (y - toy));
		// Degrees of the vector pointing from target back to start: for start (0,0) and target
		// (100,0), dx is 10, distance is 100 and angle is 180, so paint rotates by 0.
		angle = MathUtils.atan2(y - toy, x - tox) * 57.295776F;

		return this;
	}

	@Override
	public void execute() {
	}

	@Override
	public void clear() {
		inUse = false;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		// Additive blending makes the beam brighten whatever lies under it.
		g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

		// jitter the beam along its direction by a random step
		TextureRegion r = ani.getCurrFrame().modules[0].textureRegion;
		g.draw(r, x + offx + (dx * ran), y + offy - laserSize + (dy * ran), 0f, laserSize / 2, distance / 2, laserSize,
		        0.5f, 0.5f,
		        180 - angle);

		// Restores normal alpha blending so later draws are unaffected.
		g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	public void logic() {
		if (dead) {
			return;
		}
		ran = Tool.getRandom(10);

		ani.playAction();
		// Unlike the other pooled effects here, the beam frees its own slot as soon as its
		// animation finishes.
		if (ani.isEnd()) {
			dead = true;
			setInUse(false);
		}
	}

	public static BulletLine newObject(PMap map, float x, float y, float tox, float toy, int reflectTime, int pwoer,
	        BaseEnemy target) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new BulletLine(map, x, y, tox, toy, reflectTime, pwoer, target);
				return nodes[i];
			}
			if (!nodes[i].isInUse()) {
				return nodes[i].set(map, x, y, tox, toy, reflectTime, pwoer, target);
			}
		}
		// With every slot in use the array doubles, and the retry lands in the first new null
		// slot, for example slot 32 after growing from 32 to 64.
		BulletLine[] newNodes = new BulletLine[nodes.length * 2];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;
		return newObject(map, x, y, tox, toy, reflectTime, pwoer, target);
	}

	private void release() {
		ani.clear();
		// Dropping the animation leaves the node unusable, which is why releasePool also nulls its
		// slot.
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
