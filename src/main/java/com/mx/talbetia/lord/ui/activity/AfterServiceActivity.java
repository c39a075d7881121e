/*
 * Shows the shop's service phone and address from AppState.homeData and lets the user call that
 * number. homeData may still be null, so both the text and the call button check it. Without data
 * the text keeps its layout default and the button shows a toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;

import global.AppState;

/**
 * 售后服务：显示商城的客服电话和地址（首页的SERVICE数据），可拨打客服电话
 */
public class AfterServiceActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout leftReturnButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.after_service_layout);
		findViewById(R.id.top).setBackgroundColor(HomeActivity.headerBgColor);
		leftReturnButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		leftReturnButton.setOnClickListener(this);
		((TextView) findViewById(R.id.the_title)).setText(getResources().getString(R.string.after_service));
		findViewById(R.id.contact_customer).setOnClickListener(this);
		if (AppState.homeData != null) {
			((TextView) findViewById(R.id.service_info)).setText(AppState.homeData.get("phone") + "\n" + AppState.homeData.get("address"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewAnimUtil.animateClick(leftReturnButton, 0.75f);
			finish();
			break;
		case R.id.contact_customer:
			if (AppState.homeData != null) {
				// The phone is cast to String, while the address is passed as it is stored in
				// homeData.
				ViewAnimUtil.callCustomer(this, (String) AppState.homeData.get("phone"), AppState.homeData.get("address"));
			} else {
				Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful6), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
