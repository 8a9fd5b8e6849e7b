/*
 * A string-to-string settings table with typed getters that parse the stored text on each read.
 * The most recently constructed table is kept in the static instance field, which print dumps to
 * the debug log. save and load write and read the table as a count followed by key/value pairs.
 */
package com.brivavan.littlecommander2.entity;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.storage.DataBase;

import java.io.DataInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StaticKeyValues implements Serializable {

	public HashMap<String, String> maps = new HashMap<String, String>();

	public static StaticKeyValues instance;
	public StaticKeyValues() {
		// Each new table replaces the shared instance, so print reports on the last one built.
		instance=this;
	}

	public void put(String key, String value) {
		maps.put(key, value);
	}

	public int getIntValue(String key) {
		return getIntValue(key, 0);
	}

	/**
	 * A missing key returns the default. Text that does not parse logs a stack trace and also
	 * returns the default, e.g. "12" gives 12 while "1.5" gives defalutValue.
	 */
	public int getIntValue(String key, int defalutValue) {
		String value = maps.get(key);
		int retValue = defalutValue;
		if (value != null) {
			try {
				retValue = Integer.parseInt(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retValue;
	}

	public float getFloatValue(String key) {
		return getFloatValue(key, 0);
	}

	public float getFloatValue(String key, float defalutValue) {
		String value = maps.get(key);
		float retValue = defalutValue;
		if (value != null) {
			try {
				retValue = Float.parseFloat(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retValue;
	}

	public double getDoubleValue(String key) {
		return getDoubleValue(key, 0);
	}

	/**
	 * The float and double getters follow the same rules as getIntValue, including the logged
	 * stack trace on bad text.
	 */
	public double getDoubleValue(String key, double defalutValue) {
		String value = maps.get(key);
		double retValue = defalutValue;
		if (value != null) {
			try {
				retValue = Double.parseDouble(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retValue;
	}
	public  boolean getBoolean(String key,boolean defalutValue){
		String value = maps.get(key);
		boolean retValue = defalutValue;
		if (value != null) {
			try {
				// parseBoolean does not throw. Any stored text other than "true", in any letter
				// case, reads as false rather than the default.
				retValue = Boolean.parseBoolean(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retValue;
	}
	public String getStringValue(String key) {
		return getStringValue(key, "");
	}

	/**
	 * Only a missing key falls back to the default. A stored empty string is returned as is.
	 */
	public String getStringValue(String key, String defalutValue) {
		String value = maps.get(key);
		if (value == null) {
			value = defalutValue;
		}
		return value;
	}

	public static void print(){
		if(instance!=null){
			Iterator<Map.Entry<String, String>> iter = instance.maps.entrySet().iterator();
			while (iter.hasNext()) {
			  Map.Entry<String, String> entry = iter.next();
			  Object key = entry.getKey();
			  Object val = entry.getValue();
			  Gdx.app.debug("lc2", key+" - "+val);
			}
		}
	}
	/**
	 * The layout is a count, then writeUTF key and value per entry in HashMap order. load relies
	 * on reading them back in that same order.
	 */
	public void save(DataBase db) {
		db.writeInt(maps.size());
		Iterator<Map.Entry<String, String>> iter = maps.entrySet().iterator();
		while (iter.hasNext()) {
		  Map.Entry<String, String> entry = iter.next();
		  String key = entry.getKey();
		  String val = entry.getValue();
		  db.writeUTF(key);
		  db.writeUTF(val);
		}
		
	}
	public void load(DataInputStream din) {
		try {
			// The table is cleared first, so keys absent from the stream are dropped. On a
			// truncated stream the map keeps the pairs read before the failure.
			maps.clear();
			int size=din.readInt();
			for(int i=0;i<size;i++){
				String key=din.readUTF();
				String value=din.readUTF();
				maps.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
