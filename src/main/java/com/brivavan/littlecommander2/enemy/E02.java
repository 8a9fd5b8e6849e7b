/*
 * When this enemy dies it explodes: living turrets and visible crackable blocks whose squared
 * distance to it is below exploArea[enemyId] take damage, then an explosion animation and sound
 * are queued.
 */
package com.brivavan.littlecommander2.enemy;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bullet.Explo;
import com.brivavan.littlecommander2.tower.BaseTurret;

public class E02 extends BaseEnemy {
	/**
	 * Turret damage per difficulty index, chosen by the manager's diff; diff 1 deals 50.
	 */
	public int[] hurt = { 10, 50, 100 };

	public E02(LSDefenseMap map) {
		super(map);
	}

	public E02(int enemyId, LSDefenseMap map) {
		super(enemyId, map);
	}

	@Override
	public void die() {
		super.die();
		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		for (BaseTurret t : mm.turrets) {
			if (t.hp > 0) {
				if ((t.x - x) * (t.x - x) + (t.y - y) * (t.y - y) < exploArea[enemyId]) {
					t.hurt(hurt[LSDefenseMapManager.instance.diff]);
				}
			}
		}

		// Walking backwards keeps the remaining indexes valid if an entry leaves the list during
		// the loop.
		for (int j = LSDefenseMapManager.instance.map.crackSprList.size() - 1; j > -1; j--) {
			CrackableBlock b = LSDefenseMapManager.instance.map.crackSprList.get(j);
			if (b.isVisible()) {
				if ((x - b.getCenterX()) * (x - b.getCenterX()) + (y - b.getCenterY()) * (y - b.getCenterY()) < exploArea[enemyId]) {
					// Blocks lose a quarter of their current hp, so 200 hp drops by 50.
					b.hurt(b.hp * 0.25f, false, null);
				}
			}
		}
		Explo anim = Explo.newObject(Sys.spriteRoot + "Explo_v3", 1, x, y, false);
		anim.ani.setScale(0.75f);
		LSDefenseMapManager.addExplo(anim);
		SoundPlayer.play(Sys.soundRoot + "explo_building0");
	}
}
