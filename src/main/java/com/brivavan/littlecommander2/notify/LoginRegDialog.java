/*
 * Shows a modal panel that works like the login dialog but adds a register button. It takes an
 * account and password through text prompts. A login tap calls the dialog's callback with 1 and
 * leaves the panel open. A register tap starts the slide-out and calls the callback with 2. paint
 * draws the panel and also advances the drop-in and slide-out animation. When a close finishes,
 * the dialog marks itself finished, frees its sprite and clears LSDefenseCover's dialog reference.
 * Presses only set highlight flags; releases act.
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.littlecommander2.net.LSClient;

public class LoginRegDialog extends Dialog {
	private boolean backPressed;
	private boolean loginPressed;
	private boolean regPressed;
	/**
	 * Offsets for the slide. Only even indices are reached because paint steps by two: the panel
	 * falls from -600 through 0, overshoots to 40 and returns to 0 at index 22.
	 */
	private int[] menuOffset = { -600, -550, -500, -450, -400, -350, -300, -250, -200, -150, -100, -50, 0, //
			10, 20, 30, 40, 50, 40, 30, 20, 10, 0 };
	public String account = "";
	public String password = "";
	public int width = 450;
	public int height = 270;
	/**
	 * Cleared by back, register or doClose; paint then animates the panel back up and finishes the
	 * dialog.
	 */
	private boolean menuIn = true;
	private int menuOffsetIndex = 0;
	public Playerr ladder;
	/**
	 * Rectangles from sprite frame 31: 0 title, 1 and 2 the labels, 3 account, 4 password, 5 back,
	 * 6 login, 7 register, and 8 the area that opens server selection.
	 */
	public CollisionArea[] regArea;

	public LoginRegDialog() {
		super(1000000);
		ladder = new Playerr(Sys.spriteRoot + "UI_Ladder", true, true);
		regArea = ladder.getFrame(31).getReformedCollisionAreas();

	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (finished) {
			return;
		}

		// Backdrop alpha scales with progress, reaching 0.5 * 22 / 23, about 0.48, when the panel
		// rests.
		g.setColor(0, 0, 0, 0.5f * menuOffsetIndex / menuOffset.length);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		g.setColor(1, 1, 1, 1);
		// Moving by two from 0 keeps the index even, so the bounds 22 and 0 are hit exactly and
		// the array is never overrun.
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex--;
			menuOffsetIndex--;
		}
		// Finishing waits for index 0. clear then nulls ladder, so the early return on finished at
		// the top of paint must stay ahead of all drawing.
		if (!menuIn && menuOffsetIndex == 0) {
			finished = true;
			clear();
			LSDefenseCover.instance.dialog = null;
			return;
		}

		// The panel is 524 wide, 100 more than the login-only panel, to fit the third button.
		ladder.getFrame(15).paintNinePatch(g, Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex], 524, 260, //
				60, 80);
		ladder.getFrame(23).paintFrame(g, Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex]);

		ladder.getFrame(24).paintFrame(g, regArea[0].centerX(), regArea[0].centerY() + menuOffset[menuOffsetIndex]);
		if (Lan.TYPE == Lan.TYPE_JP) {
			LSDefenseGame.instance.font.setSize(18);
		} else {
			LSDefenseGame.instance.font.setSize(22);
		}
		LSDefenseGame.instance.font.drawBorderedStringRGBA(g, Lan.loginTitle, regArea[0].centerX(), //
				regArea[0].centerY() + menuOffset[menuOffsetIndex], 3, 0x44000000, 0xffffff);

		LSDefenseGame.instance.font.setSize(16);
		LSDefenseGame.instance.font.drawString(g, Lan.register[1], regArea[1].centerX(), regArea[1].centerY() + menuOffset[menuOffsetIndex], //
				3, 0xffffff);
		LSDefenseGame.instance.font.drawString(g, Lan.register[2], regArea[2].centerX(), regArea[2].centerY() + menuOffset[menuOffsetIndex], //
				3, 0xffffff);

		ladder.getFrame(25).paintFrame(g, regArea[3].centerX(), regArea[3].centerY() + menuOffset[menuOffsetIndex]);
		ladder.getFrame(25).paintFrame(g, regArea[4].centerX(), regArea[4].centerY() + menuOffset[menuOffsetIndex]);
		LSDefenseGame.instance.font.drawString(g, account, regArea[3].centerX(), regArea[3].centerY() + menuOffset[menuOffsetIndex], //
				3, 0xffffff);
		LSDefenseGame.instance.font.drawString(g, password, regArea[4].centerX(), regArea[4].centerY() + menuOffset[menuOffsetIndex], //
				3, 0xffffff);

		ladder.getFrame(6).paintFrame(g, regArea[5].centerX(), regArea[5].centerY() + menuOffset[menuOffsetIndex]);
		ladder.getFrame(6).paintFrame(g, regArea[6].centerX(), regArea[6].centerY() + menuOffset[menuOffsetIndex]);
		ladder.getFrame(6).paintFrame(g, regArea[7].centerX(), regArea[7].centerY() + menuOffset[menuOffsetIndex]);
		
		// Held buttons shrink to 0.9. The scale is reset afterwards because the font is shared
		// game-wide.
		LSDefenseGame.instance.font.setSize(16);
		LSDefenseGame.instance.font.setScale(backPressed ? 0.9f : 1.0f);
		LSDefenseGame.instance.font.drawString(g, Lan.back, regArea[5].centerX(), regArea[5].centerY() + menuOffset[menuOffsetIndex], //
				3, 0xffff00);
		LSDefenseGame.instance.font.setScale(loginPressed ? 0.9f : 1.0f);
		LSDefenseGame.instance.font.drawString(g, Lan.login, regArea[6].centerX(), regArea[6].centerY() + menuOffset[menuOffsetIndex], //
				3, 0xffff00);
		LSDefenseGame.instance.font.setScale(regPressed ? 0.9f : 1.0f);
		LSDefenseGame.instance.font.drawString(g, Lan.register[0], regArea[7].centerX(), regArea[7].centerY() + menuOffset[menuOffsetIndex], //
				3, 0xffff00);
		LSDefenseGame.instance.font.setScale(1.0f);
		
		LSClient client = LSDefenseCover.instance.client;
		LSDefenseCover cover = LSDefenseCover.instance;
		// The location icon sits at +213, 50 pixels further right than the login-only dialog's
		// +163, which is half of the 100-pixel width difference. Unlisted locations draw no icon.
		if (client.currServer != null) {
			if (client.currServer.server_location.equals("USA")) {
				cover.selectServer.getFrame(10).paintFrame(g, Global.halfScrW + 213, Global.halfScrH - 87 + menuOffset[menuOffsetIndex]);
			} else if (client.currServer.server_location.equals("AISA") || client.currServer.server_location.equals("CN")) {
				cover.selectServer.getFrame(11).paintFrame(g, Global.halfScrW + 213, Global.halfScrH - 87 + menuOffset[menuOffsetIndex]);
			} else if (client.currServer.server_location.equals("JP")) {
				cover.selectServer.getFrame(12).paintFrame(g, Global.halfScrW + 213, Global.halfScrH - 87 + menuOffset[menuOffsetIndex]);
			} else if (client.currServer.server_location.equals("KO")) {
				cover.selectServer.getFrame(13).paintFrame(g, Global.halfScrW + 213, Global.halfScrH - 87 + menuOffset[menuOffsetIndex]);
			}
		}
	}

	@Override
	public void logic() {
		if (finished) {

		}
	}

	@Override
	public void clear() {
		if (ladder != null) {
			ladder.clear();
			ladder = null;
		}
	}

	public void doClose() {
		menuIn = false;
	}

	@Override
	public boolean HUDPointerPressed(float x, float y, int pointer) {
		if (regArea[5].contains(x, y)) {
			backPressed = true;
		} else if (regArea[6].contains(x, y)) {
			loginPressed = true;
		} else if (regArea[7].contains(x, y)) {
			regPressed = true;
		}
		return true;
	}

	@Override
	public boolean HUDPointerReleased(float x, float y, int pointer) {
		// All three highlights reset on any release, wherever it lands.
		backPressed = false;
		loginPressed = false;
		regPressed = false;
		// Once the slide-out has begun, releases are ignored, so no action can fire twice during
		// the close.
		if (!menuIn) {
			return true;
		}

		// First match wins: back, login, server selection, register, account, password. Area 8 is
		// tested before area 7.
		if (regArea[5].contains(x, y)) {
			menuIn = false;
		} else if (regArea[6].contains(x, y)) {
			callback.callback(1);
		} else if (regArea[8].contains(x, y)) {
			LSDefenseCover.notifications.add(new SelectServerDialog().setMode(1));
		} else if (regArea[7].contains(x, y)) {
			// menuIn is cleared before the callback runs, so the panel is already leaving when the
			// register request is reported.
			menuIn = false;
			callback.callback(2);
		} else if (regArea[3].contains(x, y)) {
			// Prompts for the account. accLegal must accept the entry for it to replace account;
			// otherwise a toast is shown and the old value remains.
			LSDefenseCover.instance.input(Lan.register[1], "", new Callback() {

				@Override
				public void callback(Object obj) {
					if (LSDefenseCover.instance.client.user.accLegal(obj.toString())) {
						account = obj.toString();
					} else {
						LSDefenseCover.instance.handler.showToast(Lan.illegalInput);
					}
				}
			});
		} else if (regArea[4].contains(x, y)) {
			// Prompts for the password and applies the same rule through pwdLegal.
			LSDefenseCover.instance.input(Lan.register[2], "", new Callback() {

				@Override
				public void callback(Object obj) {
					if (LSDefenseCover.instance.client.user.pwdLegal(obj.toString())) {
						password = obj.toString();
					} else {
						LSDefenseCover.instance.handler.showToast(Lan.illegalInput);
					}
				}
			});
		}

		return true;
	}

	@Override
	public boolean HUDPointerDragged(float x, float y, int pointer) {
		return true;
	}

}
