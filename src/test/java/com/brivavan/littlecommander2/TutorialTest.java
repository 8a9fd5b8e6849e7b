package com.brivavan.littlecommander2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.InWindow;
import com.brivavan.InWindow.Wait;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.littlecommander2.enemy.CrackableBlock;
import com.brivavan.littlecommander2.tower.BaseTurret;

import org.junit.Before;
import org.junit.Test;

/**
 * A new player's level 1 (Easy) runs its tutorial, and each step is played with taps and
 * drags on the window where the step points (never Skip) until the tutorial ends by itself.
 */
public class TutorialTest {

	private static int furthest = Tutorials.PREPARE, frame;
	private static boolean checked;
	private static Runnable release;// a drag's release, a frame after its move (the game draws the dragged item there)

	@Before
	public void newPlayer() {
		Gdx.files = new Lwjgl3Files();
		Gdx.files.local(LSDefenseMain.REC_PATH + Statics.levelRecUserInfo).delete();
	}

	@Test
	public void level1TutorialIsPlayedToItsEnd() throws Throwable {
		// the cover's start: level 1, Easy, a new player's towers
		InWindow.play(new ILSDefenseHandlerAdapter(), null, () -> LSDefenseCover.instance.startLevel(),
				new Wait(3000, TutorialTest::check) {
					@Override
					public void run() {
						play();
						// once the tutorial has gone, the wait runs out at once and checks
						LSDefenseMapManager mm = LSDefenseMapManager.instance;
						do
							super.run();
						while (mm.tutorials == null && mm.tutorialsBak != null && !checked);
					}
				});
	}

	private static void check() {
		checked = true;
		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		assertEquals("furthest step", Tutorials.MISSION, furthest);
		assertNull("the tutorial ended", mm.tutorials);
		BaseTurret t = mm.turrets.get(0);
		assertEquals("tower 0 on (8,3) at the top level", "0 8 3 2", t.towerId + " " + t.xTile + " " + t.yTile + " " + t.level);
		for (CrackableBlock b : mm.map.crackSprList)
			assertFalse("block 11 destroyed", b.id == 11);
	}

	/** each 10th frame, does what the current step waits for */
	private static void play() {
		if (release != null) {
			release.run();
			release = null;
		}
		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		Tutorials t = mm.tutorials;
		if (t == null || ++frame % 10 != 0 || t.stepEnding || !LSDefenseMapManager.notifications.isEmpty())
			return;
		furthest = Math.max(furthest, t.step);
		float spacer = 80f / StageApplicationAdapter.instance.targetPinchZoom, T = PMap.tileWH;
		BaseTurret tower = mm.selectedTurret;
		switch (t.step) {
		case Tutorials.PREPARE:// the welcome, held until OK
			if (mm.isPaused)
				tap(t.ttArea[5]);
			break;
		case Tutorials.BUILD:// the Gatling Turret onto the glowing tile (8,3): it lands 2 rows above the finger
			if (mm.isPaused)
				drag(mm.towerArea[0], hud(8 * T + T / 2, 5 * T + T / 2));
			break;
		case Tutorials.UPGRADE:// its upgrade button, left of it, up to the top level
			if (mm.state == 6)
				tap(hud(tower.x - spacer, tower.y));
			break;
		case Tutorials.DETAIL:// the details button above it
			tap(hud(tower.x, tower.y - spacer));
			break;
		case Tutorials.OVERLOAD:// the fire mode switch of the details panel
			if (mm.showSelectedTowerInfo)
				tap(mm.towerDescriptArea[8]);
			break;
		case Tutorials.WEAPON:// the first special weapon, dragged onto the road
			if (mm.weaponIn && t.dialogScale >= 1)
				drag(mm.controlArea[10], hud(14 * T + T / 2, 2 * T + T / 2));
			break;
		case Tutorials.DESTROY:// the flashing block (no. 14)
			for (CrackableBlock b : mm.map.crackSprList)
				if (b.id == 14 && mm.aimedBlock == null)
					tap(hud(b.getCenterX(), b.getCenterY()));
			break;
		case Tutorials.MISSION:// the Mission button
			tap(mm.controlArea[13]);
			break;
		}
	}

	private static Vector2 hud(float x, float y) {
		return StageApplicationAdapter.instance.convertPt2HUD(x, y);
	}

	private static void tap(CollisionArea a) {
		tap(new Vector2(a.centerX(), a.centerY()));
	}

	private static void tap(Vector2 p) {
		InputProcessor in = Gdx.input.getInputProcessor();
		in.touchDown((int) p.x, (int) p.y, 0, 0);
		in.touchUp((int) p.x, (int) p.y, 0, 0);
	}

	private static void drag(CollisionArea from, final Vector2 to) {
		final InputProcessor in = Gdx.input.getInputProcessor();
		in.touchDown((int) from.centerX(), (int) from.centerY(), 0, 0);
		in.touchDragged((int) to.x, (int) to.y, 0);
		release = () -> in.touchUp((int) to.x, (int) to.y, 0, 0);
	}
}
