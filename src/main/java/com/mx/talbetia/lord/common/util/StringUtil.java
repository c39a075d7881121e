/*
 * Checks account-style text for characters other than letters, digits and underscore.
 */
package com.mx.talbetia.lord.common.util;

/**
 * 字符串检查
 */
public class StringUtil {
	/** 账号和密码只允许字母、数字和下划线 */
	public static boolean hasIllegalChar(String text) {
		// The pattern uses *, so an empty string counts as legal.
		return !text.matches("[A-Za-z0-9_]*");
	}
}
