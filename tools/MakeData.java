import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Writes the game data under assets/ls/rpg/ from the tables below: def/*.bin (the loaders in
 * littlecommander2/def), map/*.map (LSDefenseMap.loadBaseMap, then PMap's NPC/event/bg part) and
 * their placeholder images img/tiles0..2.png, add/bg0..2.png and sprite/Building (the maps'
 * buildings). Run from the repository root: java tools/MakeData.java
 * Each writer is one method called from main; add new writers (e.g. sprites) the same way.
 */
public class MakeData {
	static String root = "assets/ls/rpg/";

	public static void main(String[] args) throws IOException {
		towers();
		enemies();
		modules();
		missions();
		levels();
		maps();
	}

	// ------------------------------------------------------------------ def/*.bin

	/** opens def/name.bin and writes the common header: columns (B S I U F), their types, rows */
	static DataOutputStream def(String name, String cols, int rows) throws IOException {
		DataOutputStream d = open("def/" + name + ".bin");
		d.writeInt(cols.length());
		for (char c : cols.toCharArray()) {
			d.writeByte("BSIU".indexOf(c == 'F' ? 'I' : c));// 0 BYTE, 1 SHORT, 2 INT, 3 STRING; floats take 4 bytes
		}
		d.writeInt(rows);
		return d;
	}

	static DataOutputStream open(String path) throws IOException {
		File f = new File(root + path);
		f.getParentFile().mkdirs();
		return new DataOutputStream(new FileOutputStream(f));
	}

	static String[] towerName = { "Gatling Turret", "Frost Turret", "Missile Turret", "Flame Turret", "Radar",
			"Anti-Air Turret", "Cannon", "Prism Turret", "Machine Gun", "Hot Oil Turret", "Mine Layer",
			"Poison Gas Turret", "Enhancer", "Condenser Laser", "Kinetic Cannon", "V3 Missile Silo" };
	/** area, bulletType (0 ground, 1 air, 2 both), build cost, attack, sight px, delay frames, slow frames, slow %, splash px */
	static int[][] tower = {
			{ 1, 0, 70, 10, 120, 6, 0, 0, 0 },
			{ 1, 0, 90, 4, 110, 15, 30, 30, 0 },
			{ 2, 2, 150, 60, 160, 40, 0, 0, 40 },
			{ 1, 0, 120, 3, 90, 2, 0, 0, 50 },
			{ 1, 2, 120, 0, 150, 30, 0, 0, 0 },
			{ 1, 1, 100, 25, 180, 12, 0, 0, 30 },
			{ 2, 0, 160, 80, 140, 45, 0, 0, 50 },
			{ 1, 2, 220, 40, 150, 20, 0, 0, 0 },
			{ 1, 0, 110, 8, 130, 3, 0, 0, 0 },
			{ 1, 0, 130, 20, 100, 30, 60, 40, 40 },
			{ 1, 0, 100, 100, 120, 60, 0, 0, 40 },
			{ 1, 0, 140, 15, 120, 20, 60, 20, 30 },
			{ 1, 2, 200, 10, 130, 30, 0, 0, 0 },
			{ 2, 0, 260, 150, 200, 60, 0, 0, 0 },
			{ 2, 0, 300, 200, 180, 70, 0, 0, 60 },
			{ 2, 2, 400, 300, 400, 120, 0, 0, 80 } };

