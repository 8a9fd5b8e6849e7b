/*
 * Animates a pooled tower-select icon that flies toward a target point, spinning and speeding up
 * each tick, with the tower's build cost drawn beside it. newObject hands out a free pooled
 * instance or builds a new one. logic moves the icon until it reaches the target, where execute
 * marks it dead and frees its slot for reuse. releasePool frees every animation and empties the
 * slots, but the array keeps its current length.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.def.TowerDef;

public class UIItemMove extends BaseBullet {

	public static UIItemMove[] nodes = new UIItemMove[8];

	private static int currIndex;

	public Playerr ani;

	public int actionNo;

	/**
	 * Added to angle every tick, so the icon spins while it moves.
	 */
	public float rotateSpeed;
	// acceleration added to lineSpeed every tick
	public float a;

	public UIItemMove(int actionNo, float x, float y, float tox,
			float toy, float lineSpeed, float acceleration, float rotateSpeed) {
		ani = new Playerr(Sys.spriteRoot + "UI_SelectTower", true, true);
		set(actionNo, x, y, tox, toy, lineSpeed, acceleration,
				rotateSpeed);
	}

	public UIItemMove set(int actionNo, float x, float y, float tox,
			float toy, float lineSpeed, float acceleration, float rotateSpeed) {
		setInUse(true);
		dead = false;
		this.actionNo = actionNo;
		this.x = x;
		this.y = y;
		this.tox = tox;
		this.toy = toy;
		this.lineSpeed = lineSpeed;
		this.a = acceleration;
		this.rotateSpeed = rotateSpeed;
		ani.setAction(actionNo, -1);
		return this;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		ani.paint(g, x + offx, y + offy);
		LSDefenseGame.instance.font.setSize(16);
		// The cost comes from TowerDef.datas[actionNo-8], so actionNo must be at least 8; action 8
		// shows the first tower's cost.
		LSDefenseGame.instance.font.drawString(g, "" + TowerDef.datas[actionNo-8].buildMoney, x + offx + 22,
				y + offy + 26-5, 3, 0xffff00);
	}

	@Override
	public void logic() {
		if (dead)
			return;
		// Speed grows before the move, so with lineSpeed 4 and a 1 the steps are 5, 6, 7 pixels.
		angle += rotateSpeed;
		lineSpeed += a;
		int dist = (int) Tool.sqrt((int) ((x - tox) * (x - tox) + (y - toy)
				* (y - toy)));
		// Snaps onto the target once the remaining distance is shorter than one step, so the item
		// never overshoots. dist is cast to int, so it is a whole number.
		if (dist < lineSpeed) {
			x = tox;
			y = toy;
			execute();
		} else {
			float xy[] = calcSpeed(x, y, tox, toy, lineSpeed);
			x += xy[0];
			y += xy[1];
			ani.setRotate(angle);
			ani.playAction();
		}
	}

	@Override
	public void clear() {
	}

	@Override
	public void execute() {
		dead = true;
		setInUse(false);
	}

	public static UIItemMove newObject(int level, float x,
			float y, float tox, float toy, float lineSpeed,
			float acceleration, float rotateSpeed) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new UIItemMove(level, x, y, tox, toy, lineSpeed,
						acceleration, rotateSpeed);
				return nodes[i];
			} else if (!nodes[i].isInUse()) {
				return nodes[i].set(level, x, y, tox, toy, lineSpeed,
						acceleration, rotateSpeed);
			}
		}
		// pool exhausted: double its size and retry
		UIItemMove[] newNodes = new UIItemMove[nodes.length * 2];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		// The retry lands in the first new null slot, for example index 8 after the array grows
		// from 8 to 16.
		nodes = newNodes;
		return newObject(level, x, y, tox, toy, lineSpeed, acceleration,
				rotateSpeed);
	}

	private void release() {
		ani.clear();
		ani = null;
	}

	public static void releasePool() {
		currIndex = 0;
		for (int i = 0; i < nodes.length; i++)
			if (nodes[i] != null) {
				nodes[i].release();
				// A slot emptied here gets a freshly built instance the next time newObject
				// reaches it.
				nodes[i] = null;
			}
	}

}
