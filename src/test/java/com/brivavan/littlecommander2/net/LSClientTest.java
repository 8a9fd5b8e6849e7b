package com.brivavan.littlecommander2.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.brivavan.InWindow;
import com.brivavan.engine.util.Callback;
import com.brivavan.littlecommander2.ILSDefenseHandlerAdapter;
import com.brivavan.littlecommander2.LSDefenseMain;
import com.brivavan.littlecommander2.bean.User;
import com.brivavan.stub.StandInServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game's own LSClient in the running desktop game (hidden Lwjgl3 window, under xvfb-run here)
 * against the stand-in server on a free local port: account, archive, world war and rankings.
 */
public class LSClientTest {
	/** the game's local save, kept aside: without one the game only fetches the server list */
	static final Path REC = Paths.get("brivavan/littlecommander2/lc2_user");
	static byte[] savedRec;
	static StandInServer server;
	static Thread game;
	static LSClient client;

	@BeforeClass
	public static void start() throws Exception {
		savedRec = Files.exists(REC) ? Files.readAllBytes(REC) : null;
		Files.deleteIfExists(REC);
		server = StandInServer.start(0);
		System.setProperty("lc2.host", "127.0.0.1:" + server.port);
		LSClient.instance = null;
		game = new Thread(() -> {
			ILSDefenseHandlerAdapter handler = new ILSDefenseHandlerAdapter();
			new Lwjgl3Application(new LSDefenseMain(handler, handler), InWindow.config());
		});
		game.start();
		// the cover's client has the server list (currServer is set from it)
		until(() -> LSClient.instance != null && LSClient.instance.currServer != null);
		client = LSClient.instance;
	}

	@AfterClass
	public static void stop() throws Exception {
		Gdx.app.exit();
		game.join(10000);
		server.stop();
		if (savedRec != null) {
			Files.write(REC, savedRec);
		} else {
			Files.deleteIfExists(REC);
		}
	}

	static void until(BooleanSupplier check) throws InterruptedException {
		for (int i = 0; i < 300 && !check.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue("timed out", check.getAsBoolean());
	}

	/** The code the request's callback gets (on a client thread). */
	static int call(Consumer<Callback> request) throws InterruptedException {
		final LinkedBlockingQueue<Integer> codes = new LinkedBlockingQueue<Integer>();
		request.accept(new Callback() {
			public void callback(int code) {
				codes.add(code);
			}
		});
		Integer code = codes.poll(20, TimeUnit.SECONDS);
		assertNotNull("no answer", code);
		return code;
	}

	/** Repeats a list request (answered from the client's cache for 10 s) until the check holds. */
	static void fetchUntil(int ok, Consumer<Callback> request, BooleanSupplier check) throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			assertEquals(ok, call(request));
			if (check.getAsBoolean()) {
				return;
			}
			Thread.sleep(1000);
		}
		assertTrue("timed out", check.getAsBoolean());
	}

	/** A new player registered through passport and game server as the account dialog does. */
	static User register(String account, String nick, int force, int mRank, int honor) throws InterruptedException {
		User u = new User();
		u.user_account = account;
		u.user_password = "pw";
		u.user_email = account + "@mail.example";
		u.user_nick = nick;
		u.user_force = force;
		u.user_m_rank = mRank;
		u.user_honor.setValue(honor);
		client.user = u;
		assertEquals(200, call(cb -> client.register(new byte[0], cb, true, false)));
		assertTrue(u.user_id > 0);
		return u;
	}

	@Test
	public void registerThenLoginReturnsTheRegisteredUserAndAWrongPasswordIsRefused() throws Exception {
		int id = register("cat", "Cat", 1, 0, 0).user_id;
		client.user = new User(); // another device
		assertEquals(100, call(cb -> client.login("cat", "pw", 0, "", false, cb)));
		assertEquals(id, client.user.user_id);
		assertEquals("Cat", client.user.user_nick);
		assertEquals(1, client.user.user_force);
		assertTrue(client.userLogined);

		assertEquals(101, call(cb -> client.login("cat", "wrong", 0, "", false, cb)));
		assertEquals(101, call(cb -> client.login("", "pw", 0, "", false, cb)));
	}

	@Test
	public void archiveUploadedIsReturnedAtTheNextLogin() throws Exception {
		User u = register("dog", "Dog", 0, 0, 0);
		u.credits.setValue(12345);
		assertEquals(300, call(cb -> client.uploadArchiveImmediately(cb)));
		u.credits.setValue(0); // played on, not uploaded
		assertEquals(100, call(cb -> client.login("dog", "pw", 0, "", false, cb)));
		assertEquals(12345, client.user.credits.getIntValue());
		assertEquals(u.user_id, client.user.user_id);
	}

	/** As after a world-war battle (rewardBattle): honor added, saved as key data, power uploaded. */
	@Test
	public void powerUploadChangesTheTileAndTheRankings() throws Exception {
		register("fox", "Fox", 1, 5, 10);
		User eve = register("eve", "Eve", 0, 0, 5);
		eve.user_honor.addValue(20);
		client.saveUserData(true);
		client.uploadForce(7, 30);

		fetchUntil(500, cb -> client.getTilesForce_V2(cb, true, 0), () -> client.tilesForce[7].power0 == 30);
		assertEquals(0, client.tilesForce[7].force);
		assertEquals("Eve", client.tilesForce[7].user_nick);
		// the honor upload comes with the archive upload the key data starts
		fetchUntil(800, cb -> client.getRankHonorData(cb), () -> client.honorBean.get(0).user_nick.equals("Eve"));
		assertEquals(1, eve.user_honor_rank);
		assertEquals(800, call(cb -> client.getRankData(cb)));
		assertEquals("Fox", client.leaderboardBean.get(0).user_nick);
		assertEquals(2, eve.user_rank);
	}

	/** With no server to reach, each request ends in its failure code. */
	@Test
	public void unreachableServerGivesTheFailureCodes() throws Exception {
		User u = new User();
		u.user_account = "gnu";
		u.user_password = "pw";
		u.user_nick = "Gnu";
		client.user = u;
		System.setProperty("lc2.host", "127.0.0.1:1");
		try {
			assertEquals(102, call(cb -> client.login("gnu", "pw", 0, "", false, cb)));
			assertEquals(302, call(cb -> client.uploadArchiveImmediately(cb)));
			assertEquals(203, call(cb -> client.register(new byte[0], cb, true, false)));
		} finally {
			System.setProperty("lc2.host", "127.0.0.1:" + server.port);
		}
	}
}
