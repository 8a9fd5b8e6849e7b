/*
 * Holds a nested bean, a masked int, a masked float and a list of masked ints, and prints their
 * values so the two classes' output can be compared.
 */
package com.brivavan.engine.util;

import java.util.ArrayList;

/**
 * 与TestSerializableBean同名字段的另一个类，用来读回它写出的数据（按字段名对应）。
 */
public class TestSerializableBean2 extends SerializableBean {
	public TestBean p8 = new TestBean();
	public AntiCrackNum p18 = new AntiCrackNum();
	public AntiCrackNumF p19 = new AntiCrackNumF();
	public ArrayList<AntiCrackNum> p28 = new ArrayList<AntiCrackNum>();

	@Override
	public String toString() {
		// p8 shows only its class name. Example output: [p8=TestBean, p18=5, p19=1.5, p28=1,2].
		String s = "[p8=" + p8.getClass().getSimpleName() + ", p18=" + p18.getValue() + ", p19=" + p19.getValue() + ", p28=";
		for (int i = 0; i < p28.size(); i++) {
			s += (i == 0 ? "" : ",") + p28.get(i).getValue();
		}
		return s + "]";
	}
}
