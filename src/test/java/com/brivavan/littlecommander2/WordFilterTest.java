package com.brivavan.littlecommander2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WordFilterTest {

	/** User.nickLegal / accLegal refuse a nick holding a listed word anywhere, in any case. */
	@Test
	public void refusesListedWordInsideLongerNickAcceptsPlainOne() {
		assertTrue(WordFilter.contains("xxShitHead99"));
		assertTrue(WordFilter.contains("大傻逼指挥官"));
		assertFalse(WordFilter.contains("Commander77"));
		assertFalse(WordFilter.contains("小小指挥官"));
	}
}
