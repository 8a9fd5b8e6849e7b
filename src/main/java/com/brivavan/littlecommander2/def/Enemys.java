/*
 * Reads enemy definitions from Enemys.bin under Sys.defRoot into the static datas array, one
 * EnemysBean per record, after first reading a header of per-column type bytes into types. Callers
 * read the static arrays after load() has run. Any exception is printed and not rethrown, so the
 * arrays stay only as far as reading got.
 */
package com.brivavan.littlecommander2.def;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;

public class Enemys {
	/**
	 * 敌人静态数据
	 */

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static EnemysBean[] datas;
	public static int[] types;

	public static class EnemysBean {
		/**
		 * name
		 */
		public String name;
		/**
		 * descript
		 */
		public String descript;
		/**
		 * anim
		 */
		public String anim;

		/**
		 * life
		 */
		public byte life;
		/**
		 * hp
		 */
		public int hp;
		/**
		 * speed
		 */
		public float speed;
		/**
		 * money
		 */
		public int money;
		public int id;

		public int walkType;

		public int score;

	}

	public static void load() {
		String path = Sys.defRoot + "Enemys.bin";
		try {
			DataInputStream din = Tool.getDataInputStream(path);
			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				// Each type code is read as a signed byte and widened to int.
				types[i] = din.readByte();
			}
			int dataLen = din.readInt();
			datas = new EnemysBean[dataLen];
			for (int i = 0; i < dataLen; i++) {
				EnemysBean row = new EnemysBean();
				// id is the array index, so datas[k].id equals k for every loaded row.
				row.id = i;
				row.name = din.readUTF();
				row.descript = din.readUTF();
				row.anim = din.readUTF();
				// life is a single signed byte, so only values from -128 to 127 fit.
				row.life = din.readByte();
				row.hp = din.readInt();
				row.speed = din.readFloat();
				row.money = din.readInt();
				row.walkType = din.readInt();
				row.score = din.readInt();
				datas[i] = row;
			}
			din.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
