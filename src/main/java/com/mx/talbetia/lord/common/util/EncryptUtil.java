/*
 * Hashes text as UTF-8 with MD5 and returns it as lowercase hex.
 */
package com.mx.talbetia.lord.common.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密（MD5，小写十六进制）
 */
public class EncryptUtil {
	public static String encrypt(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// Signum 1 keeps the number non-negative, and %032x pads leading zeros, so the result
			// is always 32 hex characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// Java platforms must provide MD5 and UTF-8, so these checked exceptions are rethrown
			// as unchecked.
			throw new IllegalStateException(e);
		}
	}
}
