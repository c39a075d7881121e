/*
 * Shows one event's details. onCreate reads the "id" extra and sends an ACTIVITYINFO request
 * through RequestTask. EventInfoCallback later fills the four package-visible views, and the back
 * button closes the page.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.store8899.R;

import java.util.HashMap;
import java.util.Map;

import task.RequestTask;

/**
 * 活动详情：按 extra "id" 请求一个活动（ACTIVITYINFO），显示名称、图片、活动时间和内容
 */
public class EventActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These views are package-visible so EventInfoCallback can write the response into them.
	 */
	TextView titleText;
	TextView timeText;
	TextView contentText;
	ImageView picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_detail);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.the_title);
		timeText = (TextView) findViewById(R.id.event_time);
		contentText = (TextView) findViewById(R.id.event_content);
		picture = (ImageView) findViewById(R.id.event_pic);

		// The request body is {"request": "ACTIVITYINFO", "param": {"id": ...}} serialized to
		// JSON; a missing extra puts a null id.
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", getIntent().getStringExtra("id"));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("request", "ACTIVITYINFO");
		params.put("param", param);
		RequestTask task = new RequestTask(getResources().getString(R.string.please_later), this, JsonUtil.toJson(params));
		task.execute(new EventInfoCallback(this, task));
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so any click closes the page.
		finish();
	}
}
