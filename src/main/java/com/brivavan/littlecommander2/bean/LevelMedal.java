/*
 * Holds one level's medal record and moves it to and from a stream or a DataBase. Fields go in the
 * order medalId, finished, time, map, rank.
 */
package com.brivavan.littlecommander2.bean;

import com.brivavan.engine.storage.DataBase;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LevelMedal {
	public int   map;
	public int   rank;
	public boolean finished;
	public long time;
	public int   medalId;
	
	public static int[] defaultId = new int[]{0,2,6,9,15,22,14};
	
	public void read(DataInputStream din) throws IOException {
		// Fields are read in exactly the order write puts them; changing one order without the
		// other corrupts saved records.
		medalId = din.readInt();
		finished = din.readBoolean();
		time = din.readLong();
		map = din.readInt();
		rank = din.readInt();
	}

	public void write(DataOutputStream dou) throws IOException {
		dou.writeInt(medalId);
		dou.writeBoolean(finished);
		dou.writeLong(time);
		dou.writeInt(map);
		dou.writeInt(rank);
	}
	
	/**
	 * Uses the same field order as the stream write, so both write paths list the fields alike.
	 */
	public void write(DataBase db){
		db.writeInt(medalId);
		db.writeBoolean(finished);
		db.writeLong(time);
		db.writeInt(map);
		db.writeInt(rank);
	}

	
}
