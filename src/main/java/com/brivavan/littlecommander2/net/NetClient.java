/*
 * Picks a game server host and opens HTTP POST connections to named endpoints on it. Construction
 * starts a background thread that takes the host from the lc2.host system property or probes each
 * configured domain in parallel, stores it in the static serverIP, then calls the subclass's
 * init(). getServerUrl joins protocol, serverIP, path and an endpoint name, connect opens the
 * request, and the stream helpers wrap its output and fully buffer its reply.
 */
package com.brivavan.littlecommander2.net;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

public abstract class NetClient {

	/**
	 * Request ids index the server array below, so each constant must equal its endpoint's
	 * position; for example GetStaticsInfo 8 selects GetStaticKeyValues.
	 */
	public static final int					ForcePowerUp	= 0;
	@Deprecated
	public static final int					Forces			= 1;

	public static final int					Login			= 2;
	@Deprecated
	public static final int					Rankings		= 3;
	public static final int					Register		= 4;
	public static final int					UpdateArchive	= 5;
	public static final int					UpdateUserInfo	= 6;
	public static final int					UpdateUserData	= 7;
	public static final int					GetStaticsInfo	= 8;
	public static final int					Rankings_V2		= 9;
	public static final int					Forces_V2		= 10;

	public static String[]					serverDomain	= { "lc2g0.server.example", "lc2s0.server.example" };

	public static String					protocal		= "http://";
	public static String					serverIP		= "203.0.113.32";
	public static String					serverPath		= ":8080/LittleCommanderServer/";

	public static final String[]			server			= { "ForcePowerUp", "Forces", "Login", "Rankings", "Register",
			"UpdateArchive", "UpdateUserInfo", "UpdateUserData", "GetStaticKeyValues", "Rankings_V2", "Forces_V2" };

	/**
	 * Both are volatile because background threads write them: serverReturned becomes true on
	 * every return path of _initServerIP, and connectedServer holds the first host a probe
	 * reached.
	 */
	public volatile boolean					serverReturned	= false;
	public volatile String					connectedServer	= null;

	/**
	 * Runs init() once host selection ends, on the selection thread rather than the constructor's
	 * thread.
	 */
	private Callback						callback		= new Callback() {

																@Override
																public void callback(int i) {
																	init();
																}
															};

	public NetClient() {
		initServerIP(callback);
	}

	protected void sleep(int s) {
		try {
			Thread.sleep(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getServerUrl(int id) {
		String host = System.getProperty("lc2.host"); // HOST:PORT of a local stand-in: its port replaces 8080
		return protocal + serverIP + (host == null ? serverPath : serverPath.replace(":8080", host.substring(host.indexOf(':')))) + server[id];
	}

	public void initServerIP(final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				serverIP = _initServerIP();
				callback.callback(0);
			}
		}).start();
	}

	public String _initServerIP() {
		// -Dlc2.host=HOST:PORT points at a local stand-in server: no probing (getServerUrl uses its port)
		String host = System.getProperty("lc2.host");
		if (host != null) {
			serverIP = host.substring(0, host.indexOf(':'));
			serverReturned = true;
			return serverIP;
		}
		try {
			for (int i = 0; i < serverDomain.length; i++) {
				final InetAddress[] address;
				try {
					// A domain that fails to resolve is skipped; only the first resolved address
					// of each domain is probed, each on its own thread so one slow host does not
					// delay the rest.
					address = InetAddress.getAllByName(serverDomain[i]);
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				final int index = i;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							long startMM = System.currentTimeMillis();
							InetAddress inetAddress = InetAddress.getByName(address[0].getHostAddress());
							// The 50000 ms timeout outlasts the polling below, so a probe can
							// still finish after this method has returned.
							boolean status_OK = inetAddress.isReachable(50000);
							if (status_OK) {
								// The lock plus null check lets only the first reachable host set
								// connectedServer.
								synchronized (NetClient.this) {
									if (connectedServer == null) {
										Gdx.app.debug("lc2", "【游戏服务器】use server " + index + " with ip "
												+ address[0].getHostAddress() + " in "
												+ (System.currentTimeMillis() - startMM));
										connectedServer = address[0].getHostAddress();
									}
								}
							}
						} catch (Exception ioex) {
							ioex.printStackTrace();
						}
					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Polls 50 times at 100 ms, about five seconds, returning once any probe succeeds;
		// otherwise the current serverIP is kept.
		for (int i = 0; i < 50; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (connectedServer != null) {
				serverReturned = true;
				return connectedServer;
			}
		}
		serverReturned = true;
		return serverIP;
	}

	/**
	 * 根据URL连接服务器并返回一个HttpURLConnection对象。
	 */
	public HttpURLConnection connect(String urlStr) throws IOException {
		Gdx.app.debug("lc2", "connect " + urlStr);
		URL url = new URL(urlStr);
		HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
		httpUrlConnection.setRequestMethod("POST");// 请求方法
		httpUrlConnection.setDoOutput(true);
		httpUrlConnection.setDoInput(true);
		httpUrlConnection.connect();
		return httpUrlConnection;
	}

	public DataOutputStream getDataOutputStream(HttpURLConnection conn) throws IOException {
		OutputStream out = conn.getOutputStream();
		return new DataOutputStream(out);
	}

	public DataInputStream getDataInputStream(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getInputStream();
		DataInputStream din = new DataInputStream(in);
		int total = 0;
		int read = 0;
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		// Copies the whole reply into memory in 1024-byte chunks until end of stream, then returns
		// a reader over that copy instead of the live connection.
		while (read != -1) {
			byte[] buffer = new byte[1024];
			read = din.read(buffer);
			if (read != -1) {
				byteOut.write(buffer, 0, read);
				total += read;
			}
		}

		din = new DataInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
		return din;
	}

	public abstract void init();
}
