/*
 * Pooled mine lobbed along a precomputed arc over 16 steps; on landing it is replaced by a
 * PoisonGasMineOnLand placed at the target. set fills per-step offset tables, and paint draws a
 * shadow and the mine from them. logic advances the step until execute runs, which registers the
 * landed mine with the map manager and with the launching turret's mine list.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.tower.T10_LandmineTurret;

public class PoisonGasMine extends BaseBullet {

	/** 每个数组存储对应steps的x,y **/
	public float[] xLoc, yLoc;
	public float[] yShadowLoc;
	private int step;
	public float r, r2;

	/** 图片资源 **/
	public Playerr ani;
	private int aniNo;

	private static int currIndex = 0;
	public static PoisonGasMine[] nodes = new PoisonGasMine[16];
	/**
	 * Number of flight steps. The offset arrays hold frames + 1 entries, so index frames, the
	 * landing step, is valid in paint.
	 */
	public static int frames = 16;

	public static PoisonGasMine newObject(PMap map, int aniNo, float x, float y, float tox, float toy, int r,
			float power, int angle) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new PoisonGasMine(aniNo, map, x, y, tox, toy, r, power, angle);
				return nodes[i];
			} else if (!nodes[i].inUse) {
				return nodes[i].set(aniNo, x, y, tox, toy, r, power, angle);
			}
		}
		int newSize = nodes.length * 2;
		PoisonGasMine[] newNodes = new PoisonGasMine[newSize];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;
		return newObject(map, aniNo, x, y, tox, toy, r, power, angle);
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

	public PoisonGasMine(int aniNo, PMap map, float x, float y, float tox, float toy, int r, float power, int angle) {
		xLoc = new float[frames + 1];
		yLoc = new float[frames + 1];
		yShadowLoc = new float[frames + 1];
		ani = new Playerr(Sys.spriteRoot + "Bullet00", true, true);
		this.map = map;
		set(aniNo, x, y, tox, toy, r, power, angle);
	}

	public PoisonGasMine set(int aniNo, float x, float y, float tox, float toy, int r, float power, int angle) {
		inUse = true;

		dead = false;
		step = 0;
		ani.setAction(aniNo, 1);
		this.aniNo = aniNo;
		this.x = x;
		this.y = y;
		this.tox = tox;
		this.toy = toy;
		this.r = r;
		r2 = (r * r);
		this.power = power;
		this.angle = angle;

		float vx = (tox - x) / frames;
		for (int i = 0; i < xLoc.length; i++) {
			xLoc[i] = i * vx;
		}

		float gravity = 8;
		float vy = -8 * gravity;
		for (int i = 0; i < yLoc.length; i++) {
			// Vertical arc offset with launch speed -64 and gravity 8 per step, tilted by
			// tan(angle) times the horizontal offset. With angle 0 it is 0 at step 0, -256 at the
			// peak step 8 (-512 + 256) and back to 0 at step 16 (-1024 + 1024).
			yLoc[i] = vy * i + gravity * i * i / 2.0f - (float) Math.tan(0.017453292f * angle) * (xLoc[i]);
		}

		// The shadow moves in a straight line from y to toy while the mine follows the arc.
		vy = (toy - y) / frames;
		for (int i = 0; i < yShadowLoc.length; i++) {
			yShadowLoc[i] = i * vy;
		}
		return this;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		g.setColor(0, 0, 0, 0.8f);
		ani.paint(g, x + xLoc[step] + offx, y + yShadowLoc[step] + offy);
		g.setColor(1, 1, 1, 1);
		ani.paint(g, x + xLoc[step] + offx, y + yLoc[step] + offy);
	}

	@Override
	public void logic() {
		if (dead)
			return;

		// After 16 steps the next tick calls execute, which sets dead, so the landing happens
		// once.
		if (step < frames) {
			step++;
		} else {
			execute();
		}
		ani.playAction();
	}

	@Override
	public void execute() {
		dead = true;
		// The landed mine inherits from. The following cast requires from to be a
		// T10_LandmineTurret, so the turret can track its mines.
		PoisonGasMineOnLand mol = PoisonGasMineOnLand.newObject(map, aniNo, tox, toy, r, power);
		mol.from = from;
		LSDefenseMapManager.addMine(mol);
		((T10_LandmineTurret) from).mines.add(mol);
	}

	@Override
	public void clear() {
		inUse = false;
	}
}
