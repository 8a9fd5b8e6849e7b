package com.brivavan.engine.map.perspective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.brivavan.InWindow;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Role;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class PMapTest {

	private static DataOutputStream out(File root, String name) throws IOException {
		File f = new File(root, name);
		f.getParentFile().mkdirs();
		return new DataOutputStream(new FileOutputStream(f));
	}

	/**
	 * Writes a 5x3 map (PMap's layout: one 64x32 tileset = 2 cells, a wall at x=2, y=0..1, one
	 * bottom sprite) and its sprite, the files BlankMap.loadMap reads.
	 */
	private static void writeMap(File root) throws IOException {
		Pixmap tiles = new Pixmap(64, 32, Pixmap.Format.RGBA8888);
		PixmapIO.writePNG(Gdx.files.absolute(root + "/img/tiles.png"), tiles);
		tiles.dispose();

		DataOutputStream d = out(root, "sprite/tree.bin");
		d.writeByte(0);// images
		d.writeShort(0);// modules
		d.writeShort(1);// frames: free-rotate header, no entries, no areas
		d.writeShort(0); d.writeShort(0); d.writeShort(0);
		d.writeFloat(1); d.writeFloat(1); d.writeFloat(1);
		d.writeShort(0); d.writeShort(0);
		d.writeShort(0);
		d.writeByte(0);
		d.writeShort(1);// actions
		d.writeUTF("stand"); d.writeShort(1); d.writeShort(0); d.writeShort(100);
		d.close();

		d = out(root, "map/t.map");
		d.writeByte(1);
		d.writeUTF("tiles");
		d.writeUTF("test place");
		d.writeInt(32); d.writeInt(32);
		d.writeInt(5); d.writeInt(3); d.writeByte(1);
		for (int x = 0; x < 5; x++)
			for (int y = 0; y < 3; y++)
				d.writeInt(x == 4 && y == 2 ? -1 : (x + y) % 2);
		for (int i = 0; i < 15; i++)
			d.writeByte(0);// rotations
		for (int x = 0; x < 5; x++)
			for (int y = 0; y < 3; y++)
				d.writeByte(x == 2 && y < 2 ? 1 : 0);
		d.writeBoolean(false);// no units
		d.writeInt(1);// bottom sprites
		d.writeInt(0); d.writeUTF("tree");
		d.writeInt(64); d.writeInt(10); d.writeInt(32); d.writeInt(40);
		d.writeInt(1); d.writeInt(1); d.writeInt(0); d.writeInt(0);
		d.writeShort(0); d.writeShort(7);
		d.writeInt(0);// middle sprites
		d.writeInt(0);// top sprites
		d.writeInt(0);// npcs
		d.writeInt(0);// events
		d.writeInt(0xff102030);// bgColor
		d.writeInt(0);// background layers
		d.writeInt(0);// foreground layers
		d.close();
	}

	/**
	 * The battle-map path: BlankMap.loadMap reads a .map file into tiles, pass table and sprite
	 * groups and makes the map's manager the current sub-system; a Role finds its way around the
	 * wall (and walks it), and gets none once the gap is closed. Tiles are textures: runs in a
	 * hidden window.
	 */
	@Test
	public void loadsMapAndRoleWalksAroundWall() throws Throwable {
		InWindow.run(() -> {
			String oldRoot = Sys.rootSuffix;
			try {
				File root = Files.createTempDirectory("pmap").toFile();
				writeMap(root);
				Sys.setRootSuffix(root.getPath() + "/");
				loadAndWalk();
			} finally {
				Sys.setRootSuffix(oldRoot);
				Sys.ASTAR_DIRECT = Sys.DIR4;
			}
		});
	}

	private static void loadAndWalk() {
		SimpleGame game = new SimpleGame();
		MapManager mm = new MapManager(game) {
			protected void initMap() {
				map = new BlankMap(this);
			}
		};
		PMap map = mm.map;
		map.loadMap("t", 0, 0, false, false);

		assertSame(mm, game.currSubSys);
		assertEquals(32, PMap.tileWH);
		assertEquals(160, map.mapRealWidth);
		assertEquals(96, map.mapRealHeight);
		assertEquals(1, map.mapArray[0][1][0].no);
		assertEquals(32, map.mapArray[0][1][0].img.getRegion().getRegionX());
		assertEquals(0, map.mapArray[0][1][1].no);
		assertNull(map.mapArray[0][2][4]);
		assertEquals(1, map.getPassType(2, 1));
		assertTrue(map.isPassType(2, 2, 0));
		assertEquals(1, map.mapSprite_bottom.length);
		AnimatedBlock tree = (AnimatedBlock) map.mapSprite_bottom[0];
		assertEquals(64, tree.x, 0);
		assertEquals(57, tree.getBottomY(), 0);
		assertEquals(0, map.mapSprite.length);
		assertEquals(0, map.mapSprite_top.length);
		assertEquals(0xff102030, map.bgColor);

		Role role = new Role(-1, null, mm.entity, map);
		role.setLocation(0, 0);
		float[][] path = mm.entity.testRequest(role, 4 * 32, 0);
		assertNotNull(path);
		assertEquals(9, path.length);// 4 across + down and up again to pass the wall
		for (int i = 1; i < path.length; i++) {
			int x = (int) path[i][0] / 32, y = (int) path[i][1] / 32;
			assertEquals(0, map.pass[y][x]);
			assertEquals(32, Math.abs(path[i][0] - path[i - 1][0]) + Math.abs(path[i][1] - path[i - 1][1]), 0);
		}
		role.setSpeed(4);
		role.setPath(path);
		for (int i = 0; i < 1000 && role.onTheMove; i++)
			role.move(map);
		assertEquals(128, role.x, 4);
		assertEquals(0, role.y, 4);

		Sys.ASTAR_DIRECT = Sys.DIR8;
		role.setLocation(0, 0);
		assertEquals(7, mm.entity.testRequest(role, 4 * 32, 0).length);
		Sys.ASTAR_DIRECT = Sys.DIR4;

		map.pass[2][2] = 1;
		assertNull(mm.entity.testRequest(role, 4 * 32, 0));
		assertFalse(role.canWalkTo(4 * 32, 0));
	}

	/**
	 * Towers and enemies leave the role list from inside their move(), called while the list is
	 * walked (LSDefenseMapManager.roleMove): the walk goes on to the next role, and a second
	 * removal of the same role changes nothing.
	 */
	@Test
	public void roleRemovedDuringWalkKeepsListWhole() {
		final PMap map = new PMap(null);
		Role[] roles = new Role[3];
		for (int i = 0; i < 3; i++) {
			roles[i] = new Role(i, null, null, map) {
				public void init() {
				}

				public void move(PMap m) {
					if (id == 1) {
						m.roleList.remove(this);
					}
					x++;
				}
			};
			map.addRole(roles[i]);
		}
		for (Role r = map.roleList.start; r != null; r = r.next)
			r.move(map);
		assertEquals(1, roles[2].x, 0);
		map.roleList.remove(roles[1]);
		assertEquals(2, map.roleList.size);
		assertSame(roles[2], map.roleList.start.next);
		assertNull(map.roleList.getRole(1));
		map.roleList.remove(roles[0]);
		assertSame(roles[2], map.roleList.start);
		assertNull(roles[2].pre);
	}
}
