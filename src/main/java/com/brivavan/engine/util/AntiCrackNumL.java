/*
 * Long counterpart of AntiCrackNum with a 64-bit key from the shared generator; it has no
 * no-argument constructor.
 */
package com.brivavan.engine.util;

/**
 * 防修改的长整数：存的是与随机钥匙异或后的值（见AntiCrackNum）。
 */
public class AntiCrackNumL {
	private long key;
	private long data;

	public AntiCrackNumL(long value) {
		setValue(value);
	}

	public long getValue() {
		return data ^ key;
	}

	public void setValue(long value) {
		key = AntiCrackNum.random.nextLong();
		data = value ^ key;
	}

	public void addValue(long value) {
		// Sums wrap on long overflow.
		setValue(getValue() + value);
	}

	/** the value, as the HUD prints it */
	@Override
	public String toString() {
		return String.valueOf(getValue());
	}
}
