/*
 * Reads level definitions from Level.bin into static datas. Each row's fields come from the
 * stream, and its bornX/bornY and targetX/targetY points come from the Paths.paths entry with the
 * same index. Paths.paths must already hold at least as many entries as there are levels.
 * Otherwise the indexing throws, the exception is printed, and datas stays partly filled.
 */
package com.brivavan.littlecommander2.def;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;

public class Level {
	/**
	 * 关卡静态数据
	 */

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static LevelBean[] datas;
	public static int[] types;

	public static class LevelBean {
		/**
		 * name
		 */
		public String name;
		/**
		 * descript
		 */
		public String descript;
		/**
		 * money
		 */
		public int money;
		/**
		 * waves
		 */
		public int waves;
		public int lives;
		public String mapName;

		public int flyType;

		public int[] bornX;
		public int[] bornY;
		public int[] targetX;
		public int[] targetY;
	}

	public static void load() {
		String path = Sys.defRoot + "Level.bin";
		try {
			DataInputStream din = Tool.getDataInputStream(path);
			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			int dataLen = din.readInt();
			datas = new LevelBean[dataLen];
			for (int i = 0; i < dataLen; i++) {
				LevelBean row = new LevelBean();
				row.name = din.readUTF();
				row.descript = din.readUTF();
				row.money = din.readInt();
				row.waves = din.readInt();
				row.mapName = din.readUTF();
				row.bornX = new int[4];// 最多4个出生点
				row.bornY = new int[4];
				row.targetX = new int[4];
				row.targetY = new int[4];
				// Four points are always filled, and with fewer paths the indices wrap. For
				// example, pathLen 3 sends j = 3 to path 0. A level with zero paths makes j %
				// pathLen throw.
				int pathLen = Paths.paths[i].length;
				for (int j = 0; j < 4; j++) {
					row.bornX[j] = Paths.paths[i][j % pathLen][0];
					row.bornY[j] = Paths.paths[i][j % pathLen][1];
				}
				for (int j = 0; j < 4; j++) {
					// The target is the last x,y pair of each path array, while bornX/bornY take
					// its first pair.
					row.targetX[j] = Paths.paths[i][j % pathLen][Paths.paths[i][j
							% pathLen].length - 2];
					row.targetY[j] = Paths.paths[i][j % pathLen][Paths.paths[i][j
							% pathLen].length - 1];
				}

				// The path lookup reads nothing from the stream, so lives comes directly after
				// mapName in the file.
				row.lives = din.readInt();
				datas[i] = row;
			}
			din.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