	/** three levels each: attack x1, x1.6, x2.5; sight +0, +15, +30; upgrades cost 0.8 and 1.5 of the build */
	static void towers() throws IOException {
		DataOutputStream d = def("Tower", "UUBUIIIIIIIFI", tower.length);
		for (int i = 0; i < tower.length; i++) {
			int[] t = tower[i];
			d.writeUTF(towerName[i]);
			d.writeUTF("");
			d.writeByte(t[0]);
			d.writeUTF("T" + (i < 10 ? "0" : "") + i);
			d.writeInt(t[1]);
			d.writeInt(t[2]);
			float[] att = { 1, 1.6f, 2.5f }, cost = { 0.8f, 1.5f, 2f };
			for (int l = 0; l < 3; l++)
				d.writeInt(Math.round(t[3] * att[l]));
			for (int l = 0; l < 3; l++)
				d.writeInt(t[4] + l * 15);
			for (int l = 0; l < 3; l++)
				d.writeInt(t[5]);
			for (int l = 0; l < 3; l++)
				d.writeInt(Math.round(t[2] * cost[l]));
			for (int l = 0; l < 3; l++)
				d.writeInt(t[6] + l * t[6] / 2);
			for (int l = 0; l < 3; l++)
				d.writeFloat((t[7] + l * 5 * Integer.signum(t[7])) / 100f);
			for (int l = 0; l < 3; l++)
				d.writeInt(t[8] + l * t[8] / 4);
		}
		d.close();
	}

	static String[] enemyName = { "Rifleman", "Bazooka", "Bomber Trooper", "Jeep", "Light Tank", "Medium Tank",
			"Stealth Commando", "Armoured Car", "Heavy Tank", "Paratrooper", "Helicopter", "Stealth Fighter", "Bomber",
			"Santa Claus" };
	/** lives taken at the base, hp, speed px/frame x10, money, walkType (0 ground, 1 air), score */
	static int[][] enemy = {
			{ 1, 60, 12, 5, 0, 10 },
			{ 1, 90, 11, 7, 0, 15 },
			{ 1, 120, 13, 8, 0, 20 },
			{ 1, 120, 24, 10, 0, 20 },
			{ 2, 240, 14, 15, 0, 40 },
			{ 2, 360, 12, 20, 0, 60 },
			{ 1, 180, 16, 15, 0, 30 },
			{ 2, 300, 20, 20, 0, 50 },
			{ 3, 600, 9, 35, 0, 100 },
			{ 1, 120, 20, 10, 1, 20 },
			{ 2, 240, 22, 15, 1, 40 },
			{ 2, 360, 35, 20, 1, 60 },
			{ 3, 480, 18, 30, 1, 80 },
			{ 5, 600, 10, 50, 0, 200 } };

	static void enemies() throws IOException {
		DataOutputStream d = def("Enemys", "UUUBIFIII", enemy.length);
		for (int i = 0; i < enemy.length; i++) {
			int[] e = enemy[i];
			d.writeUTF(enemyName[i]);
			d.writeUTF("");
			d.writeUTF("E" + (i < 10 ? "0" : "") + i);
			d.writeByte(e[0]);
			d.writeInt(e[1]);
			d.writeFloat(e[2] / 10f);
			d.writeInt(e[3]);
			d.writeInt(e[4]);
			d.writeInt(e[5]);
		}
		d.close();
	}

	static String[] moduleType = { "Attack Module", "Power Module", "Speed Module", "Loader Module", "Range Module",
			"Radar Module", "Core Module" };
	/** per type the attack, range and speed bonus (percent) of grade 1; grade g gives g times as much */
	static float[][] module = { { 2, 0, 0 }, { 2.5f, 0.5f, 0 }, { 0, 0, 2 }, { 1, 0, 1.5f }, { 0, 2, 0 }, { 0, 1.5f, 1 },
			{ 1, 1, 1 } };

	/** id = type * 20 + grade - 1; grades 11..20 cost crystals (coinType 1), the others credits */
	static void modules() throws IOException {
		DataOutputStream d = def("Module", "UIIFFFII", 140);
		for (int i = 0; i < 140; i++) {
			int t = i / 20, g = i % 20 + 1;
			d.writeUTF(moduleType[t] + " Lv" + g);
			d.writeInt((g - 1) / 2);
			d.writeInt(t);
			for (int k = 0; k < 3; k++)
				d.writeFloat(module[t][k] * g);
			d.writeInt(g > 10 ? 1 : 0);
			d.writeInt(g > 10 ? 10 * (g - 10) : 100 * g * g);
		}
		d.close();
	}

