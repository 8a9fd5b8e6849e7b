/*
 * Adds nothing to DataBase, so phone records use the same buffer, digest and file handling.
 */
package com.brivavan.engine.storage;

/**
 * 手机版的记录，与DataBase同一格式与存储（Playerr/TPlayerr的save重载用它）。
 */
public class DataBasePhone extends DataBase {
	public DataBasePhone(String folder, String recordName) {
		super(folder, recordName);
	}
}
