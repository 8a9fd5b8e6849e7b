/*
 * Reads tower definitions from Tower.bin into static datas. Each row carries scalar fields, then
 * seven three-entry arrays. The file stores these one array at a time: all three maxatt values,
 * then all three maxsight values, and so on. Header type bytes are kept in types, and a read
 * failure is printed and leaves datas partly filled.
 */
package com.brivavan.littlecommander2.def;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;

public class TowerDef {
	/**
	 * 防御塔定义
	 */

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static TowerBean[] datas;
	public static int[] types;

	public static class TowerBean {
		/**
		 * name
		 */
		public String name;
		/**
		 * descript
		 */
		public String descript;
		/**
		 * area
		 */
		public byte area;
		/**
		 * anim
		 */
		public String anim;
		/**
		 * bulletType
		 */
		public int bulletType;
		/**
		 * buildMoney
		 */
		public int buildMoney;
		/**
		 * maxatt
		 */
		public int[] maxatt;
		/**
		 * maxsight
		 */
		public int[] maxsight;
		/**
		 * delay
		 */
		public int[] delay;
		/**
		 * money
		 */
		public int[] money;
		/**
		 * slowTime
		 */
		public int[] slowTime;
		/**
		 * slowEff
		 */
		public float[] slowEff;
		/**
		 * hurtRange
		 */
		public int[] hurtRange;
	}

	public static void load() {
		String path = Sys.defRoot + "Tower.bin";
		try {
			DataInputStream din = Tool.getDataInputStream(path);
			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			int dataLen = din.readInt();
			datas = new TowerBean[dataLen];
			for (int i = 0; i < dataLen; i++) {
				TowerBean row = new TowerBean();
				row.name = din.readUTF();
				row.descript = din.readUTF();
				// area is one signed byte while the other numeric scalars are 4-byte ints, so this
				// read advances the stream by only one byte.
				row.area = din.readByte();
				row.anim = din.readUTF();
				row.bulletType = din.readInt();
				row.buildMoney = din.readInt();
				// Array lengths are fixed at three here and not read from the file. The file must
				// therefore hold exactly three values per array, since any other count shifts
				// every later read.
				row.maxatt = new int[3];
				for (int j = 0; j < row.maxatt.length; j++) {
					row.maxatt[j] = din.readInt();
				}
				row.maxsight = new int[3];
				for (int j = 0; j < row.maxsight.length; j++) {
					row.maxsight[j] = din.readInt();
				}
				row.delay = new int[3];
				for (int j = 0; j < row.delay.length; j++) {
					row.delay[j] = din.readInt();
				}
				row.money = new int[3];
				for (int j = 0; j < row.money.length; j++) {
					row.money[j] = din.readInt();
				}
				row.slowTime = new int[3];
				for (int j = 0; j < row.slowTime.length; j++) {
					row.slowTime[j] = din.readInt();
				}
				row.slowEff = new float[3];
				for (int j = 0; j < row.slowTime.length; j++) {
					// slowEff entries are 4-byte floats, read with the same three-entry count as
					// the int arrays.
					row.slowEff[j] = din.readFloat();
				}

				row.hurtRange = new int[3];
				for (int j = 0; j < row.hurtRange.length; j++) {
					row.hurtRange[j] = din.readInt();
				}
				datas[i] = row;
			}
			din.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
