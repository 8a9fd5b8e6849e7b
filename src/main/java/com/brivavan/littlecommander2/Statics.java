/*
 * Holds game-wide constants, per-level tables filled in static blocks, and mutable flags shared as
 * public statics across the game.
 */
package com.brivavan.littlecommander2;

public class Statics {

	public static boolean useSysFont = false;

	public static final boolean TEST_SERVER = false;
	public static final int LOCAL_LV = 60;
	public static final int TOTAL_LV = 120;

	//score
	public static final float CREDITS_PER_ENEMY = 1f/5f;
	/**
	 * Equal to 0.04, one fifth of CREDITS_PER_ENEMY's 0.2; for example, 100 times these gives 20
	 * and 4.
	 */
	public static final float CRYSTALS_PER_ENEMY = 1f/25f;
	public static final float COMMANDER_TECH_PERCENT = 0.02f;

	public static boolean AUTO_REGISTER = true;
	public static final int[] COMMANDER_STAR_LIMIT = { 20, 20, 20 };

	//commerder
	public static final int DEFENSE_WAVES = 0;
	public static final int DEFENSE_TIMES = 1;
	public static final int DEFENSE_MONEY = 2;

	/**
	 * Not final, so unlike the constants above it can be changed at runtime.
	 */
	public static int TOWER_SUM = 16;

	public static int DEF_MAX_TECH = 20;

	/**
	 * Sized 60, the same as LOCAL_LV but not tied to it. Indices 0 to 14 stay 0, 15 to 29 hold 25,
	 * 30 to 39 hold 50, 40 to 49 hold 85 and 50 to 59 hold 120.
	 */
	public static int[] levelStar = new int[60];
	static {
		levelStar[15] = 25;
		levelStar[16] = 25;
		levelStar[17] = 25;
		levelStar[18] = 25;
		levelStar[19] = 25;
		levelStar[20] = 25;
		levelStar[21] = 25;
		levelStar[22] = 25;
		levelStar[23] = 25;
		levelStar[24] = 25;
		levelStar[25] = 25;
		levelStar[26] = 25;
		levelStar[27] = 25;
		levelStar[28] = 25;
		levelStar[29] = 25;

		levelStar[30] = 50;
		levelStar[31] = 50;
		levelStar[32] = 50;
		levelStar[33] = 50;
		levelStar[34] = 50;
		levelStar[35] = 50;
		levelStar[36] = 50;
		levelStar[37] = 50;
		levelStar[38] = 50;
		levelStar[39] = 50;

		levelStar[40] = 85;
		levelStar[41] = 85;
		levelStar[42] = 85;
		levelStar[43] = 85;
		levelStar[44] = 85;
		levelStar[45] = 85;
		levelStar[46] = 85;
		levelStar[47] = 85;
		levelStar[48] = 85;
		levelStar[49] = 85;

		levelStar[50] = 120;
		levelStar[51] = 120;
		levelStar[52] = 120;
		levelStar[53] = 120;
		levelStar[54] = 120;
		levelStar[55] = 120;
		levelStar[56] = 120;
		levelStar[57] = 120;
		levelStar[58] = 120;
		levelStar[59] = 120;
	}

	/**
	 * Sized 120 like TOTAL_LV; only the listed indices are set and all others stay 0. From index 7
	 * on, indices ending in 2 or 7 hold 2 and those ending in 4 or 9 hold 1, while index 1 holds 2
	 * and indices 2 and 4 hold 1.
	 */
	public static int[] mainMission = new int[120];
	static {
		mainMission[1] = 2;
		mainMission[2] = 1;
		mainMission[4] = 1;
		mainMission[7] = 2;
		mainMission[9] = 1;
		mainMission[12] = 2;
		mainMission[14] = 1;
		mainMission[17] = 2;
		mainMission[19] = 1;
		mainMission[22] = 2;
		mainMission[24] = 1;
		mainMission[27] = 2;
		mainMission[29] = 1;
		mainMission[32] = 2;
		mainMission[34] = 1;
		mainMission[37] = 2;
		mainMission[39] = 1;
		mainMission[42] = 2;
		mainMission[44] = 1;
		mainMission[47] = 2;
		mainMission[49] = 1;
		mainMission[52] = 2;
		mainMission[54] = 1;
		mainMission[57] = 2;
		mainMission[59] = 1;
	}

	/**
	 * Set at the same indices as mainMission. Entries where mainMission is 2 grow from 150 to
	 * 1000, entries where it is 1 grow from 6 to 12, and all others are 0.
	 */
	public static int[] mainMissionSum = new int[120];
	static {
		mainMissionSum[1] = 150;
		mainMissionSum[2] = 6;
		mainMissionSum[4] = 6;
		mainMissionSum[7] = 200;
		mainMissionSum[9] = 7;
		mainMissionSum[12] = 300;
		mainMissionSum[14] = 8;
		mainMissionSum[17] = 400;
		mainMissionSum[19] = 8;
		mainMissionSum[22] = 500;
		mainMissionSum[24] = 9;
		mainMissionSum[27] = 550;
		mainMissionSum[29] = 9;
		mainMissionSum[32] = 600;
		mainMissionSum[34] = 10;
		mainMissionSum[37] = 650;
		mainMissionSum[39] = 10;
		mainMissionSum[42] = 700;
		mainMissionSum[44] = 10;
		mainMissionSum[47] = 800;
		mainMissionSum[49] = 10;
		mainMissionSum[52] = 900;
		mainMissionSum[54] = 12;
		mainMissionSum[57] = 1000;
		mainMissionSum[59] = 12;
	}
	
	public static String gift_price;

	public static boolean show_gift_novice;
	public static boolean show_gift_senior;
	public static boolean show_gift_tower1;
	public static boolean show_gift_tower2;

	public static boolean BOUGHT_GIFT_THIS_TIME = false;

	public static boolean adRemoved = false;
	public static int lastShowRateDate = 0;
	
	public static boolean showTile = false;

	public static boolean finishTutorial = false;

	public static String levelRecUserInfo = "lc2_user";

	public static boolean TWO_FOR_ONE = false;
}
