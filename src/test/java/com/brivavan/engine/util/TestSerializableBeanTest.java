package com.brivavan.engine.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** TestSerializableBean.main writes the bean and reads it back into TestSerializableBean2. */
public class TestSerializableBeanTest {
	@Test
	public void mainReadsBackTheSameValues() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			TestSerializableBean.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		// p18 = 10, p19 = 10.0f and the list 100, 200 as set by TestSerializableBean()
		assertTrue(out.toString(), out.toString().contains("p18=10, p19=10.0, p28=100,200]"));
	}

	/** A value that can't be written (a null in a string array) fails the write, not a shorter bean. */
	@Test(expected = IllegalStateException.class)
	public void unwritableValueFailsTheWrite() {
		new Names().getData();
	}

	public static class Names extends SerializableBean {
		public String[] names = { "a", null };
	}
}
