/*
 * Wraps the private "store" SharedPreferences file. getInstance builds a new wrapper on every call
 * and needs MyApplication to have been created first.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mx.talbetia.lord.common.exception.MyApplication;

/**
 * 应用的本地配置（SharedPreferences）
 */
public class AppPreferences {
	private final SharedPreferences preferences;

	private AppPreferences(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public static AppPreferences getInstance() {
		return new AppPreferences(MyApplication.getInstance().getSharedPreferences("store", Context.MODE_PRIVATE));
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	/**
	 * Each call returns a new editor, so changes must be committed or applied on the same editor
	 * that made them.
	 */
	public SharedPreferences.Editor getEditor() {
		return preferences.edit();
	}
}
