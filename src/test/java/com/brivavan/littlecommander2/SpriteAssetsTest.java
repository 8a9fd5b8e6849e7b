package com.brivavan.littlecommander2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.brivavan.InWindow;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Action;
import com.brivavan.engine.animation.normal.Playerr;

/**
 * Every sprite the game loads (assets/ls/rpg/sprite, made by tools/MakeSprites.java) reads in
 * the layout its callers load it with and has the highest frame, action and collision area the
 * code uses. Runs in a hidden Lwjgl3 window (under xvfb-run here): the images are textures.
 */
public class SpriteAssetsTest {
	/**
	 * NAME, F (free-rotate) or P (plain) + frames needed, A + actions needed, f:n frame f has n
	 * areas, a<i>:n every frame of action i has n areas, a<i>#n action i has n frames, all:n every
	 * action's frames have n areas.
	 */
	static final String[] TABLE = { "UI_Loading F8 2:3",
			"UI_Cover F80 1:14 4:23 8:24 9:21 10:29 11:25 12:6 13:8 14:5 16:5 17:62 72:14 76:15 77:15 78:14",
			"UI_Cover_CN F80 1:14 4:23 8:24 9:21 10:29 11:25 12:6 13:8 14:5 16:5 17:62 72:14 76:15 77:15 78:14",
			"UI_Titles F4", "UI_SelectMap F30", "UI_SelectServer F14 0:10", "UI_Ladder F38 31:9 32:13 37:8",
			"UI_promoteWar F10 0:7", "UI_DailyReward F9 0:4 1:14", "UI_FetchingInfo F1", "UI_Dialog F2",
			"UI_TT F11 0:7", "UI_Control F113 A3 0:19 8:6 9:4 11:5 14:11 72:8 111:8 112:2 a0:2 a2#16",
			"UI_Setting F7 0:9", "UI_Icon P14 0:1", "UI_SelectTower F32 A24", "UI_Module F141",
			"UI_Finish F52 0:17 1:17 34:17 35:17 39:17 40:17 13:5 42:14",
			"UI_Finish_CN F52 0:17 1:17 34:17 35:17 39:17 40:17 13:5 42:14", "UI_InfoCard_Destroy F9 0:5",
			"UI_InfoCard_Destroy_CN F9 0:5", "UI_InfoCard_Knowledge F11 0:5 1:5", "UI_InfoCard_Knowledge_CN F11 0:5 1:5",
			"UI_InfoCard_Text F2 0:3", "UI_InfoCard_Text_CN F2 0:3", "UI_InfoCard_Tower F18 0:5", "UI_InfoCard_Tower_CN F18 0:5",
			"E_Shadow F29 A1", "HP P2", "MRank F3", "Arrow F8", "Aim P0 A1", "Smoke P0 A1", "Flame P0 A1",
			"Explo_vehicle P0 A1", "Explo_cannon P0 A1", "Explo_cannon1 P0 A1", "Explo_blood P0 A1", "Explo_emp P0 A1",
			"Explo_bullet P0 A4", "Explo_v3 F0 A2", "Explo_Ion F0 A1", "Explo_building F0 A1", "Effects F7 A21 a11:1 a19#9",
			"SpecialWeapon F3 A12 a5:1 a8:1 a10:1", "Bullet00 F0 A135 a7:1 a8:1 a9:1 a134#11" };

	@Test
	public void everySpriteHasTheIndicesTheCodeUses() throws Throwable {
		InWindow.run(() -> {
			Sys.setRootSuffix("assets/ls/rpg/");
			for (String row : TABLE)
				check(row);
			for (int i = 0; i < 24; i++)
				check("Medal_" + i + " F1");
			for (int e = 0; e < 14; e++)
				check(String.format("E%02d P1 A48", e));
			for (int t = 0; t < 48; t++)
				check(String.format("T%02d_%d F4 A37 3:4 all:2", t / 3, t % 3));
		});
	}

	/** Outlines drawn over something (HP's frame over its fill, the Aim ring over a target) are hollow. */
	@Test
	public void outlinesAreHollow() throws IOException {
		assertEquals(0, ImageIO.read(new File("assets/ls/rpg/sprite/hp.png")).getRGB(13, 3) >>> 24);
		assertEquals(0, ImageIO.read(new File("assets/ls/rpg/sprite/aim.png")).getRGB(20, 20) >>> 24);
	}

	/** With autoRelease on, a player that the finalizer thread drops is released on the render thread. */
	@Test
	public void autoReleaseWaitsForTheRenderThread() throws Throwable {
		InWindow.run(() -> {
			Sys.setRootSuffix("assets/ls/rpg/");
			Playerr.autoRelease = true;
			try {
				final Playerr p = new Playerr(Sys.spriteRoot + "HP");
				final Method finalize = Playerr.class.getDeclaredMethod("finalize");
				finalize.setAccessible(true);
				Thread finalizer = new Thread(() -> {
					try {
						finalize.invoke(p);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				});
				finalizer.start();
				finalizer.join();
				assertTrue(Playerr.loadedActionFile.contains(p.ag.path));
			} finally {
				Playerr.autoRelease = false;
			}
		});
	}

	static void check(String row) {
		String[] t = row.split(" ");
		String name = t[0];
		boolean free = t[1].charAt(0) == 'F';
		Playerr p = free ? new Playerr(Sys.spriteRoot + name, true, true) : new Playerr(Sys.spriteRoot + name);
		assertNotNull(name + " actions", p.ag.actions);
		assertTrue(name + " frames", p.ag.frames.length >= Integer.parseInt(t[1].substring(1)));
		for (int i = 2; i < t.length; i++) {
			String s = t[i];
			if (s.startsWith("A")) {
				assertTrue(name + " " + s, p.getActionSum() >= Integer.parseInt(s.substring(1)));
			} else if (s.startsWith("all:")) {
				for (int a = 0; a < p.getActionSum(); a++)
					areas(name, p.getAction(a), Integer.parseInt(s.substring(4)));
			} else if (s.startsWith("a")) {
				String[] k = s.substring(1).split("[:#]");
				Action a = p.getAction(Integer.parseInt(k[0]));
				if (s.contains("#"))
					assertTrue(name + " " + s, a.frames.length >= Integer.parseInt(k[1]));
				else
					areas(name, a, Integer.parseInt(k[1]));
			} else {
				String[] k = s.split(":");
				assertTrue(name + " " + s,
						p.getFrame(Integer.parseInt(k[0])).getCollisionAreas().length >= Integer.parseInt(k[1]));
			}
		}
		p.clear();
	}

	static void areas(String name, Action a, int n) {
		for (int f = 0; f < a.frames.length; f++)
			assertTrue(name + " action " + a.id + " frame " + f, a.frames[f].getCollisionAreas().length >= n);
	}
}
