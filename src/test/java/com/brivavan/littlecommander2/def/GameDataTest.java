package com.brivavan.littlecommander2.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.brivavan.InWindow;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/** The data of assets/ls/rpg/ (written by tools/MakeData.java) as the game loads it at start. */
public class GameDataTest {

	/** what LSDefenseGame's static block does, from the desktop root */
	@BeforeClass
	public static void load() {
		if (Gdx.files == null)
			Gdx.files = new Lwjgl3Files();
		Sys.setRootSuffix("assets/ls/rpg/");
		TowerDef.load();
		Enemys.load();
		ModuleBeans.load();
		Missions.load();
		Level.load();
	}

	/** every row the code indexes is there: towers 0..15, enemies 0..13, 140 modules, 2 missions and a level each */
	@Test
	public void defsHoldEveryRow() {
		assertEquals(16, TowerDef.datas.length);
		for (TowerDef.TowerBean t : TowerDef.datas) {
			assertTrue(t.name, t.delay[2] >= 1 && (t.area == 1 || t.area == 2));
		}
		assertEquals(14, Enemys.datas.length);
		for (Enemys.EnemysBean e : Enemys.datas) {
			assertTrue(e.name, e.speed > 0 && e.score != 0);
			assertEquals(e.name, e.id >= 9 && e.id <= 12 ? 1 : 0, e.walkType);
		}
		assertEquals(140, ModuleBeans.datas.length);
		assertNotNull(ModuleBeans.datas[139]);
		assertEquals(120, Missions.datas.length);
		assertEquals(59, Missions.datas[119].missionLevel);
		assertEquals(120, Level.datas.length);
		assertNotNull(Level.datas[119].mapName);
		assertEquals(20, Level.datas[119].lives);
	}

	/**
	 * Each level's map loads through the battle map (LSDefenseMap, to the file's last field), and
	 * every path of Paths runs tile by tile over road (pass 2) from an entrance on the map's edge
	 * to the level's base.
	 */
	@Test
	public void pathsRunOverTheRoadsOfTheirMaps() throws Throwable {
		InWindow.run(GameDataTest::checkPaths);
	}

	private static void checkPaths() throws Exception {
		// the battle manager needs a running game to be built; the map reads only its level and
		// game (whose current sub-system it already is, so nothing else starts)
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		LSDefenseMapManager mm = (LSDefenseMapManager) ((sun.misc.Unsafe) f.get(null))
				.allocateInstance(LSDefenseMapManager.class);
		((MapManager) mm).game = new SimpleGame();
		((MapManager) mm).game.currSubSys = mm;
		HashMap<String, LSDefenseMap> maps = new HashMap<String, LSDefenseMap>();
		for (int l = 0; l < 120; l++) {
			String name = Level.datas[l].mapName;
			LSDefenseMap map = maps.get(name);
			if (map == null) {
				mm.level = l;
				map = new LSDefenseMap(mm);
				// the map's crackable blocks mark their tiles on the current battle's map
				LSDefenseMapManager.instance = mm;
				mm.map = map;
				map.loadMap(name, -1, -1, false, true);
				assertTrue(name, map.bgColor != 0 && map.layer != null && map.mapImg[0] != null);
				maps.put(name, map);
			}
			int t = PMap.tileWH;
			assertEquals(Paths.pathsSum[l], Paths.getStepPaths(l).length);
			for (int p = 0; p < Paths.pathsSum[l]; p++) {
				float[][] path = Paths.getExactPaths(l, p);
				int x0 = (int) path[0][0] / t, y0 = (int) path[0][1] / t;
				assertTrue(name + " entrance " + p, x0 == 0 || y0 == 0 || x0 == map.tileXSum - 1 || y0 == map.tileYSum - 1);
				for (int i = 0; i < path.length; i++) {
					int x = (int) path[i][0] / t, y = (int) path[i][1] / t;
					assertEquals(name + " path " + p + " at " + x + "," + y, 2, map.getPassType(x, y));
					if (i > 0)
						assertEquals(t, Math.abs(path[i][0] - path[i - 1][0]) + Math.abs(path[i][1] - path[i - 1][1]), 0);
				}
				float[] end = path[path.length - 1];
				assertEquals(Level.datas[l].targetX[p], (int) end[0] / t);
				assertEquals(Level.datas[l].targetY[p], (int) end[1] / t);
			}
		}
	}
}
