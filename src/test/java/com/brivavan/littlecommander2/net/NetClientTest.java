package com.brivavan.littlecommander2.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.littlecommander2.entity.CountryInfo;
import com.brivavan.littlecommander2.entity.ServerInfo;
import com.brivavan.littlecommander2.entity.TileForces;
import com.brivavan.littlecommander2.entity.UserInfo;
import com.brivavan.littlecommander2.util.StreamUtils;
import com.brivavan.stub.StandInServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The game server requests and replies as LSClient makes and reads them (LSClient itself needs
 * the cover screen), through NetClient and StreamUtils, against the stand-in server on a free port.
 */
public class NetClientTest {
	StandInServer server;
	NetClient net;
	Application oldApp = Gdx.app;

	interface Body {
		void write(DataOutputStream o) throws IOException;
	}

	@Before
	public void start() throws Exception {
		server = StandInServer.start(0);
		System.setProperty("lc2.host", "127.0.0.1:" + server.port);
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[] { Application.class },
				(p, m, a) -> null);
		net = new NetClient() {
			public void init() {
			}
		};
		while (!net.serverReturned) {
			Thread.sleep(10);
		}
	}

	@After
	public void stop() {
		server.stop();
		Gdx.app = oldApp;
	}

	DataInputStream post(int id, Body body) throws IOException {
		HttpURLConnection conn = net.connect(net.getServerUrl(id));
		DataOutputStream dou = net.getDataOutputStream(conn);
		body.write(dou);
		dou.flush();
		return net.getDataInputStream(conn);
	}

	int register(String account, String nick, int force, int power) throws IOException {
		UserInfo u = new UserInfo();
		u.user_account = account;
		u.user_password = "pw";
		u.user_nick = nick;
		u.user_force = force;
		u.user_power = power;
		DataInputStream in = post(NetClient.Register, o -> {
			StreamUtils.write(o, u, LSClient.registerInfos);
			o.writeInt(8);
			o.write(new byte[8]);
		});
		assertEquals(200, in.readInt());
		return in.readInt();
	}

	DataInputStream login(String account, String password, int archiveNo) throws IOException {
		return post(NetClient.Login, o -> {
			o.writeUTF(account);
			o.writeUTF(password);
			o.writeInt(archiveNo);
			o.writeUTF("");
		});
	}

	static void skipValues(DataInputStream in) throws IOException {
		for (int i = in.readInt(); i > 0; i--) {
			in.readUTF();
			in.readUTF();
		}
	}

	/** Base info carries both servers on this machine; each keeps its own accounts. */
	@Test
	public void registerThenLoginReturnsTheUserOnItsServerOnly() throws Exception {
		int id = register("cat", "Cat", 0, 1000);
		DataInputStream in = post(NetClient.GetStaticsInfo, o -> o.writeUTF("imei"));
		assertEquals(1000, in.readInt());
		assertEquals(1, in.readInt());
		assertEquals(1, ((CountryInfo) StreamUtils.read(in, CountryInfo.class)).people0);
		skipValues(in);
		assertEquals(2, in.readInt());
		assertEquals("127.0.0.1", ((ServerInfo) StreamUtils.read(in, ServerInfo.class)).getServer_ip());
		ServerInfo second = (ServerInfo) StreamUtils.read(in, ServerInfo.class);

		in = login("cat", "pw", 0);
		assertEquals(100, in.readInt());
		UserInfo u = (UserInfo) StreamUtils.read(in, UserInfo.class);
		assertEquals(id, u.user_id);
		assertEquals("Cat", u.user_nick);
		assertEquals(0, in.readInt()); // no archive yet
		in.skipBytes(in.readInt()); // the avatar (the client sent no avatar MD5)
		assertEquals(1, in.readInt());
		StreamUtils.read(in, CountryInfo.class);
		skipValues(in);
		assertEquals(0, in.available());
		assertEquals(101, login("cat", "wrong", 0).readInt());

		NetClient.serverIP = second.getServer_ip(); // as LSClient.setCurrServer
		assertEquals(101, login("cat", "pw", 0).readInt());
	}

	@Test
	public void archiveUploadedIsReturnedAtTheNextLogin() throws Exception {
		int id = register("dog", "Dog", 0, 1000);
		byte[] archive = { 1, 2, 3 };
		assertEquals(300, post(NetClient.UpdateArchive, o -> {
			o.writeInt(id);
			o.writeInt(5);
			o.writeInt(archive.length);
			o.write(archive);
		}).readInt());

		DataInputStream in = login("dog", "pw", 4);
		assertEquals(100, in.readInt());
		assertEquals(5, ((UserInfo) StreamUtils.read(in, UserInfo.class)).arvhive_no);
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		assertArrayEquals(archive, b);

		in = login("dog", "pw", 5);
		in.readInt();
		StreamUtils.read(in, UserInfo.class);
		assertEquals(0, in.readInt());
	}

	/** ForcePowerUp adds to the tile (the leading force changes); UpdateUserData moves the ranking. */
	@Test
	public void powerUploadsChangeTheTileAndTheRanking() throws Exception {
		int eve = register("eve", "Eve", 0, 1000);
		int fox = register("fox", "Fox", 1, 1100);
		post(NetClient.ForcePowerUp, o -> {
			o.writeInt(eve);
			o.writeInt(7);
			o.writeInt(0);
			o.writeFloat(2f);
		});
		post(NetClient.ForcePowerUp, o -> {
			o.writeInt(fox);
			o.writeInt(7);
			o.writeInt(1);
			o.writeFloat(3.5f);
		});
		DataInputStream in = post(NetClient.Forces_V2, o -> o.writeInt(0));
		assertEquals(500, in.readInt());
		assertEquals(60, in.readInt());
		TileForces tile = null;
		for (int i = 0; i < 60; i++) {
			TileForces t = (TileForces) StreamUtils.read(in, TileForces.class, LSClient.sendForceVar2);
			tile = t.id == 7 ? t : tile;
		}
		assertEquals(2f, tile.power0, 0);
		assertEquals(3.5f, tile.power1, 0);
		assertEquals(1, tile.force);
		assertEquals("Fox", tile.user_nick);

		assertEquals("Fox", best());
		UserInfo u = new UserInfo();
		u.user_id = eve;
		u.user_power = 1500;
		assertEquals(300, post(NetClient.UpdateUserData, o -> StreamUtils.write(o, u, LSClient.updateDatas)).readInt());
		assertEquals("Eve", best());
	}

	/** The power ranking as getRankData asks for it; the best comes last. */
	String best() throws IOException {
		DataInputStream in = post(NetClient.Rankings_V2, o -> {
			o.writeInt(-1);
			o.writeInt(1);
			o.writeInt(0);
		});
		assertEquals(800, in.readInt());
		in.readInt();
		UserInfo last = null;
		for (int i = in.readInt(); i > 0; i--) {
			last = (UserInfo) StreamUtils.read(in, UserInfo.class, LSClient.ladderInfos);
		}
		return last.user_nick;
	}
}
