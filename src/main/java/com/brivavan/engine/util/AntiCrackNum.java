/*
 * Each setValue draws a new key from the shared generator, so the stored word changes on every
 * write even when the value is unchanged.
 */
package com.brivavan.engine.util;

import java.util.Random;

/**
 * 防修改的整数：内存里只存与随机钥匙异或后的值，每次赋值换一把钥匙，内存搜索找不到明文。
 */
public class AntiCrackNum {
	static Random random = new Random();
	private int key;
	private int data;

	public AntiCrackNum() {
		setValue(0);
	}

	public AntiCrackNum(int value) {
		setValue(value);
	}

	public int getValue() {
		return data ^ key;
	}

	public void setValue(int value) {
		key = random.nextInt();
		// Example: value 5 with key 3 stores 6, and getValue gives 6 ^ 3 = 5.
		data = value ^ key;
	}

	public void addValue(int value) {
		// Sums wrap on int overflow.
		setValue(getValue() + value);
	}

	public void subValue(int value) {
		setValue(getValue() - value);
	}

	/** the value, as the HUD prints it */
	@Override
	public String toString() {
		return String.valueOf(getValue());
	}
}
