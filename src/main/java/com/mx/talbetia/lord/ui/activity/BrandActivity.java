/*
 * Shows the shop name as the title and the brand story, both from AppState.homeData. Unlike
 * AfterServiceActivity, this page does not check for null, so homeData must be loaded before it
 * opens.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mx.store8899.R;

import global.AppState;

/**
 * 品牌故事：显示首页服务数据（AppState.homeData）中的店名和品牌故事
 */
public class BrandActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_layout);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.the_title)).setText((String) AppState.homeData.get("name"));
		((TextView) findViewById(R.id.brand_story)).setText((String) AppState.homeData.get("story"));
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so any click closes the page.
		finish();
	}
}
