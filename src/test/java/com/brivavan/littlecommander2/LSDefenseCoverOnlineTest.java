package com.brivavan.littlecommander2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.brivavan.InWindow;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.littlecommander2.bean.User;
import com.brivavan.littlecommander2.entity.TileForces;
import com.brivavan.littlecommander2.notify.LoginRegDialog;
import com.brivavan.littlecommander2.notify.ProWorldWarDialog;
import com.brivavan.littlecommander2.notify.SelectServerDialog;

import org.junit.Before;
import org.junit.Test;

/**
 * The cover's ladder and world-war rules in the desktop game (hidden Lwjgl3 window, under xvfb-run
 * here), with no server: the opponent and the tiles are set as the client would receive them.
 */
public class LSDefenseCoverOnlineTest {

	@Before
	public void newPlayer() {
		Gdx.files = new com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files();
		Gdx.files.local(LSDefenseMain.REC_PATH + Statics.levelRecUserInfo).delete();
	}

	/** Runs the game; after its first frame, check runs on the render thread. */
	private static void play(Runnable check) throws Throwable {
		InWindow.play(new ILSDefenseHandlerAdapter(), null, () -> {
		}, check);
	}

	private static void tap(CollisionArea a) {
		LSDefenseCover c = LSDefenseCover.instance;
		LSDefenseCover.notifications.clear();// cards queued by earlier steps
		c.HUDPointerPressed(a.centerX(), a.centerY(), 0);
		c.HUDPointerReleased(a.centerX(), a.centerY(), 0);
	}

	/**
	 * Ladder: the rewards come from the opponent (power, rank, honor above the player's), and a
	 * fight costs one energy and nothing else; it starts a ladder battle on a net map (60..119).
	 */
	@Test
	public void ladderRewardsFromTheOpponentAndOneEnergyAFight() throws Throwable {
		play(() -> {
			LSDefenseCover c = LSDefenseCover.instance;
			User u = c.client.user;
			User e = new User();
			e.user_force = 1;
			e.user_m_rank = 10;
			e.user_honor.setValue(300);
			c.setLadderEnemy(e);
			assertEquals((1000 + 10 * 100) / 5, c.ladderCreditReward.getIntValue());
			assertEquals(100 + 10 * 3, c.ladderCrystalReward.getIntValue());
			assertEquals(20, c.ladderHonorReward.getIntValue());
			assertEquals(1, c.ladderModuleId % 20);

			u.activeSumLadder = 2;
			float crystals = c.getCrystals();
			c.setState(LSDefenseCover.STATE_LADDER, false);
			tap(c.cover.getFrame(16).getReformedCollisionAreas()[1]);
			assertEquals(1, u.activeSumLadder);
			assertEquals(crystals, c.getCrystals(), 0);
			assertEquals(LSDefenseMapManager.GTYPE_LADDER, c.game.mm.gameType);
			assertEquals(Statics.LOCAL_LV + c.selectedLevel, c.game.mm.level);
		});
	}

	/**
	 * The server list opened from the account panel is drawn above it and takes the taps: a row and
	 * OK record that server (mode 1), the panel stays open.
	 */
	@Test
	public void serverPickedAboveTheAccountPanel() throws Throwable {
		play(() -> {
			LSDefenseCover c = LSDefenseCover.instance;
			LoginRegDialog d = new LoginRegDialog();
			c.openAccount(d);
			LSDefenseCover.notifications.clear();
			c.HUDPointerPressed(d.regArea[8].centerX(), d.regArea[8].centerY(), 0);
			c.HUDPointerReleased(d.regArea[8].centerX(), d.regArea[8].centerY(), 0);
			SelectServerDialog s = (SelectServerDialog) LSDefenseCover.notifications.lastElement();
			for (CollisionArea a : new CollisionArea[] { s.selectServerArea[2], s.selectServerArea[7] }) {
				c.HUDPointerPressed(a.centerX(), a.centerY(), 0);
				c.HUDPointerReleased(a.centerX(), a.centerY(), 0);
			}
			assertEquals(c.client.serverList[1], c.client.currServer);
			assertTrue(s.finished);
			assertEquals(d, c.dialog);
		});
	}

	/**
	 * World war: without energy a tile opens nothing (no price is taken); with it, tier 1 charges
	 * its 100000 credits once, doubles the power reward and starts the battle on that tile's map.
	 */
	@Test
	public void worldWarTierChargedOnceAndPowerDoubled() throws Throwable {
		play(() -> {
			LSDefenseCover c = LSDefenseCover.instance;
			User u = c.client.user;
			c.client.tilesForce[5] = new TileForces();
			c.setState(LSDefenseCover.STATE_BATTLE, false);
			CollisionArea tile = c.cover.getFrame(17).getReformedCollisionAreas()[5];
			u.activeSumBattle = 0;
			tap(tile);
			assertNull(c.dialog);

			u.activeSumBattle = 2;
			u.credits.setValue(100000);
			tap(tile);
			ProWorldWarDialog d = (ProWorldWarDialog) c.dialog;
			CollisionArea tier1 = d.warArea[1], ok = d.warArea[6];
			d.HUDPointerPressed(tier1.centerX(), tier1.centerY(), 0);
			d.HUDPointerReleased(ok.centerX(), ok.centerY(), 0);
			assertEquals(0, c.getCredits(), 0);
			assertEquals(1, u.activeSumBattle);
			assertEquals(2 * (u.user_m_rank + 10) * 0.1f, c.battlePowerReward.getValue(), 1e-4);
			assertEquals(5, c.selectedNetMap);
			assertEquals(LSDefenseMapManager.GTYPE_BATTLE, c.game.mm.gameType);
			assertEquals(Statics.LOCAL_LV + 5, c.game.mm.level);
			assertTrue(c.game.showLoading);
		});
	}
}
