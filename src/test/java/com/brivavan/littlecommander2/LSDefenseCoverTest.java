package com.brivavan.littlecommander2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Method;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.brivavan.InWindow;
import com.brivavan.InWindow.Wait;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.littlecommander2.bean.User;
import com.brivavan.littlecommander2.notify.DailyRewardNotification;
import com.brivavan.littlecommander2.notify.Dialog;
import com.brivavan.littlecommander2.notify.MedalNotification;
import com.brivavan.littlecommander2.tower.BaseTurret;

import org.junit.Before;
import org.junit.Test;

/**
 * The cover in the desktop game (hidden Lwjgl3 window, under xvfb-run here), started as a new
 * player; each step runs on its own frame, after the game's.
 */
public class LSDefenseCoverTest {

	private static int exits;

	@Before
	public void newPlayer() {
		Gdx.files = new com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files();
		Gdx.files.local(LSDefenseMain.REC_PATH + Statics.levelRecUserInfo).delete();
	}

	private static void play(Runnable... steps) throws Throwable {
		InWindow.play(new ILSDefenseHandlerAdapter() {
			@Override
			public void showExitDialog() {
				exits++;
			}
		}, null, steps);
	}

	private static LSDefenseCover cover() {
		return LSDefenseCover.instance;
	}

	/** A press and a release at the centre of area k of UI_Cover frame f. */
	private static void click(int f, int k) {
		CollisionArea a = cover().cover.getFrame(f).getReformedCollisionAreas()[k];
		cover().game.HUDPointerPressed(a.centerX(), a.centerY(), 0);
		cover().game.HUDPointerReleased(a.centerX(), a.centerY(), 0);
	}

	/** Start: the cover is current, with a fresh player; the day's check-in waits for the client's account calls. */
	@Test
	public void startsOnTheCoverWithANewPlayer() throws Throwable {
		play(() -> {
		}, () -> {
			assertSame(cover(), cover().game.currSubSys);
			User u = cover().client.user;
			assertArrayEquals(new int[] { 0, 1, 2, -1, -1, -1 }, u.selectedTowers);
			for (Object n : LSDefenseCover.notifications) {
				assertFalse(n instanceof DailyRewardNotification);
			}
			assertEquals(0, u.lastCheckinTime);
		});
	}

	/** The main menu's rank is the stored military rank (user_m_rank, uploaded to the server): it follows the score. */
	@Test
	public void rankShownIsStored() throws Throwable {
		play(() -> {
			cover().client.user.allScore.setValue(cover().rankScore[7]);
			cover().setState(LSDefenseCover.STATE_MAIN, false);
		}, () -> assertEquals(7, cover().client.user.user_m_rank));
	}

