/*
 * Shows the about-us page. It colours the header with the shared header colour, wires the back
 * button and sends an ABOUT request whose reply goes to AboutOurCallback. The headline and detail
 * views are looked up before the request is sent, so they already exist when the reply arrives.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;

import java.util.HashMap;
import java.util.List;

import request.AboutOurRequest;

/**
 * 关于我们：ABOUT返回的第一行为标题，其余为正文
 */
public class AboutOurActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout leftReturnButton;
	List<String> contentList;
	TextView headlineText;
	TextView detailText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_our_layout);
		findViewById(R.id.top).setBackgroundColor(HomeActivity.headerBgColor);
		leftReturnButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		leftReturnButton.setOnClickListener(this);
		((TextView) findViewById(R.id.the_title)).setText(getResources().getString(R.string.about_us));
		headlineText = (TextView) findViewById(R.id.about_headline);
		detailText = (TextView) findViewById(R.id.about_detail);

		// The request body is {"request":"ABOUT","param":{}}; ABOUT takes no parameters, so param
		// is an empty map.
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("request", "ABOUT");
		data.put("param", new HashMap<String, Object>());
		AboutOurRequest request = new AboutOurRequest(getResources().getString(R.string.please_later), this, null, JsonUtil.toJson(data));
		request.execute(new AboutOurCallback(this, request));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_return_btn) {
			// Scales the back button as click feedback, then closes the page.
			ViewAnimUtil.animateClick(leftReturnButton, 0.75f);
			finish();
		}
	}
}
