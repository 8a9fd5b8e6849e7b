package com.brivavan.passport;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.littlecommander2.ILSDefenseHandlerAdapter;
import com.brivavan.littlecommander2.LSDefenseMain;
import com.brivavan.stub.StandInServer;

import java.lang.reflect.Proxy;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** PPClient against the stand-in server on a free local port. */
public class PPClientTest {
	static StandInServer server;
	static PPClient client;
	static Application oldApp;

	@BeforeClass
	public static void start() throws Exception {
		server = StandInServer.start(0);
		System.setProperty("lc2.host", "127.0.0.1:" + server.port);
		// the toasts go through the desktop handler to Gdx.app.debug
		oldApp = Gdx.app;
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[] { Application.class },
				(p, m, a) -> null);
		ILSDefenseHandlerAdapter handler = new ILSDefenseHandlerAdapter();
		new LSDefenseMain(handler, handler);
		client = new PPClient(0, PPClient.LC2_US_1);
	}

	@AfterClass
	public static void stop() {
		server.stop();
		Gdx.app = oldApp;
	}

	static int call(Consumer<Callback> request) throws InterruptedException {
		final LinkedBlockingQueue<Integer> codes = new LinkedBlockingQueue<Integer>();
		request.accept(new Callback() {
			public void callback(int code) {
				codes.add(code);
			}
		});
		return codes.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void registerThenLoginAndDuplicatesAndWrongPasswordAreRefused() throws Exception {
		assertEquals(200, call(cb -> client.register("ann", "pw1", "ann@mail.example", "Ann", 0, "imei", cb, true)));
		assertEquals(201, call(cb -> client.register("ann", "pw2", "b@mail.example", "Bob", 0, "imei", cb, true)));
		assertEquals(202, call(cb -> client.register("bob", "pw2", "b@mail.example", "ANN", 0, "imei", cb, true)));
		assertEquals(100, call(cb -> client.login("ann", "pw1", cb)));
		assertEquals(101, call(cb -> client.login("ann", "pw2", cb)));
		assertEquals(101, call(cb -> client.login("bob", "pw2", cb)));
	}
}
