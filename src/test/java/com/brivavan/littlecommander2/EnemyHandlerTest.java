package com.brivavan.littlecommander2;

import static org.junit.Assert.assertTrue;

import com.brivavan.littlecommander2.def.GameDataTest;
import com.brivavan.littlecommander2.def.Level;

import java.lang.reflect.Field;

import org.junit.Test;

public class EnemyHandlerTest {

	/**
	 * EnemyHandler builds the spawn schedule of waves 0..99 (endless ladder and world-war games
	 * run on) from LevelData, Paths and Enemys.bin for every level and difficulty: every wave has
	 * enemies, each with hp (flying ones must be ids 9..12 in groups of 1..10, or the schedule throws).
	 */
	@Test
	public void buildsEveryWaveOfEveryLevel() throws Exception {
		GameDataTest.load();
		// the battle manager needs a running game to be built; the handler reads only diff and
		// missionType of it here
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		LSDefenseMapManager mm = (LSDefenseMapManager) ((sun.misc.Unsafe) f.get(null))
				.allocateInstance(LSDefenseMapManager.class);
		for (int level = 0; level < Level.datas.length; level++) {
			for (mm.diff = 0; mm.diff < 3; mm.diff++) {
				EnemyHandler h = new EnemyHandler(mm, level, 0);
				for (int wave = 0; wave < 100; wave++) {
					h.request(level, wave);
					String at = "level " + level + " diff " + mm.diff + " wave " + wave;
					assertTrue(at, h.ids.length > 0);
					for (int i = 0; i < h.ids.length; i++) {
						assertTrue(at, h.hp[i] > 0);
					}
				}
			}
		}
	}
}
