/*
 * Shows HomeDiscountFragment, built with 0, as the whole content view, and marks itself as the
 * app's current activity while visible.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import global.AppState;

/**
 * 折扣与积分商品页面（从个人中心打开）：显示 HomeDiscountFragment
 */
public class IntegralDetailsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeDiscountFragment.newInstance(0)).commit();
	}

	/**
	 * Set on every resume, so AppState.activity points back here after the user returns from
	 * another screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AppState.activity = this;
	}
}
