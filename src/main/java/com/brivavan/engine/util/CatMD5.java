/*
 * Each call gets a fresh MessageDigest, so concurrent callers share no digest state.
 */
package com.brivavan.engine.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要：getMD5给出16字节原始摘要，getMD5ofStr给出32位大写十六进制串。
 */
public class CatMD5 {
	public static byte[] getMD5(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this path is not expected to run.
			throw new RuntimeException(e);
		}
	}

	/** 字符串按UTF-8取字节。 */
	public static byte[] getMD5(String str) {
		return getMD5(str.getBytes(StandardCharsets.UTF_8));
	}

	public static String getMD5ofStr(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : getMD5(data)) {
			// %02X prints a byte as its unsigned value: -1 becomes FF, and 10 becomes 0A.
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}
}
