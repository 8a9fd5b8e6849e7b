/*
 * Saves and loads a medal record of finished flag, time, map and rank, in that order, through a
 * stream or a DataBase. Unlike LevelMedal it has no leading medalId int, so neither class can read
 * the other's records.
 */
package com.brivavan.littlecommander2.bean;

import com.brivavan.engine.storage.DataBase;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Medal {
	public int   map;
	public int   rank;
	public boolean finished;
	public long time;
	
	public void read(DataInputStream din) throws IOException {
		// Must mirror write: boolean, long, int, int.
		finished = din.readBoolean();
		time     = din.readLong();
		map      = din.readInt();
		rank     = din.readInt();
	}

	public void write(DataOutputStream dou) throws IOException {
		dou.writeBoolean(finished);
		dou.writeLong(time);
		dou.writeInt(map);
		dou.writeInt(rank);
	}
	
	public void write(DataBase db){
		db.writeBoolean(finished);
		db.writeLong(time);
		db.writeInt(map);
		db.writeInt(rank);
	}
}