	/**
	 * Two side missions per campaign level: kill enemies of a kind met there, then in turn hold
	 * money, kill with Gatling turrets, or raise Gatling turrets to the top level. No time limits.
	 */
	static void missions() throws IOException {
		DataOutputStream d = def("MIssions", "IIIIII", 120);
		for (int l = 0; l < 60; l++) {
			mission(d, l, 0, 10 + l / 2, l < 5 ? 0 : l % 3, 5 + l / 4);
			if (l % 3 == 0)
				mission(d, l, 3, 500 + 20 * l, 0, 8 + l / 3);
			else if (l % 3 == 1)
				mission(d, l, 4, 20 + l / 2, 0, 8 + l / 3);
			else
				mission(d, l, 1, 1 + l / 20, 0, 8 + l / 3);
		}
		d.close();
	}

	static void mission(DataOutputStream d, int level, int type, int sum, int type1, int reward) throws IOException {
		d.writeInt(level);
		d.writeInt(type);
		d.writeInt(-1);
		d.writeInt(sum);
		d.writeInt(type1);
		d.writeInt(reward);
	}

	static String[] levelName = { "Green Valley", "Maple Farm", "Windmill Hill", "Quiet Creek", "Old Mill",
			"Sunny Fields", "Twin Bridges", "Pine Ridge", "Stone Ford", "Harvest Road", "Orchard Gate", "Misty Lake",
			"Fox Hollow", "Cedar Pass", "Riverside", "Last Village", "Dry Gulch", "Red Canyon", "Dune Sea", "Oasis",
			"Scorpion Pass", "Sun Temple", "Salt Flats", "Mirage Road", "Oil Fields", "Sandstorm", "Camel Ridge",
			"Bone Valley", "Copper Mine", "Dust Bowl", "Desert Fort", "Hot Springs", "Rock Arch", "Dry Lake",
			"Sunset Mesa", "Frost Gate", "Snowfield", "Ice River", "Pine Lodge", "Reindeer Pass", "Frozen Lake",
			"Toy Town", "Candy Lane", "Aurora Peak", "Glacier", "Blizzard Ridge", "Silent Night", "North Pole",
			"Suburbs", "Harbour", "Rail Yard", "Downtown", "Factory Zone", "Power Station", "City Park", "Old Town",
			"Airport", "Skyline", "Capital", "Final Stand" };

	/**
	 * 120 levels: 0..59 campaign (map layout l / 12, the theme of their region), 60..119 ladder
	 * and world war (layout and theme in turn). Layouts as in Paths.LAYOUTS.
	 */
	static void levels() throws IOException {
		DataOutputStream d = def("Level", "UUIIUI", 120);
		for (int l = 0; l < 120; l++) {
			d.writeUTF(levelName[l % 60]);
			d.writeUTF("");
			// level 1's tutorial builds a Gatling Turret (70) and raises it twice (56 + 105) while paused
			d.writeInt(l == 0 ? 250 : l < 60 ? 200 + 5 * l : 500);
			d.writeInt(l < 60 ? 10 + l / 3 : 30);
			d.writeUTF(mapName(layout(l), theme(l)));
			d.writeInt(20);
		}
		d.close();
	}

	static int layout(int l) {
		return l < 60 ? l / 12 : (l - 60) % 5;
	}

	/** 0 green (also the city levels), 1 desert, 2 snow */
	static int theme(int l) {
		return l >= 60 ? (l - 60) % 3 : l < 16 ? 0 : l < 35 ? 1 : l < 48 ? 2 : 0;
	}

	static String mapName(int layout, int theme) {
		return "L" + layout + "_" + theme;
	}

	// ------------------------------------------------------------------ map/*.map and their images

