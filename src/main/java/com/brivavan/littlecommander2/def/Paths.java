package com.brivavan.littlecommander2.def;

import com.brivavan.engine.map.perspective.PMap;

/**
 * 敌人路线: the fixed paths of every level, in tiles. A path is its corner tiles x0,y0,x1,y1,...
 * joined by straight rows or columns; the first pair is the entrance on the map edge, the last
 * the base. The five layouts are those of the maps (tools/MakeData.java draws their roads from
 * the same lists, and Level.bin names the map of each level).
 */
public class Paths {

	static final int[][][] LAYOUTS = {
			{ { 0, 2, 19, 2, 19, 7, 4, 7, 4, 11, 23, 11 } },
			{ { 0, 3, 14, 3, 14, 7, 23, 7 }, { 0, 11, 14, 11, 14, 7, 23, 7 } },
			{ { 4, 0, 4, 6, 23, 6 }, { 10, 13, 10, 10, 18, 10, 18, 6, 23, 6 } },
			{ { 0, 2, 12, 2, 12, 7, 23, 7 }, { 0, 12, 12, 12, 12, 7, 23, 7 }, { 0, 7, 23, 7 } },
			{ { 0, 3, 6, 3, 6, 7, 21, 7 }, { 0, 11, 6, 11, 6, 7, 21, 7 }, { 14, 0, 14, 7, 21, 7 },
					{ 14, 13, 14, 7, 21, 7 } } };

	/** paths[level][path]: levels 0..59 go through the layouts in blocks of 12, 60..119 in turn */
	public static int[][][] paths = new int[120][][];
	public static int[] pathsSum = new int[120];
	static {
		for (int l = 0; l < paths.length; l++) {
			paths[l] = LAYOUTS[l < 60 ? l / 12 : (l - 60) % 5];
			pathsSum[l] = paths[l].length;
		}
	}

	/** the tile of every step, from the entrance to the base: x,y pairs */
	private static int[] steps(int[] p) {
		int n = 1;
		for (int i = 2; i < p.length; i += 2) {
			n += Math.abs(p[i] - p[i - 2]) + Math.abs(p[i + 1] - p[i - 1]);
		}
		int[] s = new int[n * 2];
		s[0] = p[0];
		s[1] = p[1];
		int k = 2;
		for (int i = 2; i < p.length; i += 2) {
			int x = p[i - 2], y = p[i - 1];
			while (x != p[i] || y != p[i + 1]) {
				x += Integer.signum(p[i] - x);
				y += Integer.signum(p[i + 1] - y);
				s[k++] = x;
				s[k++] = y;
			}
		}
		return s;
	}

	/** tile x,y pairs to the centres of those tiles, in pixels */
	private static float[][] centres(int[] t) {
		float[][] f = new float[t.length / 2][];
		for (int i = 0; i < f.length; i++) {
			f[i] = new float[] { t[i * 2] * PMap.tileWH + PMap.tileWH / 2, t[i * 2 + 1] * PMap.tileWH + PMap.tileWH / 2 };
		}
		return f;
	}

	/** the path for Role.setPath: the centre of every tile it crosses, in pixels */
	public static float[][] getExactPaths(int level, int path) {
		return centres(steps(paths[level][path]));
	}

	/** only the corners of the path, in pixels (one PathArrow per stretch) */
	public static float[][] getExactPaths2(int level, int path) {
		return centres(paths[level][path]);
	}

	/** per path, the pixel x,y of every step (the points of getExactPaths) in one row */
	public static int[][] getStepPaths(int level) {
		int[][] r = new int[pathsSum[level]][];
		for (int i = 0; i < r.length; i++) {
			r[i] = steps(paths[level][i]);
			for (int j = 0; j < r[i].length; j++) {
				r[i][j] = r[i][j] * PMap.tileWH + PMap.tileWH / 2;
			}
		}
		return r;
	}
}
