/*
 * Base for pages with a SlidingMenu drawer; it records the resumed page in AppState.activity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import global.AppState;

/**
 * 带抽屉式菜单的页面基类
 */
public class BaseSlidingFragmentActivity extends FragmentActivity {
	/**
	 * Created in onCreate, so showContent must not be called before onCreate has run.
	 */
	protected SlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppState.activity = this;
	}

	/** 关闭菜单，显示内容 */
	public void showContent() {
		slidingMenu.showContent();
	}
}
