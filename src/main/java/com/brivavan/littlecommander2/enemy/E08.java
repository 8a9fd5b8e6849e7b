/*
 * On death this enemy explodes: living turrets and visible crackable blocks within the squared
 * range exploArea[enemyId] are damaged, then a scaled explosion and sound are queued.
 */
package com.brivavan.littlecommander2.enemy;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bullet.Explo;
import com.brivavan.littlecommander2.tower.BaseTurret;

public class E08 extends BaseEnemy {
	/**
	 * Turret damage per difficulty index.
	 */
	public int[] hurt = { 100, 200, 400 };

	public E08(LSDefenseMap map) {
		super(map);
	}

	public E08(int enemyId, LSDefenseMap map) {
		super(enemyId, map);
	}

	@Override
	public void die() {
		super.die();
		int hurt1 = hurt[LSDefenseMapManager.instance.diff];
		int distMultify = 1;
		// Super enemies deal four times the damage and use four times the squared range, which
		// doubles the radius.
		if (superEnemy) {
			hurt1 *= 4;
			distMultify = 4;
		}
		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		for (BaseTurret t : mm.turrets) {
			if (t.hp > 0) {
				if ((t.x - x) * (t.x - x) + (t.y - y) * (t.y - y) < exploArea[enemyId] * distMultify) {
					t.hurt(hurt1);
				}
			}
		}
		for (int j = LSDefenseMapManager.instance.map.crackSprList.size() - 1; j > -1; j--) {
			CrackableBlock b = LSDefenseMapManager.instance.map.crackSprList.get(j);
			if (b.isVisible()) {
				if ((x - b.getCenterX()) * (x - b.getCenterX()) + (y - b.getCenterY()) * (y - b.getCenterY()) < exploArea[enemyId] * distMultify) {
					// Blocks lose half of their current hp.
					b.hurt(b.hp * 0.5f, false, null);
				}
			}
		}
		Explo anim = Explo.newObject(Sys.spriteRoot + "Explo_v3", 1, x, y, false);
		// The explosion is drawn twice as large for super enemies.
		if (superEnemy) anim.ani.setScale(2.5f);
		else anim.ani.setScale(1.25f);
		LSDefenseMapManager.addExplo(anim);
		SoundPlayer.play(Sys.soundRoot + "explo_building0");
	}
}
