/*
 * Shows a modal medal card that slides down from above the screen, overshoots slightly, settles at
 * the centre and slides back out once its close button is released. The constructor loads the card
 * and medal sprites and pauses the map manager. paint() then both advances the slide animation and
 * draws the frame, so paint calls are what drive the card's lifetime. The pointer handlers only
 * flip closePressed and menuIn, which paint() reads on the next frame. When the card is fully out,
 * paint() unpauses the map, frees the sprites and marks the notification finished.
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bean.LevelMedal;
import com.brivavan.littlecommander2.lan.Lan;

import java.util.Date;

public class MedalNotification extends Notification {
	public Playerr anim;
	public Playerr medal;
	public CollisionArea[] area;

	private boolean closePressed;

	/**
	 * Map index into Lan.mapName, shown only for an unlocked medal.
	 */
	private int level;
	/**
	 * Index into Lan.rankName, shown next to the player's nickname.
	 */
	private int rank;
	/**
	 * Award time in milliseconds since the epoch, formatted by format().
	 */
	private long time;
	/**
	 * Medal id from MEDAL; it picks the sprite, the name, the description and the progress target.
	 */
	private int id;

	/**
	 * True while the card is sliding in or resting; set false by a release on the close button,
	 * which reverses the slide.
	 */
	private boolean menuIn;
	private int menuOffsetIndex;
	/**
	 * Vertical offset of the card per animation step. paint() moves two entries per frame, so only
	 * the even indices are used: -600, -500, ..., -100, 0, 20, 40, 40, 20, 0, which takes eleven
	 * frames in each direction.
	 */
	private int[] menuOffset = new int[] { -600, -550, -500, -450, -400, -350,
			-300, -250, -200, -150, -100, -50, 0, 10, 20, 30, 40, 50, 40, 30,
			20, 10, 0 };

	private boolean medalUnlocked;

	/**
	 * Medal ids 0 to 23, used as indexes into the two tables below, into Lan.medalName and
	 * Lan.medalDescript, and into the "Medal_" + id sprite name.
	 */
	public class MEDAL {
		public static final int GATLING = 0;
		public static final int DAY30_LOGIN = 1;
		public static final int PERFECT_DEFENSE = 2;

		public static final int KILL_1000 = 3;
		public static final int KILL_10000 = 4;
		public static final int KILL_100000 = 5;
		
		public static final int MONEY_1000 = 6;
		public static final int MONEY_5000 = 7;
		public static final int MONEY_10000 = 8;

		public static final int SINGLE_LIFE = 9;
		public static final int LIFETIME_1 = 10;
		public static final int LIFETIME_2 = 11;
		public static final int LIFETIME_3 = 12;

		public static final int CCOLONEL = 13;
		public static final int GENERAL = 14;
		
		public static final int DEFENSE_100 = 15;
		public static final int DEFENSE_200 = 16;
		public static final int DEFENSE_300 = 17;
		
		public static final int UNLOCK_TOWERS = 18;
		
		public static final int COLLECT_1 = 19;
		public static final int COLLECT_2 = 20;
		public static final int COLLECT_3 = 21;
		
		public static final int DESTROY = 22;
		public static final int WARLOARD = 23;
	}

	/**
	 * Reads LEVEL_MEDAL_LOC directly, so an id outside 0..23 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int getMedalLocation(int id) {
		return LEVEL_MEDAL_LOC[id];
	}

	/**
	 * GATLING is never assigned here and keeps the default 0.
	 */
	public static int[] LEVEL_MEDAL_LOC = new int[24];
	static {
		LEVEL_MEDAL_LOC[MEDAL.DAY30_LOGIN] = -1;
		LEVEL_MEDAL_LOC[MEDAL.PERFECT_DEFENSE] = 1;
		LEVEL_MEDAL_LOC[MEDAL.KILL_1000] = -1;
		LEVEL_MEDAL_LOC[MEDAL.KILL_10000] = -1;
		LEVEL_MEDAL_LOC[MEDAL.KILL_100000] = -1;
		LEVEL_MEDAL_LOC[MEDAL.MONEY_1000] = 2;
		LEVEL_MEDAL_LOC[MEDAL.MONEY_5000] = 2;
		LEVEL_MEDAL_LOC[MEDAL.MONEY_10000] = 2;
		LEVEL_MEDAL_LOC[MEDAL.SINGLE_LIFE] = 3;
		LEVEL_MEDAL_LOC[MEDAL.LIFETIME_1] = -1;
		LEVEL_MEDAL_LOC[MEDAL.LIFETIME_2] = -1;
		LEVEL_MEDAL_LOC[MEDAL.LIFETIME_3] = -1;
		LEVEL_MEDAL_LOC[MEDAL.CCOLONEL] = -1;
		LEVEL_MEDAL_LOC[MEDAL.GENERAL] = -1;
		LEVEL_MEDAL_LOC[MEDAL.DEFENSE_100] = 4;
		LEVEL_MEDAL_LOC[MEDAL.DEFENSE_200] = 4;
		LEVEL_MEDAL_LOC[MEDAL.DEFENSE_300] = 4;
		LEVEL_MEDAL_LOC[MEDAL.UNLOCK_TOWERS] = -1;
		LEVEL_MEDAL_LOC[MEDAL.COLLECT_1] = -1;
		LEVEL_MEDAL_LOC[MEDAL.COLLECT_2] = -1;
		LEVEL_MEDAL_LOC[MEDAL.COLLECT_3] = -1;
		LEVEL_MEDAL_LOC[MEDAL.DESTROY] = 5;
		LEVEL_MEDAL_LOC[MEDAL.WARLOARD] = -1;
	}

	/**
	 * Target counts drawn as "current/target" under a locked medal; ids with no entry stay 0.
	 */
	public static int[] medalSum = new int[24];
	static {
		medalSum[MEDAL.DAY30_LOGIN] = 30;
		medalSum[MEDAL.KILL_1000] = 10000;
		medalSum[MEDAL.KILL_10000] = 100000;
		medalSum[MEDAL.KILL_100000] = 1000000;
		medalSum[MEDAL.MONEY_1000] = 1000;
		medalSum[MEDAL.MONEY_5000] = 5000;
		medalSum[MEDAL.MONEY_10000] = 10000;
		medalSum[MEDAL.DEFENSE_100] = 100;
		medalSum[MEDAL.DEFENSE_200] = 200;
		medalSum[MEDAL.DEFENSE_300] = 300;
		medalSum[MEDAL.COLLECT_1] = 10;
		medalSum[MEDAL.COLLECT_2] = 50;
		medalSum[MEDAL.COLLECT_3] = 100;
	}

	public MedalNotification(int id, int level, long time, int rank, boolean medalUnlocked) {
		// The 1,000,000 ms timeout of the base class never fires, because logic() is overridden
		// and does not check it.
		super(1000000);
		this.id = id;
		this.level = level;
		this.time = time;
		this.rank = rank;
		this.medalUnlocked = medalUnlocked;

		menuIn = true;
		menuOffsetIndex = 0;

		// Sys.lan values 1 and 2 both load the "_CN" variant of the card sprite; every other value
		// loads the plain one.
		String suffix = "";
		switch (Sys.lan) {
		case 1:
			suffix = "_CN";
			break;
		case 2:
			suffix = "_CN";
			break;
		default:
			break;
		}

		anim = new Playerr(Sys.spriteRoot + "UI_InfoCard_Knowledge" + suffix,
				true, true);
		// Collision areas of card frame 1, indexed as 0 name, 1 medal image, 2 info lines, 3
		// description and 4 close button.
		area = anim.getFrame(1).getReformedCollisionAreas();

		medal = new Playerr(Sys.spriteRoot + "Medal_" + id, true, true);
		// The map stays paused until paint() finishes the slide-out.
		LSDefenseMapManager.instance.isPaused = true;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {

		if (!finished) {
			// The backdrop darkens with the slide progress, e.g. index 22 gives 0.75 * 22 / 23,
			// about 0.72 alpha.
			g.setColor(0, 0, 0, 0.75f * menuOffsetIndex
					/ (float) (menuOffset.length));
			g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
			g.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			// Steps by two from 0 to 22, the last index. With 23 entries the `< 22` check stops
			// exactly at 22, and the slide-out returns to 0.
			if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
				menuOffsetIndex++;
				menuOffsetIndex++;
			} else if (!menuIn && menuOffsetIndex > 0) {
				menuOffsetIndex--;
				menuOffsetIndex--;
			}
			// the card has slid back out: close the notification
			if (!menuIn && menuOffsetIndex == 0) {
				finished = true;
				LSDefenseMapManager.instance.isPaused = false;
				// Returning here matters because clear() has just nulled anim and medal, which the
				// drawing below would use.
				clear();
				return;
			}

			anim.getFrame(1).paintFrame(g, Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex]);
			anim.getFrame(2).paintFrame(g, area[4].centerX(), area[4].centerY() + menuOffset[menuOffsetIndex], 0, false, closePressed ? 0.9f : 1.0f, closePressed ? 0.9f : 1.0f);

			boolean def = false;
			for (int i = 0; i < LevelMedal.defaultId.length; i++) {
				if (LevelMedal.defaultId[i] == id) {
					def = true;
					break;
				}
			}

			// For a locked medal, black is the current colour while the medal frame is drawn. It
			// is reset to white right after, so the text is not drawn in black.
			if (!medalUnlocked) {
				g.setColor(0, 0, 0, 1.0f);
			}
			medal.getFrame(def ? 0 : 0).paintFrame(g, area[1].centerX(), area[1].centerY() + menuOffset[menuOffsetIndex], 0,
					false, 1.0f, 1.0f);
			g.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			LSDefenseGame.instance.font.setSize(20);
			LSDefenseGame.instance.font.drawString(g, Lan.medalName[id], area[0].centerX(), area[0].centerY() + menuOffset[menuOffsetIndex],
					Graphics.HCENTER | Graphics.VCENTER, 0x3D1700);
			g.setColor(0x3D1700);
			LSDefenseGame.instance.font.setSize(18);
			// Each language gets its own font size and anchor for the description; any other
			// Lan.TYPE draws no description.
			if (Lan.TYPE == Lan.TYPE_CN_ZH || Lan.TYPE == Lan.TYPE_CN_TW) {
				LSDefenseGame.instance.font.setSize(18);
				LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.medalDescript[id], area[3].centerX(), 20 + area[3].y
						+ menuOffset[menuOffsetIndex], Graphics.HCENTER | Graphics.TOP, area[3].width, 39);
			} else if (Lan.TYPE == Lan.TYPE_JP) {
				LSDefenseGame.instance.font.setSize(18);
				LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.medalDescript[id], area[3].centerX(), area[3].y
						+ menuOffset[menuOffsetIndex], Graphics.HCENTER | Graphics.TOP, area[3].width, 39);
			} else if (Lan.TYPE == Lan.TYPE_EN) {
				LSDefenseGame.instance.font.setSize(16);
				LSDefenseGame.instance.font.drawStringMultiWithColor(g, Lan.medalDescript[id], area[3].centerX(), 20 + area[3].y
						+ menuOffset[menuOffsetIndex], Graphics.HCENTER | Graphics.VCENTER, area[3].width, 39);
			}
			g.setColor(1.0f, 1.0f, 1.0f, 1.0f);

			if (medalUnlocked) {
				// Any exception thrown while building or drawing the three info lines is printed,
				// and the rest of the frame is still drawn.
				try {
					LSDefenseGame.instance.font.setSize(14);
					LSDefenseGame.instance.font.drawString(g, Lan.medalInfo[0] + format(time), area[2].x, 30 + area[2].y + menuOffset[menuOffsetIndex],
							Graphics.TOP | Graphics.LEFT, 0x3D1700);
					LSDefenseGame.instance.font.drawString(g, Lan.medalInfo[1] + Lan.mapName[level], area[2].x, 60 + area[2].y
							+ menuOffset[menuOffsetIndex], Graphics.TOP | Graphics.LEFT, 0x3D1700);
					LSDefenseGame.instance.font.drawString(g,
							Lan.medalInfo[2] + Lan.rankName[this.rank] + " " + LSDefenseCover.instance.client.user.user_nick,
							area[2].x, 90 + area[2].y + menuOffset[menuOffsetIndex], Graphics.TOP | Graphics.LEFT, 0x3D1700);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				LSDefenseGame.instance.font.setSize(14);
				LSDefenseGame.instance.font.drawString(g, Lan.medalInfo[0], area[2].x, 30 + area[2].y + menuOffset[menuOffsetIndex],
						Graphics.TOP | Graphics.LEFT, 0x3D1700);
				LSDefenseGame.instance.font.drawString(g, Lan.medalInfo[1], area[2].x, 60 + area[2].y + menuOffset[menuOffsetIndex],
						Graphics.TOP | Graphics.LEFT, 0x3D1700);
				LSDefenseGame.instance.font.drawString(g, Lan.medalInfo[2], area[2].x, 90 + area[2].y + menuOffset[menuOffsetIndex],
						Graphics.TOP | Graphics.LEFT, 0x3D1700);
				LSDefenseGame.instance.font.setSize(18);
				// A locked login, kill or collect medal shows progress from the user record
				// against medalSum, e.g. 12 login days gives "12/30".
				if (id == MEDAL.DAY30_LOGIN) {
					LSDefenseGame.instance.font.drawString(g, LSDefenseCover.instance.client.user.currReward + "/" + medalSum[id], area[1].centerX(),
							area[1].bottom() - 20 + menuOffset[menuOffsetIndex], Graphics.BOTTOM | Graphics.HCENTER, 0x00FF00);
				} else if (id == MEDAL.KILL_1000 || id == MEDAL.KILL_10000 || id == MEDAL.KILL_100000) {
					LSDefenseGame.instance.font.drawString(g, LSDefenseCover.instance.client.user.allKilled + "/" + medalSum[id],
							area[1].centerX(), area[1].bottom() - 20 + menuOffset[menuOffsetIndex], Graphics.BOTTOM | Graphics.HCENTER, 0x00FF00);
				} else if (id == MEDAL.COLLECT_1 || id == MEDAL.COLLECT_2 || id == MEDAL.COLLECT_3) {
					LSDefenseGame.instance.font.drawString(g, LSDefenseCover.instance.client.user.moduleSum + "/" + medalSum[id],
							area[1].centerX(), area[1].bottom() - 20 + menuOffset[menuOffsetIndex], Graphics.BOTTOM | Graphics.HCENTER, 0x00FF00);
				}
			}
		}
	}

	/**
	 * Uses the deprecated Date getters in the default time zone and corrects the year by 1900 and
	 * the month by 1. The result is month/day/year without zero padding.
	 */
	public String format(long time) {
		Date d = new Date(time);
		int year = d.getYear() + 1900;
		int month = d.getMonth() + 1;
		int day = d.getDate();
		String str = month + "/" + day + "/" + year;
		return str;
	}

	/**
	 * Intentionally empty apart from the guard: the slide animation and closing run in paint().
	 */
	public void logic() {
		if (finished)
			return;
	}

	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (medal != null) {
			medal.clear();
			medal = null;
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
		// The pressed look is always cleared. A release inside the close button starts the
		// slide-out, even if the press began elsewhere.
		closePressed = false;
		if (area[4].contains(x, y)) {
			menuIn = false;
		}
		return true;
	}

	@Override
	public boolean HUDPointerDragged(float x, float y, int pointer) {
		return true;
	}

}
