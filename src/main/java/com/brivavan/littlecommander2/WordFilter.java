package com.brivavan.littlecommander2;

/**
 * Words no nick name or account may hold (checked ignoring case).
 */
public class WordFilter {

	private static final String[] words = { "fuck", "shit", "bitch", "asshole", "cunt", "admin",
			"操你", "傻逼", "他妈的", "贱人", "管理员" };

	/** True when s holds one of the words anywhere. */
	public static boolean contains(String s) {
		s = s.toLowerCase();
		for (int i = 0; i < words.length; i++) {
			if (s.contains(words[i]))
				return true;
		}
		return false;
	}
}
