/*
 * Fetches key=value settings for one game over HTTP into the map inherited from StaticValues,
 * backed by a disk cache. The constructor loads the cache, then one thread picks the server
 * address and its callback starts a second thread that downloads the page, replaces the map and
 * rewrites the cache. finish gets 0 on success or 1 on an IOException, and finished turns true
 * only after it returns.
 */
package com.brivavan.remote.servervars;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.Callback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

public class RemoteClient extends StaticValues {
	/*
	 * 服务器会根据url的参数自动返回相应的参数列表。 参数之间使用\r\n间隔。
	 */

	public String[] serverDomain = new String[] { "vars0.maple-games.example", "vars1.maple-games.example" };
	public String protocal = "http://";
	public String serverIP = "203.0.113.10";
	/**
	 * getServerUrl replaces the literal ":8080" with the lc2.host port, so this text must keep
	 * that exact substring for the override to apply.
	 */
	public String serverPath = ":8080/gamevars/";

	/**
	 * Always ends in .htm after the constructor; for example "epic-origin" becomes
	 * "epic-origin.htm" as the URL's last segment and "epic-origin" as the cache record name.
	 */
	public String gameName = "";

	public volatile boolean finished;
	public boolean serverReturned = false;
	public Callback callback;

	public static void main(String[] args) {
		RemoteClient rc = new RemoteClient("epic-origin.htm", null);
		while (!rc.finished)
			rc.sleep(100);
		System.out.println(rc.getFloatValue("diff", 1.5F));
	}

	public void saveCache() {
		if (gameName != null && !gameName.equals("")) {
			DataBase db = new DataBase("brivavan/remotevars/", gameName.replace(".htm", ""));
			save(db);
			db.storeRec();
		}
	}

	public void loadCache() {
		if (gameName != null && !gameName.equals("")) {
			DataBase db = new DataBase("brivavan/remotevars/", gameName.replace(".htm", ""));

			if (db.exists()) {
				DataInputStream din = new DataInputStream(new ByteArrayInputStream(db.getRec()));
				load(din);
			}
		}

	}

	/**
	 * gameName must be non-null, since endsWith is called on it. StaticValues' constructor runs
	 * first and makes this object the static instance. loadCache runs before any network work, so
	 * getters return the previously cached values while the fetch is pending.
	 */
	public RemoteClient(String gameName, final Callback finish) {
		this.gameName = gameName.endsWith(".htm") ? gameName : gameName + ".htm";

		loadCache();

		callback = new Callback() {
			@Override
			public void callback(int status) {
				RemoteClient.this.init(finish);
			}
		};

		initServerIP(callback);
	}

	public void init(final Callback finish) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				HttpURLConnection hc = null;
				try {

					// The map is emptied only after the body has been read. If the request throws,
					// the cached values stay, and the disk cache is rewritten only on success.
					URL url = new URL(getServerUrl());
					hc = (HttpURLConnection) url.openConnection();
					hc.connect();

					DataInputStream din = getDataInputStream(hc);

					// din reads from an in-memory copy of the whole body, so available() is its
					// full length and readFully takes it all at once.
					byte[] b = new byte[din.available()];
					din.readFully(b);
					hc.disconnect();
					maps.clear();
					String[] str = new String(b).split("\r\n");
					for (int i = 0; i < str.length; i++) {
						// Lines without exactly one '=' are skipped: "diff=1.5" stores diff, while
						// "a=b=c" and "key=" (split drops the trailing empty part) store nothing.
						// A repeated key keeps its last value.
						String[] vars = str[i].split("=");
						if (vars.length == 2) {
							put(vars[0], vars[1]);
						}
					}
					saveCache();
				} catch (IOException e) {
					e.printStackTrace();
					status = 1;
				} finally {
					if (hc != null) {
						hc.disconnect();
					}
					if (finish != null) {
						finish.callback(status);
					}
				}

				finished = true;
			}
		}).start();
	}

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

	public void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Example: with lc2.host=localhost:9000, serverIP is "localhost" and the path becomes
	 * ":9000/gamevars/". A property value without ':' makes substring(-1) throw.
	 */
	public String getServerUrl() {
		String host = System.getProperty("lc2.host"); // HOST:PORT of a local stand-in: its port replaces 8080
		return protocal + serverIP + (host == null ? serverPath : serverPath.replace(":8080", host.substring(host.indexOf(':')))) + gameName;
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

	/**
	 * Set by whichever probe thread first finds its address reachable; volatile so the wait loop
	 * in _initServerIP sees the write.
	 */
	public volatile String connectedServer = null;

	// 同时探测所有域名，最多等待5秒，取第一个可达的服务器，否则沿用默认IP
	public String _initServerIP() {
		// -Dlc2.host=HOST:PORT points at a local stand-in server: no probing (getServerUrl uses its port)
		String host = System.getProperty("lc2.host");
		if (host != null) {
			serverIP = host.substring(0, host.indexOf(':'));
			serverReturned = true;
			return serverIP;
		}
		for (int i = 0; i < serverDomain.length; i++) {
			try {
				// An unresolvable domain is caught below, and the domains after it are still
				// probed.
				final InetAddress[] address = InetAddress.getAllByName(serverDomain[i]);
				final int index = i;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							long startMM = System.currentTimeMillis();
							InetAddress sin = InetAddress.getByName(address[0].getHostAddress());
							boolean status_OK = sin.isReachable(5000);
							if (status_OK && connectedServer==null) {
								Gdx.app.debug("cat-engine",
										"【静态变量服务器】use server " + index + " with ip " + address[0].getHostAddress() + " in " + (System.currentTimeMillis() - startMM));
								connectedServer = address[0].getHostAddress();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 50 waits of 100 ms roughly match the 5-second probe timeout. A probe that succeeds after
		// this loop ends does not change the returned address.
		for (int i = 0; i < 50; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (connectedServer!=null) {
				serverReturned = true;
				return connectedServer;
			}
		}

		serverReturned = true;
		return serverIP;

	}

}
