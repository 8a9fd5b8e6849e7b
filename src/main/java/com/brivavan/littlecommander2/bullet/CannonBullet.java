/*
 * Pooled cannon shell that travels in a straight line to a target point and deals area damage
 * there. newObject reuses a node freed by clear or builds a new one, and set stores position,
 * speed, squared blast radius and a shadow offset chosen by animation number. Each frame logic
 * steps the shell toward (tox, toy). Once it is within one step, it snaps there and execute
 * damages every fitting enemy and visible crackable block inside the radius, then spawns an
 * explosion and plays a sound. execute only marks the shell dead, so its slot stays taken until
 * clear runs.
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
import com.brivavan.littlecommander2.enemy.CrackableBlock;

public class CannonBullet extends BaseBullet {

	public static CannonBullet[] nodes = new CannonBullet[8];
	private static int currIndex = 0;
	public int aniNo;
	public int r2;
	public Playerr ani;
	public int cannonHeight = 30;

	public CannonBullet(PMap map, int aniNo, int r, float x, float y, float speed, float power, float tox, float toy, int pingpongHeight) {
		this.map = map;
		ani = new Playerr(Sys.spriteRoot + "Bullet00", true, true);
		set( aniNo, r, x, y, speed, power, tox, toy, pingpongHeight);
	}
	
	/**
	 * The radius is stored squared so execute can compare squared distances without a square root.
	 * cannonHeight is only reset for animation numbers 0 to 2; any other number keeps the value
	 * the node already had.
	 */
	public CannonBullet set(int aniNo, int r, float x, float y, float speed, float power, float tox, float toy, int pingpongHeight) {
		setInUse(true);
		dead = false;
		this.aniNo = aniNo;
		this.r2 = r * r;

		this.x = x;
		this.y = y;
		this.power = power;
		lineSpeed = speed;

		this.tox = tox;
		this.toy = toy;
		// The pingpongHeight argument doubles as rotation: it is kept in angle and the sprite is
		// turned by its negative.
		angle = pingpongHeight;
		
		if(aniNo == 0){
			cannonHeight = 30;
		}else if(aniNo == 1){
			cannonHeight = 40;
		}else if(aniNo == 2){
			cannonHeight = 50;
		}
		
		ani.setAction(aniNo, -1);
		ani.setRotate(-pingpongHeight);

		return this;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		
		// shadow first, then the shell itself
		g.setColor(0, 0, 0, 0.8f);
		// The shadow sits cannonHeight pixels below the shell, so animations 1 and 2 cast it
		// further away than 0.
		ani.paint(g, x + offx, y + cannonHeight + offy);
		// Colour goes back to opaque white so the shell itself and later draws are not darkened.
		g.setColor(1, 1, 1, 1);
		ani.paint(g, x + offx, y + offy);
	}

	@Override
	public void logic() {
		if (dead) {
			return;
		}

		// When the remaining distance is under one step, the shell lands exactly on target instead
		// of overshooting. From (0,0) toward (3,4) at speed 6, the distance 5 is below 6, so it
		// snaps and explodes this frame.
		if (Tool.sqrt((int) ((x - tox) * (x - tox) + (y - toy) * (y - toy))) < lineSpeed) {
			x = tox;
			y = toy;
			execute();
		} else {
			float[] dxAndDy = calcSpeed(x, y, tox, toy, lineSpeed);
			x += dxAndDy[0];
			y += dxAndDy[1];
			ani.playAction();
		}

	}

	@Override
	public void execute() {
		dead = true;
		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		for (BaseEnemy e : mm.enemies) {
			// The comparison is strict, so an enemy exactly on the radius edge is not hit; fit
			// then filters by the shell's walkType.
			if((tox - e.x) * (tox - e.x) + (toy - e.y) * (toy - e.y) < r2){
				if(e.fit(walkType)){
					e.hurt(power, false, from);
				}
			}
		}

		// Blocks are walked from last to first, and invisible ones are skipped.
		for (int j = LSDefenseMapManager.instance.map.crackSprList.size() - 1; j > -1; j--) {
			CrackableBlock cb = LSDefenseMapManager.instance.map.crackSprList.get(j);
			if (cb.isVisible()) {
				if ((tox - cb.getCenterX()) * (tox - cb.getCenterX()) + (toy - cb.getCenterY()) * (toy - cb.getCenterY()) < r2) {
					cb.hurt(power, false, from);
				}
			}
		}

		// After the snap, x and y equal the target, so the explosion appears at the impact point.
		LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_cannon", 0, x, y));
		SoundPlayer.play(Sys.soundRoot + "explo_cannon0");
	}

	@Override
	public void clear() {
		setInUse(false);

	}

	public static CannonBullet newObject(PMap map, int aniNo, int r, float x, float y, float speed, float power, float tox, float toy, int pingpongHeight) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new CannonBullet(map, aniNo, r, x, y, speed, power, tox, toy, pingpongHeight);
				return nodes[i];
			}
			if (!nodes[i].isInUse()) {
				return nodes[i].set(aniNo, r, x, y, speed, power, tox, toy, pingpongHeight);
			}
		}

		// All slots are busy, so the array doubles and the recursive call fills the first new
		// slot.
		CannonBullet[] newNodes = new CannonBullet[(nodes.length * 2)];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;
		return newObject(map, aniNo, r, x, y, speed, power, tox, toy, pingpongHeight);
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
