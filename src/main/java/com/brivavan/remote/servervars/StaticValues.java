/*
 * Stores named settings as strings in a HashMap and parses them on demand through typed getters,
 * which fall back to a default when a key is missing or its text does not parse. save and load
 * write and read the map as a count followed by UTF key/value pairs, and the constructor records
 * the latest object in instance for print.
 */
package com.brivavan.remote.servervars;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.storage.DataBase;

import java.io.DataInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 我们采用HashMap来存储单静态变量。
 * 
 * 获取的方法也是非常简单。
 */
public class StaticValues implements Serializable{

	public HashMap<String, String> maps = new HashMap<String, String>();
	/**
	 * Each constructor call replaces this, so it points at the most recently built object.
	 */
	public static StaticValues instance;

	public StaticValues() {
		instance = this;
	}

	public void put(String var, String value) {
		this.maps.put(var, value);
	}

	public int getIntValue(String var) {
		return getIntValue(var, 0);
	}

	/**
	 * Example: "3" gives 3, while "3.0" fails parseInt, is logged, and defaultValue is returned
	 * unchanged.
	 */
	public int getIntValue(String var, int defaultValue) {
		String value = maps.get(var);
		if (value != null) {
			try {
				defaultValue = Integer.parseInt(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defaultValue;
	}

	public float getFloatValue(String var) {
		return getFloatValue(var, 0);
	}

	public float getFloatValue(String var, float defaultValue) {
		String value = maps.get(var);
		if (value != null) {
			try {
				defaultValue = Float.parseFloat(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defaultValue;
	}

	/**
	 * 使用,来分割数值
	 */
	public int[] getIntArrayValue(String var) {
		String value = maps.get(var);
		int[] arrays = null;
		if (value != null) {
			String[] values = value.split(",");
			arrays = new int[values.length];
			for (int i = 0; i < arrays.length; i++) {
				try {
					arrays[i] = Integer.parseInt(values[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return arrays;
	}

	/**
	 * 使用,来分割数值
	 */
	public float[] getFloatArrayValue(String var) {
		String value = maps.get(var);
		float[] arrays = null;
		if (value != null) {
			String[] values = value.split(",");
			arrays = new float[values.length];
			for (int i = 0; i < arrays.length; i++) {
				try {
					arrays[i] = Float.parseFloat(values[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return arrays;
	}

	/**
	 * 使用,来分割数值
	 */
	public String[] getStringArrayValue(String var) {
		String value = maps.get(var);
		String[] arrays = null;
		if (value != null) {
			arrays = value.split(",");
		}

		return arrays;
	}

	public double getDoubleValue(String var) {
		return getDoubleValue(var, 0);
	}

	public double getDoubleValue(String var, double defaultValue) {
		String value = maps.get(var);
		if (value != null) {
			try {
				defaultValue = Double.parseDouble(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defaultValue;
	}

	/**
	 * parseBoolean never throws: any text other than "true" in any letter case gives false, so
	 * defaultValue applies only to a missing key.
	 */
	public boolean getBoolean(String var, boolean defaultValue) {
		String value = maps.get(var);
		if (value != null) {
			try {
				defaultValue = Boolean.parseBoolean(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defaultValue;
	}

	public String getStringValue(String var) {
		return getStringValue(var, "");
	}

	/**
	 * A stored empty string is returned as is; defaultValue is used only when the key is absent.
	 */
	public String getStringValue(String var, String defaultValue) {
		String value = maps.get(var);
		if (value == null)
			value = defaultValue;
		return value;
	}

	public static void print() {
		if (instance != null) {
			Iterator<Map.Entry<String, String>> iter = instance.maps.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
				Object key = entry.getKey();
				Object val = entry.getValue();
				Gdx.app.debug("lc2", key + " = " + val);
			}
		}
	}

	public void save(DataBase db) {
		db.writeInt(maps.size());
		Iterator<Map.Entry<String, String>> iter = maps.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
			String key = entry.getKey();
			String val = entry.getValue();
			db.writeUTF(key);
			db.writeUTF(val);
		}
	}

	/**
	 * Clears first, so after a truncated stream the map holds just the pairs read before the
	 * error; the layout must match what save writes.
	 */
	public void load(DataInputStream din) {
		try {
			maps.clear();
			int size = din.readInt();
			for (int i = 0; i < size; i++) {
				String key = din.readUTF();
				String value = din.readUTF();
				maps.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
