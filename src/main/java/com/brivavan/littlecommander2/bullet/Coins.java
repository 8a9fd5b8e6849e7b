/*
 * Pooled floating pickup label that rises, slows and fades above a point, and shows an amount for
 * the money, credits and crystal kinds. newObject makes the path end in .bin and reuses only a
 * free node whose animation came from that same path, because set changes the action but never the
 * loaded file. set picks the action from crackProp and resets the motion. Each frame logic first
 * counts down delayFrame, during which paint draws nothing, then advances the rise and the
 * animation until it ends and the node is dead. The slot returns to the pool only after clear.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseGame;

public class Coins extends BaseBullet {

	public static Coins[] nodes = new Coins[16];
	private static int currIndex = 0;
	public float x;
	public float y;
	public int sum;
	public int crackProp;
	public Playerr ani;
	public static final int CANT_CRACK = 0;
	public static final int CRACK_MONEY = 1;
	public static final int CRACK_CREDITS = 2;
	public static final int CRACK_CRYSTAL = 3;
	public static final int CRACK_TOWER = 4;
	public static final int CRACK_MODULE = 5;
	private float movey = 0;
	private float moveSpeed = 10;
	private float alpha = 1;
	public int delayFrame;//延迟一段时间再显示出来

	public Coins(String path, int crackProp, float x, float y, boolean filterDraw, int sum, int delayFrame) {
		ani = new Playerr(path, true, true);
		set( crackProp, x, y, filterDraw, sum, delayFrame);
	}

	public Coins set(int crackProp, float x, float y, boolean filterDraw, int sum, int delayFrame) {
		this.crackProp = crackProp;

		this.x = x;
		this.y = y;
		this.sum = sum;
		this.delayFrame = delayFrame;
		dead = false;
		inUse = true;
		this.filterDraw = filterDraw;
		// CANT_CRACK and any unknown value leave the previously set action in place.
		if (crackProp == CRACK_MONEY) {
			ani.setAction(7, 1);
		} else if (crackProp == CRACK_CREDITS) {
			ani.setAction(8, 1);
		} else if (crackProp == CRACK_CRYSTAL) {
			ani.setAction(9, 1);
		} else if (crackProp == CRACK_TOWER){
			ani.setAction(59, 1);
		} else if (crackProp == CRACK_MODULE){
			ani.setAction(60, 1);
		}

		// Reset so a reused node starts its rise from the bottom, at full speed and full opacity.
		movey = 0;
		moveSpeed = 10;
		alpha = 1;

		return this;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		// Nothing is drawn while the delay runs or after the animation has ended.
		if (delayFrame > 0 || dead) {
			return;
		}

		g.setColor(1, 1, 1, alpha);
		ani.paint(g, x + offx, y + offy - movey);
		// Only the three currency kinds print sum; the text is centred on the frame's first
		// collide box and lifted with the sprite.
		if(crackProp == CRACK_MONEY || crackProp == CRACK_CREDITS || crackProp == CRACK_CRYSTAL){
			LSDefenseGame.instance.font.setSize(21);
			LSDefenseGame.instance.font.drawString(g, "" + sum, x + ani.getCurrFrame().collides[0].centerX() + offx,
			        y - movey + ani.getCurrFrame().collides[0].centerY() + offy, 3);
		}
		// Restores opaque white so the fade does not leak into later draws.
		g.setColor(1, 1, 1, 1);
		
	}

	public void paintMoney(Graphics g, float offx, float offy) {

	}

	@Override
	public void logic() {
		if (delayFrame > 0) {
			delayFrame--;
			return;
		}
		if (dead) {
			return;
		}

		// float upwards, slowing down and fading out
		movey += moveSpeed;
		moveSpeed *= 0.9f;
		alpha -= 0.03f;

		ani.playAction();
		if (ani.isEnd()) {
			dead = true;
		}
	}

	@Override
	public void clear() {
		inUse = false;
	}

	public static Coins newObject(String path, int crackProp, float x, float y, boolean filterDraw, int sum) {
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Coins(path, crackProp, x, y, filterDraw, sum, 0);
				return nodes[i];
			}
			// Matching the path matters because set would otherwise reuse an animation loaded from
			// a different file.
			if (!nodes[i].inUse && nodes[i].ani.ag.path.equals(path)) {
				return nodes[i].set(crackProp, x, y, filterDraw, sum, 0);
			}
		}

		// All slots are busy, so the array doubles and the retry takes the first new null slot.
		Coins[] newNodes = new Coins[(nodes.length * 2)];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;
		return newObject(path, crackProp, x, y, filterDraw, sum);
	}

	/**
	 * Same search as the overload above, but the node starts hidden for delayFrame calls to logic.
	 */
	public static Coins newObject(String path, int crackProp, float x, float y, boolean filterDraw, int sum, int delayFrame) {
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Coins(path, crackProp, x, y, filterDraw, sum, delayFrame);
				return nodes[i];
			}
			if (!nodes[i].inUse && nodes[i].ani.ag.path.equals(path)) {
				return nodes[i].set(crackProp, x, y, filterDraw, sum, delayFrame);
			}
		}

		Coins[] newNodes = new Coins[(nodes.length * 2)];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;
		return newObject(path, crackProp, x, y, filterDraw, sum, delayFrame);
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
