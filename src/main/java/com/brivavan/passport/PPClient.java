/*
 * Sends passport account requests (login, auth, register, profile update) to the server chosen by
 * PPNetClient, each on its own new thread so the caller is never blocked. Every request first
 * waits until serverReturned is set, then POSTs its fields in a fixed DataOutputStream order,
 * reads one int status from the buffered reply, shows a localized toast from the PP_Lan tables for
 * the statuses it knows, and hands the status to the caller's Callback. That callback runs on the
 * background thread, not the caller's thread.
 */
package com.brivavan.passport;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.littlecommander2.LSDefenseMain;
import com.brivavan.passport.entity.PassportUser;
import com.brivavan.passport.lan.PP_CN_TW;
import com.brivavan.passport.lan.PP_CN_ZH;
import com.brivavan.passport.lan.PP_EN;
import com.brivavan.passport.lan.PP_JP;
import com.brivavan.passport.lan.PP_Lan;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

public class PPClient extends PPNetClient {

	public int game_id;
	public PassportUser userInfo = new PassportUser();
	public static final int TEST_1 = 10001;
	public static final int TEST_2 = 10002;
	public static final int LC2_US_1 = 20001;
	public static final int LC2_CN_1 = 20002;

	/**
	 * super() runs first and already starts server discovery; the lan code then picks the message
	 * table: 0 PP_EN, 1 PP_CN_ZH, 2 PP_CN_TW, 3 PP_JP, and any other value falls back to PP_EN.
	 */
	public PPClient(int lan, int game_id) {
		super();

		this.game_id = game_id;

		if (lan == 0) {
			PP_EN.init();
		} else if (lan == 1) {
			PP_CN_ZH.init();
		} else if (lan == 2) {
			PP_CN_TW.init();
		} else if (lan == 3) {
			PP_JP.init();
		} else {
			PP_EN.init();
		}
		

	}

	/**
	 * The base class calls init() once server discovery finishes; nothing is needed here because
	 * each request waits on serverReturned instead.
	 */
	@Override
	public void init() {

	}

	public void setGameId(int game_id) {
		this.game_id = game_id;
	}

