/*
 * Standalone host for EventFragment (index 0). It shows the fragment's back button, closes on
 * click, and registers itself in AppState.activity on each resume.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mx.store8899.R;

import global.AppState;

/**
 * 活动列表页面（从首页打开）：显示 EventFragment，并显示返回按钮
 */
public class EventListActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, EventFragment.newInstance(0)).commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 作为选项卡时隐藏的返回按钮，单独页面时显示
		View back = findViewById(R.id.left_return_btn);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppState.activity = this;
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
