/*
 * Chooses the passport server address and supplies the HTTP plumbing that PPClient's requests use.
 * Outside test mode the constructor starts a thread that resolves and probes the candidate
 * domains, stores the winner in the static serverIP, then calls the subclass's init(). The
 * volatile serverReturned flag is the handshake: requests spin on it before calling getServerUrl.
 * Because serverIP is static, discovery by any instance changes the address every instance uses.
 */
package com.brivavan.passport;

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

public abstract class PPNetClient {

	/**
	 * Each domain resolves to its own candidate; a domain that fails to resolve is skipped.
	 */
	public static String serverDomain[] = new String[] { "user0.passport.example", "user1.passport.example" };
	public static boolean testServer = false;

	public static String protocal = "http://";
	public static String serverIP = "203.0.113.10";
	public static String serverPath = ":8080/CatUserServer/";

	public static final String[] server = new String[] { "Login", "Register", "UpdateUserInfo" };

	public static final int Login = 0;
	public static final int Register = 1;
	public static final int UpdateUserInfo = 2;

	abstract public void init();

	/**
	 * Instance field initializers run before this body, so serverReturned starts false and the
	 * callback assignment below is not overwritten.
	 */
	public PPNetClient() {
		super();
		if (testServer) {
			serverReturned = true;
			serverIP = "127.0.0.1"; // 测试服务器,把此地址换成自己的主机ip
		} else {
			callback = new Callback() {
				@Override
				public void callback(int code) {
					PPNetClient.this.init();
				}
			};
			initServerIP(callback);
		}

	}

	protected void sleep(int val) {
		try {
			Thread.sleep(val);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ///初始化服务器地址///////////////////////////////////////////////////////////////////////////////////
	public volatile boolean serverReturned = false; // 服务器地址返回标志

	public volatile String connectedServer = null;

	public Callback callback;

	public String getServerUrl(int service) {
		String host = System.getProperty("lc2.host"); // HOST:PORT of a local stand-in: its port replaces 8080
		return protocal + serverIP + (host == null ? serverPath : serverPath.replace(":8080", host.substring(host.indexOf(':')))) + server[service];
	}

	public void initServerIP(final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The status code 0 is ignored by the constructor's callback, which only triggers
				// init().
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
					address = InetAddress.getAllByName(serverDomain[i]);
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}

				final int index = i;

				// the first reachable server wins
				new Thread(new Runnable() {
					@Override
					public void run() {

						try {
							long startMM = System.currentTimeMillis();

							// Only the first resolved address of each domain is probed.
							String ip = address[0].getHostAddress();
							InetAddress realAddress = InetAddress.getByName(ip);

							boolean status_OK = realAddress.isReachable(5000);
							if (status_OK) {
								// The lock on this plus the null check let only the first
								// reachable probe set connectedServer; later probes leave it
								// untouched.
								synchronized (PPNetClient.this) {
									if (connectedServer == null) {
										Gdx.app.debug("lc2", "【账号服务器】use server " + index + " with ip "
												+ address[0].getHostAddress() + " in " + (System.currentTimeMillis() - startMM));
										connectedServer = address[0].getHostAddress();
									}
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// wait up to 5 seconds for a reachable server, then fall back to the default address
		for (int i = 0; i < 50; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Returns as soon as any probe has succeeded, so discovery takes at most 5 s, matching
			// the 5000 ms isReachable timeout.
			if (connectedServer != null) {
				serverReturned = true;
				return connectedServer;
			}
		}
		// No probe succeeded in time, so the default address stays in use.
		serverReturned = true;
		return serverIP;
	}

	/**
	 * Sets POST and enables both directions before connect(), since these settings cannot change
	 * once the connection is open.
	 */
	public HttpURLConnection connect(String urlStr) throws IOException {
		URL url = new URL(urlStr);
		HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
		httpUrlConnection.setRequestMethod("POST");
		httpUrlConnection.setDoOutput(true);
		httpUrlConnection.setDoInput(true);
		httpUrlConnection.connect();

		return httpUrlConnection;
	}

	public DataOutputStream getDataOutputStream(HttpURLConnection conn) throws IOException {
		OutputStream out = conn.getOutputStream();
		return new DataOutputStream(out);
	}

	/**
	 * Drains the whole response into memory in 1 KB chunks, then returns a stream over that copy,
	 * so callers read from the buffer and the network stream is already at its end.
	 */
	public DataInputStream getDataInputStream(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getInputStream();
		DataInputStream din = new DataInputStream(in);
		int total = 0;
		int read = 0;
		ByteArrayOutputStream bou = new ByteArrayOutputStream();
		while (read != -1) {
			byte[] b = new byte[1024];
			read = din.read(b);
			if (read != -1) {
				bou.write(b, 0, read);
				total += read;
			}
		}
		return new DataInputStream(new ByteArrayInputStream(bou.toByteArray()));
	}
}