	/**
	 * Reported statuses: 101 and 102 each show a loginInfo toast; an empty account gives 101
	 * without any network call; any exception gives 102 with no toast.
	 */
	public void login(final String user_account, final String user_password, final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Polls every 100 ms with no timeout, so the URL is never built from an address
				// still being probed.
				while (!serverReturned) {
					sleep(100);
				}
				
				if (user_account.equals("")) {
					LSDefenseMain.instance.handler.showToast(PP_Lan.loginInfo[3]);
					callback.callback(101);
					return;
				}
				
				
				HttpURLConnection conn = null;
				DataOutputStream dou = null;
				DataInputStream din = null;
				int status = -1;

				try {
					conn = connect(getServerUrl(Login));

					dou = getDataOutputStream(conn);
					// This field order (account, password, game_id) is the request format the
					// server parses; reordering or adding a write breaks it.
					dou.writeUTF(user_account);
					dou.writeUTF(user_password);
					dou.writeInt(game_id);
					dou.flush();

					din = getDataInputStream(conn);

					// getDataInputStream has already buffered the whole reply, so this reads its
					// first four bytes as a big-endian int.
					status = din.readInt();
					if (status == 101) {
						LSDefenseMain.instance.handler.showToast(PP_Lan.loginInfo[1]);
					} else if (status == 102) {
						LSDefenseMain.instance.handler.showToast(PP_Lan.loginInfo[2]);
					}
					callback.callback(status);
				} catch (Exception e) {
					e.printStackTrace();
					callback.callback(102);
				} finally {
					// Runs on success, on failure and after a partial setup; each close helper
					// skips nulls, so a failure inside connect() leaves nothing to release.
					close(conn);
					close(dou);
					close(din);
				}
			}
		}).start();
	}

	/**
	 * Sends the same three fields to the same Login service as login; it differs only in
	 * reporting: 100 is written to the debug log instead of a toast, and 101 and 102 use the
	 * authInfo messages.
	 */
	public void auth(final String user_account, final String user_password, final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!serverReturned) {
					sleep(100);
				}
				
				
				if (user_account.equals("")) {
					LSDefenseMain.instance.handler.showToast(PP_Lan.authInfo[3]);
					callback.callback(101);
					return;
				}
				
				HttpURLConnection conn = null;
				DataOutputStream dou = null;
				DataInputStream din = null;
				int status = -1;

				try {
					conn = connect(getServerUrl(Login));

					dou = getDataOutputStream(conn);
					dou.writeUTF(user_account);
					dou.writeUTF(user_password);
					dou.writeInt(game_id);
					dou.flush();

					din = getDataInputStream(conn);

					status = din.readInt();
					if (status == 100) {
						Gdx.app.debug("lc2", PP_Lan.authInfo[0]);
					} else if (status == 101) {
						LSDefenseMain.instance.handler.showToast(PP_Lan.authInfo[1]);
					} else if (status == 102) {
						LSDefenseMain.instance.handler.showToast(PP_Lan.authInfo[2]);
					}
					callback.callback(status);
				} catch (Exception e) {
					e.printStackTrace();
					callback.callback(102);
				} finally {
					close(conn);
					close(dou);
					close(din);
				}
			}
		}).start();
	}

	/**
	 * Statuses: 200 shows nothing; 201, 202, 203 and 205 each map to a registerInfo toast, with
	 * 203 and 205 sharing one; any exception reports 203. With silence true every toast is
	 * suppressed but the callback still gets the status.
	 */
	public void register(final String user_account, final String user_password, final String user_email,
			final String user_nick, final int user_sex, final String user_imei, final Callback callback,
			final boolean silence) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!serverReturned) {
					sleep(100);
				}
				HttpURLConnection conn = null;
				DataOutputStream dou = null;
				DataInputStream din = null;
				int status = -1;

				try {

					conn = connect(getServerUrl(Register));

					dou = getDataOutputStream(conn);
					// Unlike login, game_id comes first here; the server reads register fields in
					// exactly this order.
					dou.writeInt(game_id);
					dou.writeUTF(user_account);
					dou.writeUTF(user_password);
					dou.writeUTF(user_email);
					dou.writeUTF(user_nick);
					dou.writeInt(user_sex);
					dou.writeUTF(user_imei);
					dou.flush();

					din = getDataInputStream(conn);
					status = din.readInt();

					if (!silence && status != 200) {
						if (status == 201) {
							LSDefenseMain.instance.handler.showToast(PP_Lan.registerInfo[1]);
						} else if (status == 202) {
							LSDefenseMain.instance.handler.showToast(PP_Lan.registerInfo[3]);
						} else if (status == 203) {
							LSDefenseMain.instance.handler.showToast(PP_Lan.registerInfo[2]);
						} else if (status == 205) {
							LSDefenseMain.instance.handler.showToast(PP_Lan.registerInfo[2]);
						}
					}
					callback.callback(status);
				} catch (Exception e) {
					e.printStackTrace();
					// The callback fires before the failure toast, so a callback that shows its
					// own UI may appear under or next to it.
					callback.callback(203);
					if (!silence) {
						LSDefenseMain.instance.handler.showToast(PP_Lan.registerInfo[2]);
					}
				} finally {
					close(conn);
					close(dou);
					close(din);
				}
			}
		}).start();
	}

	/**
	 * Sends account, old password, new password, email, nickname and sex, with no game_id.
	 * Statuses 300, 301 and 302 each show a changeInfo toast; an exception reports 302 and always
	 * shows the 302 message, since there is no silence flag here.
	 */
	public void updateUserInfo(final String user_account, final String user_old_password,
			final String user_password, final String user_email, final String user_nick, final int user_sex,
			final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!serverReturned) {
					sleep(100);
				}
				HttpURLConnection conn = null;
				DataOutputStream dou = null;
				DataInputStream din = null;
				int status = -1;

				try {

					conn = connect(getServerUrl(UpdateUserInfo));

					dou = getDataOutputStream(conn);
					dou.writeUTF(user_account);
					dou.writeUTF(user_old_password);
					dou.writeUTF(user_password);
					dou.writeUTF(user_email);
					dou.writeUTF(user_nick);
					dou.writeInt(user_sex);
					dou.flush();

					din = getDataInputStream(conn);
					status = din.readInt();

					if (status == 300) {
						LSDefenseMain.instance.handler.showToast(PP_Lan.changeInfo[0]);
					} else if (status == 301) {
						LSDefenseMain.instance.handler.showToast(PP_Lan.changeInfo[1]);
					} else if (status == 302) {
						LSDefenseMain.instance.handler.showToast(PP_Lan.changeInfo[2]);
					}
					callback.callback(status);
				} catch (Exception e) {
					e.printStackTrace();
					callback.callback(302);
					LSDefenseMain.instance.handler.showToast(PP_Lan.changeInfo[2]);
				} finally {
					close(conn);
					close(dou);
					close(din);
				}
			}
		}).start();
	}

	/**
	 * The three close helpers ignore null so the finally blocks can call them whatever step
	 * failed; close errors are only printed.
	 */
	protected void close(DataInputStream din) {
		if (din != null) {
			try {
				din.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	protected void close(DataOutputStream dou) {
		if (dou != null) {
			try {
				dou.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	protected void close(HttpURLConnection conn) {
		if (conn != null) {
			conn.disconnect();
		}
	}
}
