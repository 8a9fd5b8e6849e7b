/*
 * Reads module definitions from Module.bin into static datas, numbering each by its index, and
 * lets callers ask which of a module's three float stats dominates. Header type bytes go into
 * types. Exceptions are printed, leaving the arrays as far as reading got.
 */
package com.brivavan.littlecommander2.def;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.AntiCrackNum;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;

public class ModuleBeans {
	/**
	 * 模块
	 */

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static ModuleBean[] datas;
	public static int[] types;

	public static class ModuleBean {
		/**
		 * name
		 */
		public String name;
		/**
		 * tech
		 */
		public int tech;
		/**
		 * type
		 */
		public int type;
		/**
		 * att
		 */
		public float att;
		/**
		 * range
		 */
		public float range;
		/**
		 * speed
		 */
		public float speed;
		/**
		 * coinType
		 */
		public int coinType;
		/**
		 * price
		 */
		public AntiCrackNum price;

		public int id;

		/**
		 * Comparisons are strict, so at most one of the three checks is true. With a tie for
		 * highest, e.g. att 2, range 2, speed 1, this method and isRangeMainType both return
		 * false.
		 */
		public boolean isAttMainType() {
			return (att > range && att > speed);
		}

		public boolean isRangeMainType() {
			return (range > att && range > speed);
		}

		public boolean isSpeedMainType() {
			return (speed > range && speed > att);
		}
	}

	public static void load() {
		String path = Sys.defRoot + "Module.bin";
		try {
			DataInputStream din = Tool.getDataInputStream(path);
			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			int dataLen = din.readInt();
			datas = new ModuleBean[dataLen];
			for (int i = 0; i < dataLen; i++) {
				ModuleBean row = new ModuleBean();
				row.id = i;
				row.name = din.readUTF();
				row.tech = din.readInt();
				row.type = din.readInt();
				row.att = din.readFloat();
				row.range = din.readFloat();
				row.speed = din.readFloat();
				row.coinType = din.readInt();
				// price is held in an AntiCrackNum built from the int read, not as a plain int.
				row.price = new AntiCrackNum(din.readInt());
				datas[i] = row;
			}
			din.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
