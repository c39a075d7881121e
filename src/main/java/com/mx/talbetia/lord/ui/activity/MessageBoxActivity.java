/*
 * Lists messages and the user's questions by sending MLIST through MessageListRequest, whose
 * result MessageLoadCallback handles. OrderListAdapter is given the shared handler, so a row can
 * post message 0 to reload the whole list. Asking a question needs a token: guests are sent to
 * LoginActivity, others get an AskDialog whose submit and cancel go to AskSubmitClickListener and
 * CancelDialogListener.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.AskDialog;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.store.list.OrderListAdapter;
import global.AppState;
import global.UserInfo;
import model.DataMap;
import task.MessageListRequest;

/**
 * 消息盒子：MLIST列出消息和用户的咨询；“咨询”提交一个问题（UASK），成功后重新加载
 */
public class MessageBoxActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout leftReturnButton;
	ListView messageListView;
	/**
	 * messageList backs the adapter; messageIds is emptied at the start of every load, so each
	 * load starts from no ids.
	 */
	ArrayList<DataMap<String, String>> messageList = new ArrayList<DataMap<String, String>>();
	ArrayList<String> messageIds = new ArrayList<String>();
	MessageListRequest messageTask;
	OrderListAdapter messageAdapter;
	/** 消息0：重新加载消息列表 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				loadMessages();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_box_layout);
		findViewById(R.id.top).setBackgroundColor(HomeActivity.headerBgColor);
		leftReturnButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		leftReturnButton.setOnClickListener(this);
		((TextView) findViewById(R.id.the_title)).setText(getResources().getString(R.string.message_box));
		findViewById(R.id.ask).setOnClickListener(this);
		messageListView = (ListView) findViewById(R.id.message_listview);
		messageAdapter = new OrderListAdapter(this, messageList, handler);
		loadMessages();
	}

	/**
	 * A null userInfo, a missing token and an empty token all count as a guest.
	 */
	private boolean isLoggedIn() {
		return AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0;
	}

	/** 获取消息列表 */
	void loadMessages() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", UserInfo.userId);
		// Guests still get a list keyed by uid; the token is added only when present.
		if (isLoggedIn()) {
			param.put("token", AppState.userInfo.get("token"));
		}
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("request", "MLIST");
		data.put("param", param);
		messageIds.clear();
		// A new task is made for every load, and messageTask always holds the latest one.
		messageTask = new MessageListRequest("", this, null, JsonUtil.toJson(data));
		messageTask.execute(new MessageLoadCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewAnimUtil.animateClick(leftReturnButton, 0.75f);
			finish();
			break;
		case R.id.ask:
			// 咨询需要登录
			if (!isLoggedIn()) {
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}
			// The same InputContent is passed to the dialog and to the submit listener, so both
			// refer to one input.
			AskDialog.InputContent input = new AskDialog.InputContent(this);
			new AskDialog(this, input, new AskSubmitClickListener(this, input), new CancelDialogListener(this)).show();
			break;
		}
	}
}
