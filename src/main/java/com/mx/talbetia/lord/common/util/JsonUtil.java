/*
 * Converts objects to and from JSON with one shared Gson instance.
 */
package com.mx.talbetia.lord.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON转换
 */
public class JsonUtil {
	/**
	 * Gson is thread-safe, so one static instance can serve every call.
	 */
	private static final Gson gson = new Gson();

	public static String toJson(Object object) {
		return gson.toJson(object);
	}

	/**
	 * The TypeToken keeps the generic type, so a list parses into the declared element type rather
	 * than into plain maps.
	 */
	public static <T> T parse(String json, TypeToken<T> type) {
		return gson.fromJson(json, type.getType());
	}
}
