/*
 * Uses the same generator as AntiCrackNum and masks the raw IEEE bits, so the float comes back bit
 * for bit, except that NaN is stored in its canonical form.
 */
package com.brivavan.engine.util;

/**
 * 防修改的浮点数：存的是float位模式与随机钥匙异或后的值（见AntiCrackNum）。
 */
public class AntiCrackNumF {
	private int key;
	private int data;

	public AntiCrackNumF() {
		setValue(0);
	}

	public AntiCrackNumF(float value) {
		setValue(value);
	}

	public float getValue() {
		return Float.intBitsToFloat(data ^ key);
	}

	public int getIntValue() {
		// Casts toward zero: 2.7 gives 2, and -2.7 gives -2.
		return (int) getValue();
	}

	public void setValue(float value) {
		key = AntiCrackNum.random.nextInt();
		// floatToIntBits turns every NaN into one canonical bit pattern before masking.
		data = Float.floatToIntBits(value) ^ key;
	}

	public void addValue(float value) {
		setValue(getValue() + value);
	}

	public void subValue(float value) {
		setValue(getValue() - value);
	}

	/** the value, as the HUD prints it */
	@Override
	public String toString() {
		return String.valueOf(getValue());
	}
}