	/** the same corner lists as Paths.LAYOUTS: x0,y0,x1,y1,... in tiles, entrance first, base last */
	static int[][][] layouts = {
			{ { 0, 2, 19, 2, 19, 7, 4, 7, 4, 11, 23, 11 } },
			{ { 0, 3, 14, 3, 14, 7, 23, 7 }, { 0, 11, 14, 11, 14, 7, 23, 7 } },
			{ { 4, 0, 4, 6, 23, 6 }, { 10, 13, 10, 10, 18, 10, 18, 6, 23, 6 } },
			{ { 0, 2, 12, 2, 12, 7, 23, 7 }, { 0, 12, 12, 12, 12, 7, 23, 7 }, { 0, 7, 23, 7 } },
			{ { 0, 3, 6, 3, 6, 7, 21, 7 }, { 0, 11, 6, 11, 6, 7, 21, 7 }, { 14, 0, 14, 7, 21, 7 },
					{ 14, 13, 14, 7, 21, 7 } } };
	static final int TILE = 40, W = 24, H = 14;
	/** per theme: grass, blocked, road (tile cells 0, 1, 2 of img/tiles<theme>.png, as the pass values) */
	static int[][] colours = { { 0xFF3C8C3C, 0xFF505050, 0xFFC8A46E }, { 0xFFE6CC82, 0xFF5A4632, 0xFF8C5A32 },
			{ 0xFFF0F4F8, 0xFF2E3A46, 0xFF7890AA } };
	/** pass values: 0 grass (towers may stand), 1 blocked, 2 road (enemies walk it, nothing is built) */
	static final int GRASS = 0, BLOCKED = 1, ROAD = 2;

	static void maps() throws IOException {
		for (int t = 0; t < 3; t++) {
			BufferedImage img = new BufferedImage(TILE * 3, TILE, BufferedImage.TYPE_INT_ARGB);
			for (int x = 0; x < TILE * 3; x++)
				for (int y = 0; y < TILE; y++)
					img.setRGB(x, y, colours[t][x / TILE]);
			write(img, "img/tiles" + t + ".png");
			BufferedImage bg = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
			for (int x = 0; x < 64; x++)
				for (int y = 0; y < 64; y++)
					bg.setRGB(x, y, colours[t][0]);
			write(bg, "add/bg" + t + ".png");
		}
		building();
		for (int l = 0; l < layouts.length; l++)
			for (int t = 0; t < 3; t++)
				map(l, t);
	}

	/**
	 * sprite/Building (free-rotate, as map sprites load): action 0 a 2x2 building, action 1 a
	 * crate on its middle; the paint point is 20 px right of the building's left edge, at the
	 * bottom of the block (y + height)
	 */
	static void building() throws IOException {
		int[][] mods = { { 0, 0, 78, 78, 0xFF8D6E63, -20, -78 }, { 80, 0, 30, 30, 0xFFC9A227, 5, -30 } };// x y w h colour, offset
		BufferedImage img = new BufferedImage(110, 78, BufferedImage.TYPE_INT_ARGB);
		for (int[] m : mods)
			for (int x = 0; x < m[2]; x++)
				for (int y = 0; y < m[3]; y++)
					img.setRGB(m[0] + x, m[1] + y, m[4]);
		write(img, "sprite/building.png");
		DataOutputStream d = open("sprite/Building.bin");
		d.writeByte(1);
		d.writeUTF("building");
		d.writeShort(mods.length);
		for (int[] m : mods) {
			d.writeByte(0);
			for (int k = 0; k < 4; k++)
				d.writeShort(m[k]);
			d.writeByte(0);
		}
		d.writeShort(mods.length);// frame i shows module i
		for (int i = 0; i < mods.length; i++) {
			d.write(new byte[6]);// no rotation
			d.writeFloat(1);
			d.writeFloat(1);
			d.writeFloat(1);
			d.write(new byte[4]);
			d.writeShort(1);
			d.writeShort(i);
			d.writeShort(mods[i][5]);
			d.writeShort(mods[i][6]);
			d.write(new byte[6]);
			d.writeFloat(1);
			d.writeFloat(1);
			d.writeFloat(1);
			d.write(new byte[4]);
			d.writeByte(0);// no collision areas
		}
		d.writeShort(mods.length);// action i shows frame i
		for (int i = 0; i < mods.length; i++) {
			d.writeUTF("");
			d.writeShort(1);
			d.writeShort(i);
			d.writeShort(100);
		}
		d.close();
	}

