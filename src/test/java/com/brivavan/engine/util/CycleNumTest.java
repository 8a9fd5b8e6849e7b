package com.brivavan.engine.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CycleNumTest {

	/** The blinking and pulsing of the battle HUD bounce between min and max, unclamped. */
	@Test
	public void bouncesBetweenMinAndMax() {
		CycleNum n = new CycleNum(true, 6, 0, 10, 3);
		int[] expected = { 9, 12, 9, 6, 3, 0, 3 };
		for (int v : expected) {
			n.step();
			assertEquals(v, n.getValue());
		}
	}
}
