package com.brivavan.littlecommander2.def;

/**
 * 关卡平衡数据: the static tables EnemyHandler, BaseEnemy, CrackableBlock and the map manager read,
 * per level (0..59 campaign, 60..119 ladder and world war, which count as the last campaign level
 * made harder) and per difficulty (0..2). Percent tables are 100 = as defined in Enemys.bin.
 */
public class LevelData {

	/** [enemy id][k]: group size, changing every five waves (flying groups 1..10) */
	public static int[][] sumDefine = { { 4, 5, 6, 8 }, { 3, 4, 5, 6 }, { 3, 4, 5 }, { 3, 4, 5 }, { 2, 3, 4 },
			{ 2, 3 }, { 3, 4, 5 }, { 2, 3, 4 }, { 1, 2, 3 }, { 4, 6, 8, 10 }, { 2, 3, 4 }, { 2, 3, 4 }, { 1, 2, 3 } };

	/** first campaign level of each enemy id 0..12 */
	static final int[] UNLOCK = { 0, 2, 5, 3, 8, 14, 11, 18, 24, 6, 12, 20, 30 };

	/**
	 * [level][k]: enemy ids of each order table (EnemyHandler.enemyDefine); -1 = none. Normal: foot
	 * soldiers and jeeps, hard: armour, speed: fast units, boss: tanks; planes and plane bosses fly.
	 */
	public static int[][] normalEnemyOrders = new int[120][], hardEnemyOrder = new int[120][],
			speedEnemyOrder = new int[120][], bossOrders = new int[120][], planeOrders = new int[120][],
			planeBossOrders = new int[120][];

	/** hp points of each wave (100 and more: the last one plus levelPointAdd a wave) */
	public static int[] levelDiffPoints = new int[100];
	public static int levelPointAdd = 110;

	/** [level][diff]: hp in percent */
	public static int[][] diffHpPercent = new int[120][3];
	/** the hp factor in force, and the remote setting "diff_base_value" */
	public static double baseDiff = 1.0;
	public static double baseDiffOrg = 1.0;
	/** [diff]: flying units' score is multiplied by this, so their hp is divided by it */
	public static float[] diffFlyHpPercent = { 1.5f, 1.25f, 1f };
	/** [level][enemy id]: chance in 1000 that a spawn is a super enemy (one a wave at most) */
	public static int[][] superEnemyPercent1000 = new int[120][14];
	/** [diff]: hp factor of a super enemy */
	public static float[] superEnemyHpPercent = { 2f, 2.5f, 3f };
	/** [level][path]: flying units' way across: 0 left to right, 1 right to left, 2 down, 3 up */
	public static int[][] horizontal = new int[120][];
	/** ground units keep to Paths (TDRole has no free way-finding) */
	public static boolean[] firmPath = new boolean[120];
	/** [level][diff]: rewards in percent */
	public static int[][] moneyRate = new int[120][3], crystalRate = new int[120][3], scoreRate = new int[120][3];

	static {
		for (int w = 0; w < levelDiffPoints.length; w++) {
			levelDiffPoints[w] = 40 + 10 * w + w * w / 2;
		}
		for (int l = 0; l < 120; l++) {
			int c = l < 60 ? l : 59;
			int hard = l < 60 ? 0 : 20;
			normalEnemyOrders[l] = orders(c, 0, 1, 2, 3);
			hardEnemyOrder[l] = orders(c, 1, 4, 3, 7);
			speedEnemyOrder[l] = orders(c, 3, 6, 7);
			bossOrders[l] = orders(c, 4, 5, 8);
			planeOrders[l] = orders(c, 9, 10, 11);
			planeBossOrders[l] = orders(c, 12, 11);
			for (int d = 0; d < 3; d++) {
				diffHpPercent[l][d] = (85 + c / 2 + hard) * (100 + d * 15) / 100;
				moneyRate[l][d] = 100 + c * 2 + d * 25 + hard;
				crystalRate[l][d] = 100 + c + d * 50 + hard;
				scoreRate[l][d] = 100 + d * 50 + hard;
			}
			for (int id = 0; id < 14; id++) {
				superEnemyPercent1000[l][id] = c < 3 ? 0 : 10 + c / 2 + hard;
			}
			horizontal[l] = new int[Paths.pathsSum[l]];
			for (int p = 0; p < horizontal[l].length; p++) {
				int[] t = Paths.paths[l][p];
				int dx = t[t.length - 2] - t[0], dy = t[t.length - 1] - t[1];
				horizontal[l][p] = Math.abs(dx) >= Math.abs(dy) ? (dx >= 0 ? 0 : 1) : (dy >= 0 ? 2 : 3);
			}
			firmPath[l] = true;
		}
	}

	/** the ids already met on campaign level c, or { -1 } */
	private static int[] orders(int c, int... ids) {
		int n = 0;
		int[] r = new int[ids.length];
		for (int id : ids) {
			if (UNLOCK[id] <= c) {
				r[n++] = id;
			}
		}
		return n == 0 ? new int[] { -1 } : java.util.Arrays.copyOf(r, n);
	}
}
