/*
 * Reads mission rows from MIssions.bin under Sys.defRoot into static datas. The file holds a count
 * of type bytes stored into types, then a row count and six ints per row. Exceptions are printed,
 * not rethrown, so after a bad file callers see null or partly filled arrays.
 */
package com.brivavan.littlecommander2.def;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;

public class Missions {
	/**
	 * 任务数据
	 */

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static MIssionsBean[] datas;
	public static int[] types;

	public static class MIssionsBean {
		/**
		 * missionLevel
		 */
		public int missionLevel;
		/**
		 * missionType
		 */
		public int missionType;
		/**
		 * time
		 */
		public int time;
		/**
		 * sum
		 */
		public int sum;
		/**
		 * type1
		 */
		public int type1;
		/**
		 * reward
		 */
		public int reward;
	}

	public static void load() {
		String path = Sys.defRoot + "MIssions.bin";
		try {
			DataInputStream din = Tool.getDataInputStream(path);
			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			int dataLen = din.readInt();
			datas = new MIssionsBean[dataLen];
			for (int i = 0; i < dataLen; i++) {
				MIssionsBean row = new MIssionsBean();
				// Read order must match the file's column order exactly. Every field is a 4-byte
				// int with no markers, so swapping two reads silently shifts every later value.
				row.missionLevel = din.readInt();
				row.missionType = din.readInt();
				row.time = din.readInt();
				row.sum = din.readInt();
				row.type1 = din.readInt();
				row.reward = din.readInt();
				datas[i] = row;
			}
			din.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
