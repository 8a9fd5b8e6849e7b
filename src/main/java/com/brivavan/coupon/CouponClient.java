package com.brivavan.coupon;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Coupon (activation code) client. Like the other clients it POSTs a DataOutputStream body:
 * UTF code, int game_id; the reply is int status (100 ok, 101 invalid code), then on 100 int n
 * and n x (int id, int sum).
 */
public class CouponClient {

	public static String protocal = "http://";
	public static String serverIP = "203.0.113.10";
	public static String serverPath = ":8080/CouponServer/";

	public int game_id;

	public CouponClient(int game_id) {
		this.game_id = game_id;
	}

	public String getServerUrl() {
		// -Dlc2.host=HOST:PORT (a local stand-in server) replaces the address and the port 8080
		String host = System.getProperty("lc2.host");
		return protocal + (host == null ? serverIP + serverPath : host + serverPath.substring(serverPath.indexOf('/'))) + "CheckCode";
	}

	public void checkCode(final String code, final CouponCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status;
				int[] id = null, sum = null;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(getServerUrl()).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.connect();
					DataOutputStream dou = new DataOutputStream(conn.getOutputStream());
					dou.writeUTF(code);
					dou.writeInt(game_id);
					dou.close();

					// the whole reply is read before it is parsed
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bou = new ByteArrayOutputStream();
					byte[] b = new byte[1024];
					for (int read; (read = in.read(b)) != -1;) {
						bou.write(b, 0, read);
					}
					conn.disconnect();
					DataInputStream din = new DataInputStream(new ByteArrayInputStream(bou.toByteArray()));
					status = din.readInt();
					if (status == 100) {
						id = new int[din.readInt()];
						sum = new int[id.length];
						for (int i = 0; i < id.length; i++) {
							id[i] = din.readInt();
							sum[i] = din.readInt();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					status = 102;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				if (status == 100) {
					callback.onSuccess(id, sum);
				} else {
					callback.onFail(status);
				}
			}
		}).start();
	}
}
