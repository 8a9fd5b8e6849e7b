package com.brivavan.littlecommander2.bullet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivavan.InWindow;
import com.brivavan.littlecommander2.ILSDefenseHandlerAdapter;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.enemy.BaseEnemy;

import org.junit.Test;

/** Runs in the desktop game (hidden Lwjgl3 window, under xvfb-run here), once it has started. */
public class BigCannonBulletTest {

	private static BaseEnemy enemy(LSDefenseMapManager mm, float x, float y) {
		BaseEnemy e = BaseEnemy.getEnemy(0, mm.map);
		e.initHp(1000f);
		e.setLocation(x, y);
		mm.enemies.add(e);
		return e;
	}

	/**
	 * T14's shell: in normal mode it flies to its target, hurts what is within r there and frees
	 * its pool slot, which the next shot takes again; in special mode it pierces, hurting each
	 * enemy on its line once, until it leaves the map.
	 */
	@Test
	public void shellFromThePoolHitsItsTargetAndIsReleased() throws Throwable {
		InWindow.play(new ILSDefenseHandlerAdapter(), () -> {
			LSDefenseMapManager mm = LSDefenseMapManager.instance;
			BaseEnemy target = enemy(mm, 300, 200), far = enemy(mm, 600, 200);

			BigCannonBullet b = BigCannonBullet.newObject(mm.map, true, 0, 35, 40, 100, 200, 10, 250, target);
			for (int i = 0; i < 100 && !b.dead; i++)
				b.logic();
			assertTrue(b.dead);
			assertFalse(b.isInUse());
			assertEquals(750, target.hp, 0.01f);
			assertEquals(1000, far.hp, 0.01f);
			assertSame(b, BigCannonBullet.newObject(mm.map, true, 1, 37, 40, 100, 200, 10, 250, far));

			mm.map.mapRealWidth = 800;
			mm.map.mapRealHeight = 480;
			BigCannonBullet p = BigCannonBullet.newObject(mm.map, false, 0, 41, 40, 100, 200, 10, 100, target);
			for (int i = 0; i < 200 && !p.dead; i++)
				p.logic();
			assertTrue(p.dead);
			assertFalse(p.isInUse());
			assertEquals(650, target.hp, 0.01f);
			assertEquals(900, far.hp, 0.01f);
			mm.enemies.clear();
			BigCannonBullet.releasePool();
		});
	}

	/** A cannon shell that has landed, dropped from the battle's bullets, frees its pool slot for the next shot. */
	@Test
	public void landedCannonShellIsReused() throws Throwable {
		InWindow.play(new ILSDefenseHandlerAdapter(), () -> {
			LSDefenseMapManager mm = LSDefenseMapManager.instance;
			CannonBullet b = CannonBullet.newObject(mm.map, 0, 40, 100, 200, 10, 100, 150, 200, 0);
			LSDefenseMapManager.addBullet(b);
			for (int i = 0; i < 20; i++)
				mm.stepBullets();
			assertTrue(b.dead);
			assertSame(b, CannonBullet.newObject(mm.map, 0, 40, 100, 200, 10, 100, 150, 200, 0));
			CannonBullet.releasePool();
		});
	}
}