	static void write(BufferedImage img, String path) throws IOException {
		File f = new File(root + path);
		f.getParentFile().mkdirs();
		ImageIO.write(img, "png", f);
	}

	/** one tile layer; roads drawn along the layout's paths; a few rocks on the grass */
	static void map(int layout, int theme) throws IOException {
		int[][] pass = new int[W][H];
		for (int[] p : layouts[layout]) {
			for (int i = 2; i < p.length; i += 2) {
				for (int x = Math.min(p[i - 2], p[i]); x <= Math.max(p[i - 2], p[i]); x++)
					for (int y = Math.min(p[i - 1], p[i + 1]); y <= Math.max(p[i - 1], p[i + 1]); y++)
						pass[x][y] = ROAD;
			}
		}
		for (int x = 2; x < W - 2; x++)
			for (int y = 2; y < H - 2; y++)
				if (pass[x][y] == GRASS && (x * 5 + y * 3 + layout) % 13 == 0)
					pass[x][y] = BLOCKED;
		DataOutputStream d = open("map/" + mapName(layout, theme) + ".map");
		d.writeByte(1);
		d.writeUTF("tiles" + theme);// the digit picks add/bg<theme>.png
		d.writeUTF("");
		d.writeInt(TILE);
		d.writeInt(TILE);
		d.writeInt(W);
		d.writeInt(H);
		d.writeByte(1);
		for (int x = 0; x < W; x++)
			for (int y = 0; y < H; y++)
				d.writeInt(pass[x][y]);// cell = pass value: 0 grass, 1 blocked, 2 road
		for (int i = 0; i < W * H; i++)
			d.writeByte(0);// rotations
		for (int x = 0; x < W; x++)
			for (int y = 0; y < H; y++)
				d.writeByte(pass[x][y]);
		d.writeBoolean(false);// no units
		// layout 0 (level 1's map) holds the tutorial's crackable blocks (Tutorials): building no. 11
		// in reach of the Gatling Turret it has built on tile (8,3), with a sure reward, and no. 14, a
		// crate on it that flashes (a tap there aims no. 11); the blocks before them stand on the
		// border rows and columns, where no tower may stand, every 4 tiles off the road: tile x, y,
		// action of sprite Building, crackProp (1 money or by chance a tower, 2 credits)
		List<int[]> b = new ArrayList<int[]>();
		for (int i = 0; layout == 0 && i < 16; i++) {
			int x = i < 12 ? i % 6 * 4 : i % 2 * (W - 2), y = i < 12 ? i / 6 * (H - 2) : i < 14 ? 4 : 8;
			if (pass[x][y] + pass[x + 1][y] + pass[x][y + 1] + pass[x + 1][y + 1] == 0)// all grass
				b.add(new int[] { x, y, 0, 1 });
		}
		if (layout == 0) {
			b.add(11, new int[] { 6, 4, 0, 2 });
			b.add(14, new int[] { 6, 4, 1, 1 });
		}
		d.writeInt(0);// bottom group
		d.writeInt(b.size());// middle group
		for (int[] k : b) {
			d.writeInt(k[2]);
			d.writeUTF("Building");
			d.writeInt(k[0] * TILE);// x, y, width, height: drawn at (x + width / 2, y + height), in tile (x, y)
			d.writeInt(k[1] * TILE + k[2] * 15);
			d.writeInt(TILE);
			d.writeInt(k[2] == 0 ? 78 : TILE);
			d.writeInt(2);// 2x2 tiles (smaller blocks are out of every tower's sight)
			d.writeInt(2);
			d.writeInt(k[3]);
			d.writeInt(0);
			d.writeShort(0);
			d.writeShort(k[2] * 30);// depth: the crate is drawn over the building
		}
		d.writeInt(0);// top group
		d.writeInt(0);// npcs
		d.writeInt(0);// events
		d.writeInt(colours[theme][0]);// bgColor
		d.writeInt(0);// background layers
		d.writeInt(0);// foreground layers
		d.close();
	}
}
