/*
 * Maps printable ASCII to its fullwidth form, and a space to the ideographic space.
 */
package com.mx.talbetia.lord.common.util;

/**
 * 把半角字符转为全角，使中英文混排的文字在TextView中整齐换行
 */
public class StringFormatter {
	public static String format(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == ' ') {
				chars[i] = '\u3000';
			} else if (chars[i] > 32 && chars[i] < 127) {
				// The offset moves into the fullwidth block: 'A' (65) becomes 65313. Control
				// characters and characters from 127 up are left unchanged.
				chars[i] = (char) (chars[i] + 65248);
			}
		}
		return new String(chars);
	}
}
