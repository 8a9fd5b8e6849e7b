/*
 * Wraps java.util.Base64; for example, one byte encodes to four characters ending in "==".
 */
package com.brivavan.engine.util;

import java.util.Base64;

/**
 * Base64编码（标准字母表，带=补齐）。
 */
public class CatBase64 {
	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
