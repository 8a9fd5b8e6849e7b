/*
 * Displays an information card for one knowledge entry, chosen by id, which pauses the map while
 * shown. The card slides down over a darkening backdrop and slides back out when its close button
 * is tapped. The constructor loads the card sprite, adding a _CN suffix to its name for Sys.lan 1
 * or 2, reads layout rectangles from frame 0 and pauses the map. paint steps a slide table in
 * steps of two and draws the card, the entry picture, three label and value rows, and
 * language-specific body text. When the slide-out ends, paint may unpause the map and frees the
 * sprite.
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.lan.Lan;

public class KnowledgeNotification extends Notification {

	/**
	 * id indexes the picture frame (id + 3) and the Lan information arrays.
	 */
	private int id;
	private int rankLevel;

	public Playerr anim;
	public CollisionArea[] area;
	// vertical offsets of the slide-in / slide-out animation
	private int[] menuOffset = { -600, -550, -500, -450, -400, -350, -300, -250,
			-200, -150, -100, -50, 0, 10, 20, 30, 40, 50, 40, 30, 20, 10, 0 };
	private boolean menuIn;
	private int menuOffsetIndex;
	private boolean closePressed;

	public KnowledgeNotification(int id, int rankLevel) {
		super(1000000);
		this.id = id;
		this.rankLevel = rankLevel;
		this.menuIn = true;
		this.menuOffsetIndex = 0;
		String strLan = "";
		if(Sys.lan == 1){
			strLan = "_CN";
		}else if(Sys.lan == 2){
			strLan = "_CN";
		}
		anim = new Playerr(Sys.spriteRoot + "UI_InfoCard_Knowledge" + strLan, true, true);
		// Rectangles from frame 0: 0 header, 1 picture, 2 top-left of the label rows, 3 body text,
		// 4 close button.
		this.area = anim.getFrame(0).getReformedCollisionAreas();

		// The map stays paused at least until this card finishes sliding out.
		LSDefenseMapManager.instance.isPaused = true;
	}

	public void paint(Graphics g, float offx, float offy) {
		if (finished)
			return;
		g.setColor(0.0f, 0.0f, 0.0f, 0.5f * ((float) menuOffsetIndex / menuOffset.length));
		g.fillRect(0.0f, 0.0f, Global.scrWidth, Global.scrHeight);
		g.setColor(1.0f, 1.0f, 1.0f, 1.0f);

		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex--;
			menuOffsetIndex--;
		}

		// The map is unpaused only when the notification list holds exactly one entry, so with
		// more queued it remains paused; clear() then drops the sprite, so nothing is drawn after
		// this.
		if (!menuIn && menuOffsetIndex == 0) {
			finished = true;
			if (LSDefenseMapManager.notifications.size() == 1) {
				LSDefenseMapManager.instance.isPaused = false;
			}
			clear();
			return;
		}
		anim.getFrame(0).paintFrame(g, Global.halfScrW,
				Global.halfScrH + menuOffset[menuOffsetIndex]);
		anim.getFrame(2).paintFrame(g, area[4].centerX(),
				area[4].centerY() + menuOffset[menuOffsetIndex], 0.0f, false,
				closePressed ? 0.9f : 1.0f, closePressed ? 0.9f : 1.0f);
		// Picture frames start at 3, so id 0 shows frame 3 and id 5 shows frame 8.
		anim.getFrame(id + 3).paintFrame(g, area[1].centerX(),
				area[1].centerY() + menuOffset[menuOffsetIndex]);

		LSDefenseGame.instance.font.setSize(20);
		// Three rows 30 pixels apart: labels at area[2].x, with the values for this id 100 pixels
		// to the right.
		LSDefenseGame.instance.font.drawString(g, Lan.informationName[0],
				area[2].x, area[2].y + 30 + menuOffset[menuOffsetIndex],
				6, 0x3d1700);
		LSDefenseGame.instance.font.drawString(g, Lan.informationName[1],
				area[2].x, area[2].y + 60 + menuOffset[menuOffsetIndex],
				6, 0x3d1700);
		LSDefenseGame.instance.font.drawString(g, Lan.informationName[2],
				area[2].x, area[2].y + 90 + menuOffset[menuOffsetIndex],
				6, 0x3d1700);
		LSDefenseGame.instance.font.drawString(g, Lan.informationTitle0[id],
				area[2].x + 100, area[2].y + 30 + menuOffset[menuOffsetIndex],
				6, 0x3d1700);
		LSDefenseGame.instance.font.drawString(g, Lan.informationTitle1[id],
				area[2].x + 100, area[2].y + 60 + menuOffset[menuOffsetIndex],
				6, 0x3d1700);
		LSDefenseGame.instance.font.drawString(g, Lan.informationTitle2[id],
				area[2].x + 100, area[2].y + 90 + menuOffset[menuOffsetIndex],
				6, 0x3d1700);

		LSDefenseGame.instance.font.setSize(20);
		LSDefenseGame.instance.font.drawString(g, Lan.information,
				area[0].centerX(), area[0].centerY()
						+ menuOffset[menuOffsetIndex], 3, 0x3d1700);
		// Body layout depends on the language: Chinese at size 18 shifted 10 down, Japanese at
		// size 18, English at size 16 wrapped by token; any other Lan.TYPE draws no body text.
		if (Lan.TYPE==Lan.TYPE_CN_ZH || Lan.TYPE==Lan.TYPE_CN_TW) {
			LSDefenseGame.instance.font.setSize(18);
			LSDefenseGame.instance.font.drawStringMultiWithColor(g,
					Lan.knowledge[id], area[3].centerX(), 10 + (area[3].y + menuOffset[menuOffsetIndex]),
					17, area[3].width, 39);
		}else{
			if (Lan.TYPE==Lan.TYPE_JP) {
				LSDefenseGame.instance.font.setSize(18);
				LSDefenseGame.instance.font.drawStringMultiWithColor(g,
						Lan.knowledge[id], area[3].centerX(), area[3].y
								+ menuOffset[menuOffsetIndex], 17, area[3].width, 39);
			}else if (Lan.TYPE==Lan.TYPE_EN) {
				LSDefenseGame.instance.font.setSize(16);
				LSDefenseGame.instance.font.drawTokenMultiWithColor(g,
						Lan.knowledge[id], area[3].centerX(), area[3].y
								+ menuOffset[menuOffsetIndex], 17, area[3].width, 39);
			}
		}
	}

	public void logic() {
		if (finished)
			return;
	}

	/**
	 * Only the sprite is released; area stays, so hit tests after finishing still run against it.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean HUDPointerPressed(float x, float y, int pointer) {
		if (area[4].contains(x, y)) {
			closePressed = true;
		}
		return true;
	}

	@Override
	public boolean HUDPointerReleased(float x, float y, int pointer) {
		// The card closes only when the release lands on the close button; closePressed is cleared
		// after the check in every case.
		if (area[4].contains(x, y)) {
			menuIn = false;
		}
		closePressed = false;
		return true;
	}

	@Override
	public boolean HUDPointerDragged(float x, float y, int pointer) {
		return true;
	}
}
