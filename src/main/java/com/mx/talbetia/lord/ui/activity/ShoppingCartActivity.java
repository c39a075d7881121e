/*
 * Hosts ShoppingCartFragment as a page of its own, added straight into the content view. The page
 * closes itself when the fragment's go-shopping tab request fires or the back button is pressed.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mx.store8899.R;

import global.AppState;

/**
 * 购物车页面（从首页打开）：显示 ShoppingCartFragment；返回按钮和“去逛逛”回到首页。
 */
public class ShoppingCartActivity extends FragmentActivity implements ShoppingCartFragment.OnGoShoppingListener, View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShoppingCartFragment fragment = ShoppingCartFragment.newInstance(0);
		fragment.setOnGoShoppingListener(this);
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 购物车的页面隐藏了返回按钮，作为单独页面时显示
		View back = findViewById(R.id.left_return_btn);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on each resume, so shared code that reads AppState.activity targets this page.
		AppState.activity = this;
	}

	@Override
	public void onTabSelected(int index) {
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
