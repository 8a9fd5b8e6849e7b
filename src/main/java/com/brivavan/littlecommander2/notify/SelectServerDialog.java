/*
 * Shows a panel that slides in over a darkened backdrop and lists up to six servers from the
 * client's server list. Each row shows the server's name, status, ping bars and a region flag; the
 * player picks a row, then presses OK or close. The slide animation is stepped inside paint, which
 * walks menuOffsetIndex through menuOffset; when the slide-out returns to index 0, paint marks the
 * dialog finished and frees its sprite. Presses record the chosen row and which button is held.
 * Releases fire the callback and, depending on mode, either set the current server directly or run
 * a chained archive upload, re-authentication, registration and login against the chosen server.
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.CatMD5;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.entity.ServerInfo;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.littlecommander2.net.LSClient;

public class SelectServerDialog extends Notification {
	public static final int CHANGE_SERVER = 0;
	public static final int SELECT_SERVER = 1;
	private boolean closePressed;
	private boolean okPressed;
	private int[] menuOffset;
	private boolean menuIn;
	private int menuOffsetIndex;
	public Playerr selectServer;
	/**
	 * Defaults to 0, which is CHANGE_SERVER, until setMode is called.
	 */
	private int mode;

	/**
	 * Index into serverList of the highlighted row; it starts at 0, so the first server is
	 * preselected, and only HUDPointerPressed changes it.
	 */
	public int selectedServer;

	/**
	 * Layout and hit boxes from frame 0 of the sprite: index 0 is the title, 1 to 6 are server
	 * rows, 7 is the OK button and 9 the close button.
	 */
	public CollisionArea selectServerArea[];

	public Callback callback;

	public SelectServerDialog() {
		super(1000000);
		// Vertical offsets added to every drawn element. Paint steps two entries per frame, so
		// only the even indices are used: -600, -500 … 0, 20, 40, 40, 20, 0. The panel drops in
		// from 600 px above, overshoots by 40 px and settles at 0.
		menuOffset = new int[] { -600, -550, -500, -450, -400, -350, -300, -250, -200, -150, -100, -50, 0, 10, 20, 30, 40, 50, 40, 30, 20, 10, 0 };

		callback = new Callback();

		menuIn = true;
		menuOffsetIndex = 0;

		selectServer = new Playerr(Sys.spriteRoot + "UI_SelectServer", true, true);
		selectServerArea = selectServer.getFrame(0).getReformedCollisionAreas();
	}

	public SelectServerDialog(Callback callback) {
		this();
		// Replaces the default Callback created by this(), so button releases report to the
		// caller.
		this.callback = callback;
	}

	public void paint(Graphics g, float offx, float offy) {
		if (!finished) {
			// The backdrop darkens with the slide: alpha is 0.5 * index / 23, so it is about 0.48
			// when fully in at index 22 and 0 when back at index 0.
			g.setColor(0, 0, 0, (0.5f * menuOffsetIndex) / menuOffset.length);
			g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);

			g.setColor(1, 1, 1, 1);

			// Stepping by two from 0 keeps the index even, and the last step goes from 20 to 22,
			// the final entry, so the array is never overrun. Because this runs in paint, the
			// animation speed follows the paint rate.
			if (menuIn == true && menuOffsetIndex < menuOffset.length - 1) {
				menuOffsetIndex++;
				menuOffsetIndex++;
			}
			else if (menuIn == false && menuOffsetIndex > 0) {
				menuOffsetIndex--;
				menuOffsetIndex--;
			}

			// Once the slide-out is complete, finished stops further painting and clear() drops
			// the sprite, so none of the drawing below may run after this.
			if (menuIn == false && menuOffsetIndex == 0) {
				finished = true;
				clear();
			}
			else {

				selectServer.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex]);

				LSDefenseGame.instance.font.setSize(22);
				LSDefenseGame.instance.font.drawBorderedStringRGBA(g, Lan.selectServer, selectServerArea[0].centerX(), selectServerArea[0].centerY() + menuOffset[menuOffsetIndex], 3, 0x44000000, 0xffffff);

				//服务器信息
				ServerInfo[] serverList = LSDefenseCover.instance.client.serverList;
				if (serverList != null) {
					for (int i = 0; i < serverList.length; i++) {
						// Only six row areas (1 to 6) exist, so servers past the sixth are not
						// drawn.
						if (i >= 6) {
							break;
						}

						selectServer.getFrame(1).paintNinePatch(g, selectServerArea[i + 1].centerX(), selectServerArea[i + 1].centerY() + menuOffset[menuOffsetIndex], selectServerArea[i + 1].width, selectServerArea[i + 1].height, 13);

						if (selectedServer == i) {
							selectServer.getFrame(2).paintNinePatch(g, selectServerArea[i + 1].centerX(), selectServerArea[i + 1].centerY() + menuOffset[menuOffsetIndex], selectServerArea[i + 1].width, selectServerArea[i + 1].height, 13);
						}

						selectServer.getFrame(3).paintFrame(g, selectServerArea[i + 1].centerX() + 10, selectServerArea[i + 1].centerY() + menuOffset[menuOffsetIndex]);

						LSDefenseGame.instance.font.setSize(18);
						// The selected row's name is drawn in cyan and the other names in white.
						LSDefenseGame.instance.font.drawString(g, serverList[i].server_name, 15 + selectServerArea[i + 1].x, 25 + selectServerArea[i + 1].y + menuOffset[menuOffsetIndex], 6, selectedServer == i ? 0x00ffff : 0xffffff);

						LSDefenseGame.instance.font.setSize(14);
						LSDefenseGame.instance.font.drawString(g, Lan.serverInfo[0], 15 + selectServerArea[i + 1].x, selectServerArea[i + 1].centerY() + menuOffset[menuOffsetIndex], 6, 0xffff00);
						// server_status is used directly as an index into Lan.serverStatus, so it
						// must lie within that array.
						LSDefenseGame.instance.font.drawStringWithColor(g, Lan.serverStatus[serverList[i].server_status], 15 + selectServerArea[i + 1].x, 25 + selectServerArea[i + 1].centerY() + menuOffset[menuOffsetIndex], 6, 1000);

						// Ping bars: the ping divided by 100 and truncated, at least 1, with at
						// most 10 drawn 7 px apart. For example, ping 350 gives 3 bars with frame
						// 4, 550 gives 5 with frame 5, and 800 gives 8 with frame 6. The total
						// picks the frame for every bar.
						int sum = (int) (((serverList[i].server_ping / 100)));
						if (sum <= 0) {
							sum = 1;
						}
						for (int j = 0; j < sum; j++) {
							if (j >= 10) {
								break;
							}
							if (sum < 4) {
								selectServer.getFrame(4).paintFrame(g, selectServerArea[i + 1].centerX() + 10 + j * 7, selectServerArea[i + 1].centerY() + menuOffset[menuOffsetIndex]);
							}
							else if (sum < 7) {
								selectServer.getFrame(5).paintFrame(g, selectServerArea[i + 1].centerX() + 10 + j * 7, selectServerArea[i + 1].centerY() + menuOffset[menuOffsetIndex]);
							}
							else {
								selectServer.getFrame(6).paintFrame(g, selectServerArea[i + 1].centerX() + 10 + j * 7, selectServerArea[i + 1].centerY() + menuOffset[menuOffsetIndex]);
							}
						}

						// Region flag at the row's top right: USA uses frame 10, AISA or CN frame
						// 11, JP frame 12 and KO frame 13; any other code gets no flag.
						if (serverList[i].server_location.equals("USA")) {
							selectServer.getFrame(10).paintFrame(g, selectServerArea[i + 1].right() - 32, selectServerArea[i + 1].y + 27 + menuOffset[menuOffsetIndex]);

						}
						else if (serverList[i].server_location.equals("AISA") || serverList[i].server_location.equals("CN")) {
							selectServer.getFrame(11).paintFrame(g, selectServerArea[i + 1].right() - 32, selectServerArea[i + 1].y + 27 + menuOffset[menuOffsetIndex]);
						}
						else if (serverList[i].server_location.equals("JP")) {
							selectServer.getFrame(12).paintFrame(g, selectServerArea[i + 1].right() - 32, selectServerArea[i + 1].y + 27 + menuOffset[menuOffsetIndex]);
						}
						else if (serverList[i].server_location.equals("KO")) {
							selectServer.getFrame(13).paintFrame(g, selectServerArea[i + 1].right() - 32, selectServerArea[i + 1].y + 27 + menuOffset[menuOffsetIndex]);
						}
					}
				}

				// Held buttons are drawn at 0.9 scale as press feedback.
				selectServer.getFrame(7).paintFrame(g, selectServerArea[7].centerX(), selectServerArea[7].centerY() + menuOffset[menuOffsetIndex], 0, false, okPressed ? 0.9f : 1f, okPressed ? 0.9f : 1f);
				selectServer.getFrame(8).paintFrame(g, selectServerArea[9].centerX(), selectServerArea[9].centerY() + menuOffset[menuOffsetIndex], 0, false, closePressed ? 0.9f : 1f, closePressed ? 0.9f : 1f);

				LSDefenseGame.instance.font.setSize(16);
				// The font's scale is shared, so it is reset to 1 right after the OK label.
				LSDefenseGame.instance.font.setScale(okPressed ? 0.9f : 1f);
				LSDefenseGame.instance.font.drawString(g, Lan.ok, selectServerArea[7].centerX(), selectServerArea[7].centerY() + menuOffset[menuOffsetIndex], 3, 0xffff00);
				LSDefenseGame.instance.font.setScale(1f);
			}

		}
	}

	public SelectServerDialog setMode(int mode) {
		// Returns this so the call can be chained after construction.
		this.mode = mode;
		return this;
	}

	public void logic() {
		// All per-frame work happens in paint; logic only has its finished guard.
		if (finished)
			return;

	}

	public void clear() {
		if (selectServer != null) {
			selectServer.clear();
			selectServer = null;
		}
	}

	/**
	 * Starts the slide-out; paint finishes and clears the dialog once the index reaches 0.
	 */
	public void doClose() {
		menuIn = false;
	}

	public boolean HUDPointerPressed(float x, float y, int pointer) {
		ServerInfo[] serverList = LSDefenseCover.instance.client.serverList;
		if (serverList != null) {
			// Row areas 1 to 6 map to servers 0 to 5. The break stops at the list length, so empty
			// rows can't be selected; if areas overlapped, the last match would win.
			for (int i = 1; i < 7; i++) {
				if (i >= serverList.length + 1) {
					break;
				}
				if (selectServerArea[i].contains(x, y)) {
					selectedServer = i - 1;
				}
			}
		}

		// Close is checked before OK, so at most one button is marked held per press.
		if (selectServerArea[9].contains(x, y)) {
			closePressed = true;
		}
		else if (selectServerArea[7].contains(x, y)) {
			okPressed = true;
		}
		return true;
	}

	public boolean HUDPointerReleased(float x, float y, int pointer) {
		// Both held flags are cleared on every release, even one outside the buttons, which
		// cancels the press feedback.
		okPressed = false;
		closePressed = false;
		// Releasing over the close area reports SELECT_SERVER to the callback and only starts the
		// slide-out.
		if (selectServerArea[9].contains(x, y)) {
			callback.callback(SELECT_SERVER);
			menuIn = false;
		}
		else if (selectServerArea[7].contains(x, y)) {
			// The callback fires before the mode-specific work below.
			callback.callback(CHANGE_SERVER);
			menuIn = false;
			if (mode == CHANGE_SERVER) {
				final LSClient client = LSDefenseCover.instance.client;
				if (client.serverList != null) {
					// The chain runs only when the chosen server's id differs from the current
					// one. Each nested step checks n.finished, so once the notification is
					// finished, the later callbacks skip their work.
					if (client.currServer.server_id != client.serverList[selectedServer].server_id) {
						final FetchingDataNotification n = new FetchingDataNotification();
						LSDefenseCover.notifications.add(n);

						client.uploadArchiveImmediately(new Callback() {

							public void callback(int code) {
								if (!n.finished) {
									// Upload codes 300 and 303 both continue the chain; any other
									// code ends it here.
									if (code == 300 || code == 303) {

										client.passportClient.setGameId(client.serverList[selectedServer].server_id);

										client.passportClient.auth(client.user.user_account, client.user.user_password, new Callback() {
											public void callback(int status) {
												if (!n.finished) {
													// Auth status 100 resets the user data and archive
													// number before pointing the client at the new
													// server.
													if (status == 100) {
														client.user.resetData();
														client.user.archive_no = 0;

														client.setCurrServer(client.serverList[selectedServer]);

														client._registerGame(LSDefenseCover.instance.getAvatarByte(), false, false, new Callback() {
															public void callback(int status) {
																if (!n.finished) {
																	// The loading notification is marked finished before
																	// the result is checked, so it closes whether or not
																	// registration returned 200.
																	n.finished = true;
																	if (status == 200) {
																		client.saveUserData(false);

																		client.user.archive_no = 0;
																		// Login gets an MD5 of the avatar bytes along with
																		// the account, the password and archive 0.
																		String avatar_crc = CatMD5.getMD5ofStr(LSDefenseCover.instance.getAvatarByte());
																		client.login(client.user.user_account, client.user.user_password, client.user.archive_no, avatar_crc, true, new Callback() {
																			public void callback(int code) {
																				if (!n.finished) {
																					if (code == 100) {
																						client.setCurrServer(client.serverList[selectedServer]);
																					}
																				}
																			}
																		});
																	}
																}
															}
														});
													}
												}
											}
										});
									}
								}
							}
						});
					}
				}
			}
			else if (mode == SELECT_SERVER) {
				LSClient client = LSDefenseCover.instance.client;
				if (client != null) {
					if (selectedServer != -1) {
						// The null checks cover the list and its entry, not the index range;
						// selectedServer must still be below serverList.length.
						if (client.serverList != null && client.serverList[selectedServer] != null) {
							client.setCurrServer(client.serverList[selectedServer]);
						}
					}
				}

				// In SELECT_SERVER mode the dialog closes at once, with no slide-out: finished and
				// clear() run immediately, so the sprite is freed within this call.
				menuIn = false;
				menuOffsetIndex = 0;
				finished = true;
				clear();
			}

		}
		return true;
	}

	public boolean HUDPointerDragged(float x, float y, int pointer) {
		// Drags have no effect, and true is returned.
		return true;
	}
}
