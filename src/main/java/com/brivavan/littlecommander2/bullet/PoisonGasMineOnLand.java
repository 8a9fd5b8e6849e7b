/*
 * Pooled landed mine that counts down three seconds' worth of ticks while drawing the remaining
 * whole seconds over itself. After that it checks for enemies within r on every tick. The first
 * tick that finds any damages and poisons all of them in range, marks the mine dead, and plays one
 * explosion and sound. clear frees the slot and removes the mine from the launching turret's list,
 * so from must be a T10_LandmineTurret.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.tower.T10_LandmineTurret;

public class PoisonGasMineOnLand extends BaseBullet {

	public float r, r2;

	/** 图片资源 **/
	public Playerr ani;

	private int activeDelay;

	private static int currIndex = 0;
	public static PoisonGasMineOnLand[] nodes = new PoisonGasMineOnLand[16];

	public static PoisonGasMineOnLand newObject(PMap map, int aniNo, float x, float y, float r, float power) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new PoisonGasMineOnLand(aniNo, map, x, y, r, power);
				return nodes[i];
			} else if (!nodes[i].inUse) {
				return nodes[i].set(aniNo, x, y, r, power);
			}
		}
		int newSize = nodes.length * 2;
		PoisonGasMineOnLand[] newNodes = new PoisonGasMineOnLand[newSize];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;
		return newObject(map, aniNo, x, y, r, power);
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

	public PoisonGasMineOnLand(int aniNo, PMap map, float x, float y, float r, float power) {
		ani = new Playerr(Sys.spriteRoot + "Bullet00", true, true);
		this.map = map;
		set(aniNo, x, y, r, power);
	}

	public PoisonGasMineOnLand set(int aniNo, float x, float y, float r, float power) {
		inUse = true;

		dead = false;
		ani.setAction(aniNo, 1);
		// Restarts the animation from its first frame for the newly placed mine.
		ani.currentFrameID = 0;
		ani.currLast = 250 * 3;
		this.x = x;
		this.y = y;
		this.r = r;
		r2 = (r * r);
		this.power = power;
		// Countdown in ticks: at 30 fps this is 90.
		activeDelay = StageApplicationAdapter.instance.getFps() * 3;

		return this;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		ani.paint(g, x + offx, y + offy);
		// Integer division truncates toward zero, so at 30 fps the label reads 3 at 90 and 0 from
		// 29 down to -29. It disappears at -30, about a second after the mine arms.
		if (activeDelay / StageApplicationAdapter.instance.getFps() > -1) {
			LSDefenseGame.instance.font.setSize(20);
			LSDefenseGame.instance.font.drawBorderedString(g, "" + activeDelay / StageApplicationAdapter.instance.getFps(), x + offx, y + offy - 3, 3, 0, 0xffffff);
		}
	}

	@Override
	public void logic() {
		if (dead)
			return;
		activeDelay--;

		// Once armed, execute runs every tick until an enemy comes within range, and activeDelay
		// keeps falling meanwhile.
		if (activeDelay < 0) {
			execute();
		}
		ani.playAction();
		// When the current action ends, the animation switches to the action six ids further on
		// and loops it.
		if (ani.isEnd()) {
			ani.playAction(ani.currActionId + 6, -1);
		}
	}

	@Override
	public void execute() {
		final LSDefenseMapManager mm = LSDefenseMapManager.instance;
		for (BaseEnemy e : mm.enemies) {
			// r2 is r squared here, so the range equals r. Each enemy in range takes power at once
			// and again as poison of power / 150 over 150.
			if (((x - e.x) * (x - e.x) + (y - e.y) * (y - e.y)) < r2 && e.fit(0)) {
				e.hurt(power, false, from);
				e.setHurtColor(0xff00ff00, 150, true);
				e.setOnPoison(150, power / 150.0f, from);
				dead = true;
			}
		}
		if (dead) {
			LSDefenseMapManager.addExplo(Animation.newObject(Sys.spriteRoot + "Explo_cannon", 0, x, y));
			SoundPlayer.play(Sys.soundRoot + "explo_building0");
		}
	}

	@Override
	public void clear() {
		inUse = false;
		((T10_LandmineTurret) from).mines.remove(this);
	}
}
