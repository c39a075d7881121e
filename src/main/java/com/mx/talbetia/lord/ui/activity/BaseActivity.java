/*
 * Base page that tracks every live page in a static list, so exitApp can finish them all, and
 * records the resumed page in AppState.activity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

import global.AppState;

/**
 * 所有页面的基类：记录打开的页面，用于退出应用
 */
public class BaseActivity extends Activity {
	private static final ArrayList<Activity> activities = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activities.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppState.activity = this;
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		super.onDestroy();
	}

	/** 退出应用：关闭所有页面 */
	public void exitApp() {
		// Iterates over a copy, so pages removing themselves in onDestroy cannot change the list
		// mid-loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
