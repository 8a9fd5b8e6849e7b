/*
 * A save and its matching load form one contract over a single byte stream.
 */
package com.brivavan.engine.storage;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 可存档的对象：save把状态写进记录，load按同一顺序读回。
 */
public interface Saveable {
	public void save(DataBase dataBase);

	/**
	 * Reads must mirror the save order exactly, because the stream carries no field markers.
	 */
	public void load(DataInputStream din) throws IOException;
}
