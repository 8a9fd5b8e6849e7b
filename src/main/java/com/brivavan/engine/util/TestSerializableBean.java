/*
 * Round-trip check for SerializableBean: main writes a sample bean to a byte array, prints the
 * byte count, reads the bytes into a TestSerializableBean2, then prints that bean and the elapsed
 * milliseconds.
 */
package com.brivavan.engine.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

public class TestSerializableBean extends SerializableBean {
	public TestBean p8 = new TestBean();
	public AntiCrackNum p18 = new AntiCrackNum();
	public AntiCrackNumF p19 = new AntiCrackNumF();
	public ArrayList<AntiCrackNum> p28 = new ArrayList<AntiCrackNum>();

	/**
	 * Fills the fields with fixed values (10, 10.0, and a list holding 100 and 200) so the written
	 * bytes carry non-default data.
	 */
	public TestSerializableBean() {
		p18.setValue(10);
		p19.setValue(10.0f);
		p28.add(new AntiCrackNum(100));
		p28.add(new AntiCrackNum(200));
	}

	public static void main(String[] args) {
		long start = System.currentTimeMillis();
		TestSerializableBean bean = new TestSerializableBean();
		ByteArrayOutputStream bou = new ByteArrayOutputStream();
		DataOutputStream dou = new DataOutputStream(bou);
		bean.write(dou);
		byte[] b = bou.toByteArray();
		System.out.println("输入长度" + b.length);

		TestSerializableBean2 bean2 = new TestSerializableBean2();
		DataInputStream din = new DataInputStream(new ByteArrayInputStream(b));
		bean2.read(din);
		System.out.println("TestSerializableBean.main()" + bean2);
		System.out.println(System.currentTimeMillis() - start);
	}

}
