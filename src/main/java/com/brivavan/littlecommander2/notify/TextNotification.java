/*
 * Shows an information card whose title and body text are picked from Lan by id. The card slides
 * in from above over a darkened backdrop and pauses the map until it is dismissed. The constructor
 * pauses LSDefenseMapManager and loads a sprite chosen by language. Paint steps the same slide
 * animation as the server dialog and, once the slide-out ends, unpauses the map, marks the card
 * finished and frees the sprite. The close button at area 2 is the only input: pressing shrinks
 * it, and releasing over it starts the slide-out.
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

public class TextNotification extends Notification {

	private int[] menuOffset;
	private boolean menuIn;
	private int menuOffsetIndex;
	public Playerr anim;

	public CollisionArea area[];
	private boolean closePressed;
	/**
	 * Index into Lan.textTitle and Lan.textInfo, so it must be valid for both.
	 */
	private int id;

	public TextNotification(int id) {
		super(1000000);
		menuOffset = new int[] { -600, -550, -500, -450, -400, -350, -300, -250, -200, -150, -100, -50, 0, 10, 20, 30, 40, 50, 40, 30, 20, 10, 0 };

		this.id = id;

		menuIn = true;
		menuOffsetIndex = 0;
		String lanAssetName = "";
		// Languages 1 and 2 both load the _CN card; any other value uses the base asset name.
		if (Sys.lan == 1) {
			lanAssetName = "_CN";
		}
		else if (Sys.lan == 2) {
			lanAssetName = "_CN";
		}
		anim = new Playerr(Sys.spriteRoot + "UI_InfoCard_Text" + lanAssetName, true, true);
		area = anim.getFrame(0).getReformedCollisionAreas();
		// The map stays paused until the slide-out finishes in paint; clear() alone does not
		// unpause it.
		LSDefenseMapManager.instance.isPaused = true;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (!finished) {
			// Backdrop alpha follows the slide, rising to about 0.48 at index 22.
			g.setColor(0, 0, 0, (0.5f * menuOffsetIndex) / menuOffset.length);
			g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);

			g.setColor(1, 1, 1, 1);

			// Stepping by two from 0 hits only even indices and stops at 22, the last entry.
			if (menuIn == true && menuOffsetIndex < menuOffset.length - 1) {
				menuOffsetIndex++;
				menuOffsetIndex++;
			}
			else if (menuIn == false && menuOffsetIndex > 0) {
				menuOffsetIndex--;
				menuOffsetIndex--;
			}

			// Unpausing happens only here, so a card that never slides out leaves the map paused.
			if (menuIn == false && menuOffsetIndex == 0) {
				finished = true;
				LSDefenseMapManager.instance.isPaused = false;
				clear();
			}
			else {

				anim.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex]);

				// The close button is frame 1 at area 2, drawn at 0.9 scale while held.
				anim.getFrame(1).paintFrame(g, area[2].centerX(), area[2].centerY() + menuOffset[menuOffsetIndex], 0, false, closePressed ? 0.9f : 1, closePressed ? 0.9f : 1);

				LSDefenseGame.instance.font.setSize(20);

				LSDefenseGame.instance.font.drawString(g, Lan.information, area[0].centerX(), area[0].centerY() + menuOffset[menuOffsetIndex], 3, 0x3d1700);

				LSDefenseGame.instance.font.drawString(g, Lan.textTitle[id], area[1].centerX(), 20 + area[1].y + menuOffset[menuOffsetIndex], 3, 0x3d1700);
				// Body text dark too: the card is light. The multi-line draws end back on white.
				g.setColor(0x3d1700, g.a);

				// Body layout per language: Chinese starts 110 px below the top of area 1,
				// Japanese and English 115 px, and the final argument is 40, 37 or 38. English
				// uses the token-based draw, and other language types draw no body.
				if (Lan.TYPE == Lan.TYPE_CN_ZH || Lan.TYPE == Lan.TYPE_CN_TW) {
					LSDefenseGame.instance.font.setSize(18);
					LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.textInfo[id], area[1].centerX(), 110 + area[1].y + menuOffset[menuOffsetIndex], 3, area[1].width, 40);
				}
				else if (Lan.TYPE == Lan.TYPE_JP) {
					LSDefenseGame.instance.font.setSize(18);
					LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.textInfo[id], area[1].centerX(), 40 + area[1].y + menuOffset[menuOffsetIndex] + 75, 3, area[1].width, 37);
				}
				else if (Lan.TYPE == Lan.TYPE_EN) {
					LSDefenseGame.instance.font.setSize(16);
					LSDefenseGame.instance.font.drawTokenMultiWithColor(g, Lan.textInfo[id], area[1].centerX(), 40 + area[1].y + menuOffset[menuOffsetIndex] + 75, 3, area[1].width, 38);
				}

			}
		}
	}

	@Override
	public void logic() {
		if (finished)
			return;
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean HUDPointerPressed(float x, float y, int pointer) {
		if (area[2].contains(x, y)) {
			closePressed = true;
		}
		return true;
	}

	@Override
	public boolean HUDPointerReleased(float x, float y, int pointer) {
		// A release outside area 2 only cancels the held state; the card stays open.
		if (area[2].contains(x, y)) {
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
