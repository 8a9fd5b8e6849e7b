/*
 * Places a mine at (x,y) that checks each tick for enemies within radius 40. Every enemy in range
 * that passes fit(0) takes direct damage and poison and is tinted, and the mine then dies. Its
 * death awards 2 weapon points, spawns an explosion and plays a sound. The arming animation stops
 * advancing at its end, but the checks do not wait for it.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bean.SpecialWeapon;
import com.brivavan.littlecommander2.enemy.BaseEnemy;

public class SW_Mine extends BaseBullet {
	public Playerr ani;
	public float r, r2;
	private SpecialWeapon sw;

	public SW_Mine(PMap map, float x, float y, SpecialWeapon sw) {
		ani = new Playerr(Sys.spriteRoot + "SpecialWeapon", true, true);
		ani.setAction(6, 1);
		this.map = map;
		dead = false;
		ani.currentFrameID = 0;
		ani.currLast = 750;
		this.x = x;
		this.y = y;
		r = 40;
		// The squared radius avoids a square root. An enemy 30 across and 20 down gives
		// 900+400=1300, which is under 1600, so it is hit.
		r2 = r * r;
		this.sw = sw;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		ani.paint(g, x + offx, y + offy);

	}

	@Override
	public void logic() {
		if (dead)
			return;
		execute();
		if (!ani.isEnd()) {
			ani.playAction();
		}
	}

	@Override
	public void execute() {// 检测碰撞
		LSDefenseMapManager m = LSDefenseMapManager.instance;

		// The loop does not stop at the first hit, so every enemy in range on that tick is
		// damaged.
		for (BaseEnemy e : m.enemies) {
			if ((x - e.x) * (x - e.x) + (y - e.y) * (y - e.y) < r2) {
				if (e.fit(0)) {
					float f = sw.getDamage() / 100f;
					e.hurtByPercent(f, from);// hit!
					f = sw.getDOTDamage();
					// The poison per tick is a share of maxHp spread over 30 ticks. For example,
					// maxHp 300 and DOT 0.5 give 5 per tick.
					float dot = e.maxHp * f / 30f;
					e.setOnPoison(30, dot, from);
					e.setHurtColor(0xFF00FF00, 30, true);
					dead = true;// hit!
				}
			}
		}
		// Points, explosion and sound happen once per mine, however many enemies were hit.
		if (dead) {
			m.addWeaponPts(2);
			LSDefenseMapManager.addExplo(Animation.newObject(Sys.spriteRoot + "Explo_cannon", 0,
					x, y));
			SoundPlayer.play(Sys.soundRoot+"explo_building0");
		}

	}

	@Override
	public void clear() {
		ani.clear();
		ani = null;
	}

}
