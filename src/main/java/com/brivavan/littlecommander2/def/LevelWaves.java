/*
 * Reads wave rows from the given path into static datas and returns that same array, overwriting
 * the previous result on each call.
 */
package com.brivavan.littlecommander2.def;

import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;

public class LevelWaves {

	public static LevelWaveBean[] datas;
	public static int[] types;

	public static LevelWaveBean[] load(String path) {
		try {
			DataInputStream din = Tool.getDataInputStream(path);
			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			int dataLen = din.readInt();
			datas = new LevelWaveBean[dataLen];
			for (int i = 0; i < dataLen; i++) {
				LevelWaveBean row = new LevelWaveBean();
				row.wave = din.readInt();
				row.enemyId = din.readInt();
				row.sum = din.readInt();
				row.divide = din.readInt();
				row.hp = din.readFloat();
				row.entrance = din.readInt();
				row.delay = din.readInt();
				row.money = din.readInt();
				datas[i] = row;
			}
			din.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On failure the return is whatever datas held when the exception struck. That is the
		// previous array if the failure came before the row count was read, otherwise a partly
		// filled new one.
		return datas;
	}
}