	/**
	 * Campaign: through the menus to level 1 with towers 0 and 1, the battle loads on that level;
	 * a win returns to the level select with the stars and the next level saved; a second battle
	 * leaves no more shaders behind than the first.
	 */
	@Test
	public void campaignBattleAndBackToTheCover() throws Throwable {
		final LSDefenseMapManager[] mm = new LSDefenseMapManager[1];
		final int[] shaders = new int[1];
		play(() -> {
			LSDefenseCover.notifications.clear();
			click(1, 0);// title -> main menu
			click(1, 0);// campaign
			click(14, 0);// chapter 1
			LSDefenseCover.notifications.clear();
			click(4, 21);// towers
			click(8, 2);// drop tower 2
			click(8, 22);// start
			mm[0] = cover().game.mm;
			assertSame(mm[0], cover().game.currSubSys);
			assertEquals(0, mm[0].level);
			assertArrayEquals(new int[] { 0, 1, -1, -1, -1, -1 }, mm[0].towerIds);
			assertTrue(cover().game.showLoading);
		}, new Wait(110, () -> winAndGoBack(mm[0])), () -> {
			assertSame(cover(), cover().game.currSubSys);
			assertEquals(LSDefenseCover.STATE_LEVEL, cover().state);
			assertEquals(1, cover().selectedLevel);
			DataBase db = new DataBase(LSDefenseMain.REC_PATH, Statics.levelRecUserInfo);
			db.setAntiCrack(true);
			User saved = new User();
			try {
				saved.read(new DataInputStream(new ByteArrayInputStream(db.getCrackedRec())), false);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			assertEquals(1, saved.stars[0]);
			assertTrue(saved.availableDiff[1][0]);
			shaders[0] = ShaderProgram.getNumManagedShaderPrograms();
			LSDefenseCover.notifications.clear();
			click(4, 21);// towers
			click(8, 22);// start level 2
		}, new Wait(110, () -> winAndGoBack(cover().game.mm)),
				() -> assertEquals(shaders[0], ShaderProgram.getNumManagedShaderPrograms()));
	}

	/** Wins the loaded battle mm at once and taps the win panel's back button. */
	private static void winAndGoBack(LSDefenseMapManager mm) {
		assertFalse(cover().game.showLoading);
		win(mm);
		mm.finishCalcImmediately();
		LSDefenseMapManager.notifications.clear();
		mm.dialog = null;
		CollisionArea back = mm.winArea[8];
		mm.HUDPointerPressed(back.centerX(), back.centerY(), 0);
		mm.HUDPointerReleased(back.centerX(), back.centerY(), 0);
	}

	/** Ends the battle mm as won, as its enemy handler does when the last wave is beaten. */
	private static void win(LSDefenseMapManager mm) {
		try {
			Method win = EnemyHandler.class.getDeclaredMethod("doFinishGame");
			win.setAccessible(true);
			win.invoke(mm.handler);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Level select: a level opens with the one before it and enough stars; a locked one (or chapter) stays unselected. */
	@Test
	public void lockedLevelsCannotBeChosen() throws Throwable {
		play(() -> {
			User u = cover().client.user;
			cover().setState(LSDefenseCover.STATE_LEVEL, false);
			LSDefenseCover.notifications.clear();
			click(4, 1);
			assertEquals(0, cover().selectedLevel);
			u.availableDiff[1][0] = true;
			click(4, 1);
			assertEquals(1, cover().selectedLevel);
			click(4, 16);// next page: level 16 needs 25 stars
			u.availableDiff[15][0] = true;
			click(4, 0);
			assertEquals(1, cover().selectedLevel);
			cover().setState(LSDefenseCover.STATE_CHAPTER, false);
			click(14, 1);// chapter 2 starts locked: it does not open or select level 16
			assertEquals(LSDefenseCover.STATE_CHAPTER, cover().state);
			assertEquals(1, cover().selectedLevel);
			cover().selectedLevel = 15;// a win selects the next level by its difficulty alone
			cover().setState(LSDefenseCover.STATE_LEVEL, false);
			click(4, 21);// Choose towers: level 16 still lacks its stars, no loadout and no battle
			assertEquals(LSDefenseCover.STATE_LEVEL, cover().state);
		});
	}

	/** Towers: an upgrade spends its credits and raises the tech level; without credits the shop opens. */
	@Test
	public void towerUpgradeSpendsCredits() throws Throwable {
		play(() -> {
			User u = cover().client.user;
			u.credits.setValue(600);
			assertTrue(cover().upgradeTower(0));
			assertEquals(1, u.towerConfigs[0].level);
			assertEquals(100, u.credits.getValue(), 0.01f);
			assertFalse(cover().upgradeTower(0));// 2000 needed
			assertEquals(1, u.towerConfigs[0].level);
			assertTrue(cover().showBuyCredits);
			assertFalse(cover().upgradeTower(5));// not available
		});
	}

	/** Modules: a module goes into its type's slot, a second one swaps the first back into stock; the radar takes no type 0. */
	@Test
	public void modulesFitIntoTheirTypesSlot() throws Throwable {
		play(() -> {
			User u = cover().client.user;
			u.modules[41].sum.setValue(1);
			u.modules[42].sum.setValue(1);
			u.modules[0].sum.setValue(1);
			assertTrue(cover().fitModule(0, 0, 41));
			assertEquals(41, u.towerConfigs[0].modules[2]);
			assertEquals(0, u.modules[41].sum.getValue());
			assertTrue(cover().fitModule(0, 0, 42));
			assertEquals(42, u.towerConfigs[0].modules[2]);
			assertEquals(1, u.modules[41].sum.getValue());
			assertFalse(cover().fitModule(4, 0, 0));
			cover().fitModule(0, 2, -1);
			assertEquals(-1, u.towerConfigs[0].modules[2]);
			assertEquals(1, u.modules[42].sum.getValue());
		});
	}

	/** Commander stars: one a press onto a skill, up to what was earned and to each skill's limit. */
	@Test
	public void commanderStarsAreSpentUpToTheLimits() throws Throwable {
		play(() -> {
			User u = cover().client.user;
			u.commanderStar.setValue(22);
			for (int i = 0; i < 25; i++)
				cover().addCommanderStar(0);
			assertEquals(Statics.COMMANDER_STAR_LIMIT[0], u.commanderUsedStars[0].getValue());
			assertTrue(cover().addCommanderStar(1));
			assertTrue(cover().addCommanderStar(1));
			assertFalse(cover().addCommanderStar(2));
			assertEquals(0, cover().freeStars());
		});
	}

	/** Shop: a pack pressed in the credits panel is bought through the handler (the desktop one grants it). */
	@Test
	public void shopBuysThroughTheHandler() throws Throwable {
		play(() -> {
			LSDefenseCover.notifications.clear();
			cover().setState(LSDefenseCover.STATE_MAIN, false);
			click(1, 5);
			assertTrue(cover().showBuyCredits);
		}, new Wait(10, () -> {
			LSDefenseCover.notifications.clear();
			float before = cover().getCredits();
			click(13, 0);
			assertTrue(cover().getCredits() > before);
			click(13, 6);
		}), new Wait(10, () -> assertFalse(cover().showBuyCredits)));
	}

	/** Medals, settings and the back key: a medal opens its card, sound toggles, back asks to exit. */
	@Test
	public void medalsSettingsAndBackKey() throws Throwable {
		play(() -> {
			LSDefenseCover.notifications.clear();
			cover().setState(LSDefenseCover.STATE_MEDALS, false);
			click(11, 3);
			assertTrue(LSDefenseCover.notifications.lastElement() instanceof MedalNotification);
			LSDefenseCover.notifications.clear();
			cover().setState(LSDefenseCover.STATE_SETTINGS, false);
			boolean sound = com.brivavan.android.resource.SoundPlayer.enableSound;
			click(12, 0);
			assertEquals(!sound, com.brivavan.android.resource.SoundPlayer.enableSound);
			click(12, 0);
			cover().setState(LSDefenseCover.STATE_MAIN, false);
			int before = exits;
			cover().keyUp(Keys.BACK);
			assertEquals(before + 1, exits);
		});
	}

	/** Daily check-in: the next day goes on counting, a missed day starts again at 0. */
	@Test
	public void checkInCountsDaysInARow() throws Throwable {
		final int today = (int) (System.currentTimeMillis() / 86400000L);
		play(() -> {
		}, () -> {
			User u = cover().client.user;
			LSDefenseCover.notifications.clear();
			u.lastCheckinTime = today - 1;
			u.currReward = 4;
			cover().checkCheckInReward();
			assertEquals(5, u.currReward);
			u.lastCheckinTime = today - 3;
			cover().checkCheckInReward();
			assertEquals(0, u.currReward);
			cover().checkCheckInReward();
			assertEquals(0, u.currReward);
		}, () -> {
			int rewards = 0;// and the check-in's first-visit card
			for (Object n : LSDefenseCover.notifications)
				rewards += n instanceof DailyRewardNotification ? 1 : 0;
			assertEquals(2, rewards);
		});
	}

	/**
	 * A panel answers one tap: a second tap on the check-in's Get or on a dialog's button while
	 * the panel slides out pays or calls nothing more, and a release on Get pays only after a
	 * press on it.
	 */
	@Test
	public void panelsTakeOneAnswer() throws Throwable {
		final int[] calls = { 0 };
		play(() -> {
		}, () -> {
			LSDefenseCover.notifications.clear();
			cover().dialog = null;
			float credits = cover().client.user.credits.getValue();
			DailyRewardNotification n = new DailyRewardNotification(0, 1);
			LSDefenseCover.notifications.add(n);
			CollisionArea get = n.area[3];
			cover().game.HUDPointerPressed(get.centerX(), get.centerY(), 0);
			cover().game.HUDPointerReleased(2, 2, 0);
			cover().game.HUDPointerPressed(2, 2, 0);
			cover().game.HUDPointerReleased(get.centerX(), get.centerY(), 0);
			assertEquals(credits, cover().client.user.credits.getValue(), 0.01f);
			for (int i = 0; i < 2; i++) {
				cover().game.HUDPointerPressed(get.centerX(), get.centerY(), 0);
				cover().game.HUDPointerReleased(get.centerX(), get.centerY(), 0);
			}
			assertEquals(credits + 500, cover().client.user.credits.getValue(), 0.01f);

			LSDefenseCover.notifications.clear();
			cover().dialog = Dialog.createDialog(null, option -> calls[0]++, "t", "m", "OK");
			float x = Global.halfScrW, y = Global.halfScrH + 250 / 2 - 43;// the button, 43 px above the box's bottom
			for (int i = 0; i < 2; i++) {
				cover().game.HUDPointerPressed(x, y, 0);
				cover().game.HUDPointerReleased(x, y, 0);
			}
			assertEquals(1, calls[0]);
		});
	}

	/** In a battle, a 2x2 tower that has died frees all four of its tiles for building and paths. */
	@Test
	public void deadTwoByTwoTowerFreesItsTiles() throws Throwable {
		play(() -> LSDefenseCover.instance.startLevel(), new Wait(200, () -> {
			LSDefenseMapManager mm = LSDefenseMapManager.instance;
			mm.tutorials = null;
			byte[][] p = mm.map.pass;
			int tx = -1, ty = -1;
			for (int j = 2; j < p.length - 3 && tx < 0; j++)
				for (int i = 2; i < p[0].length - 3 && tx < 0; i++)
					if (p[j][i] + p[j + 1][i] + p[j][i + 1] + p[j + 1][i + 1] == 0) {
						tx = i;
						ty = j;
					}
			BaseTurret t = mm.addTower(2, tx, ty, false, false);// the missile turret, 2x2
			assertEquals(1, p[ty + 1][tx + 1]);
			t.hp = 0;
			for (int k = 0; k < 110; k++)
				t.move(mm.map);
			assertEquals("0000", "" + p[ty][tx] + p[ty][tx + 1] + p[ty + 1][tx] + p[ty + 1][tx + 1]);
		}));
	}

	/** The finish panel's tally moves every row into the player's score, also a row under 50 points. */
	@Test
	public void finishTallyCountsSmallRows() throws Throwable {
		final long[] expected = new long[1];
		play(() -> LSDefenseCover.instance.startLevel(), new Wait(200, () -> {
			LSDefenseMapManager mm = LSDefenseMapManager.instance;
			mm.tutorials = null;
			mm.score.setValue(30);
			expected[0] = cover().client.user.allScore.getValue() + 30 + 200L * (int) mm.money.getValue()
					+ 10000L * mm.life.getValue();
			win(mm);
		}), new Wait(600, () -> assertEquals(expected[0], cover().client.user.allScore.getValue())) {
			@Override
			public void run() {
				LSDefenseMapManager.notifications.clear();
				super.run();
			}
		});
	}
}
