/*
 * isEmpty treats null and strings of only whitespace as empty.
 */
package com.mx.talbetia.sdk.jpush;

/**
 * 推送消息工具
 */
public class PushUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
