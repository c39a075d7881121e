/*
 * Lets the user pick a recharge amount from 5 to 200 and, depending on the "pay_type" extra, a
 * payment option, then submits it after a confirm dialog. selectedAmount holds the chosen amount
 * and payMode the chosen option; the confirm button and radio buttons appear only for pay_type
 * strings the code lists. submitRecharge sends an ADDREC request through GoldTask with a
 * RechargeCallback, and requestAlipay sends RECALIPAY with orderId and orderData through
 * AlipayRequestTask. The back button asks through a dialog before leaving.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.view.CustomDialog;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;
import global.AppState;
import global.UserInfo;
import callback.TaskCallback;
import config.AlipayConfig;
import task.AlipayRequestTask;
import request.GoldTask;

import com.mx.talbetia.lord.common.util.JsonUtil;

import java.util.HashMap;

public class GotoRechargeActivity extends BaseActivity implements View.OnClickListener{

	
	//标题模块
	private RelativeLayout leftReturnButton;
	private TextView theTitle;
	private TextView titleName;
	/**
	 * 充值金额布局
	 */
	private TextView text5, text10, text20, text50, text100, text200;
	/**
	 * 支付方式
	 */
	private RadioGroup payTypeGroup;
	private RadioButton payRadioButton0, payRadioButton1;
	View panicBuyingList;

	/**
	 * Set to "0", "1" or "2" in initViews from the pay_type string.
	 */
	String payMode;//支付模式

	/**
	 * 确认参与
	 */
	private TextView involvedText;
	//充值金额
	String selectedAmount = "";
	/**
	 * Sent by requestAlipay as the "id" parameter; stays "0" unless reassigned.
	 */
	String orderId = "0";
	private String payType = "";//付款类型
	/**
	 * Sent by requestAlipay as the "data" parameter; null until assigned.
	 */
	String orderData;
	/**
	 * Both handlers are created with this activity at field initialisation, before onCreate runs.
	 */
	@SuppressLint("HandlerLeak")
	Handler rechargeHandler = new RechargeHandler(this);
	@SuppressLint("HandlerLeak")
	Handler orderHandler = new FinishHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goto_recharge_layout);
		// A missing or empty "pay_type" extra leaves payType as "".
		if(getIntent().getStringExtra("pay_type") != null && !getIntent().getStringExtra("pay_type").equals("")) {
			payType = getIntent().getStringExtra("pay_type");
		}
		
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		panicBuyingList = (View) findViewById(R.id.panicbuying_list);
		//标题模块
		leftReturnButton= (RelativeLayout) findViewById(R.id.left_return_btn);
		theTitle = (TextView) findViewById(R.id.the_title);
		titleName = (TextView) findViewById(R.id.title_name);
		//充值金额布局
		text5 = (TextView) findViewById(R.id.text5);
		text10 = (TextView) findViewById(R.id.text10);
		text20 = (TextView) findViewById(R.id.text20);
		text50 = (TextView) findViewById(R.id.text50);
		text100 = (TextView) findViewById(R.id.text100);
		text200 = (TextView) findViewById(R.id.text200);
		//支付方式
		payTypeGroup = (RadioGroup) findViewById(R.id.radioGroup);
		payRadioButton0 = (RadioButton) findViewById(R.id.radioGroupButton0);
		payRadioButton1 = (RadioButton) findViewById(R.id.radioGroupButton1);
		//确认参与
		involvedText = (TextView) findViewById(R.id.rightoff_involved_in);
		
		theTitle.setVisibility(View.GONE);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText(getResources().getString(R.string.goto_recharge2));
		
		leftReturnButton.setOnClickListener(this);
		//绑定监听
		text5.setOnClickListener(this);
		text10.setOnClickListener(this);
		text20.setOnClickListener(this);
		text50.setOnClickListener(this);
		text100.setOnClickListener(this);
		text200.setOnClickListener(this);
		involvedText.setOnClickListener(this);
		
		//初始状态
		styleAmountButton(text5, R.drawable.shape_corner_redwhite_background, 0xFFF82552, "5");
		// Empty payType hides the confirm button and both radios, so no recharge can be submitted
		// from this screen.
		if(payType == null || payType.equals("") || payType.length() == 0) {
			involvedText.setVisibility(View.GONE);
			payRadioButton1.setVisibility(View.GONE);
			payRadioButton0.setVisibility(View.GONE);
			payMode = "0";
		} else {
			involvedText.setVisibility(View.VISIBLE);
			// E.g. pay_type "1,3" shows only radio 0, checks it and sets payMode "1".
			if(payType.equals("2") || payType.equals("3") || payType.equals("1,2") || payType.equals("1,3")) {
				payRadioButton1.setVisibility(View.GONE);
				payRadioButton0.setVisibility(View.VISIBLE);
				payRadioButton0.setChecked(true);
				payMode = "1";
			} else if(payType.equals("4") || payType.equals("1,4")) {
				payRadioButton0.setVisibility(View.GONE);
				payRadioButton1.setVisibility(View.VISIBLE);
				payRadioButton1.setChecked(true);
				payMode = "2";
			} else if(payType.equals("2,4") || payType.equals("3,4")) {
				payRadioButton1.setVisibility(View.VISIBLE);
				payRadioButton0.setVisibility(View.VISIBLE);
				payRadioButton1.setChecked(true);
				payMode = "2";
			} else if(payType.equals("1,2,4") || payType.equals("1,3,4")) {
				payRadioButton1.setVisibility(View.VISIBLE);
				payRadioButton0.setVisibility(View.VISIBLE);
				payRadioButton1.setChecked(true);
				payMode = "2";
			} else {
				involvedText.setVisibility(View.GONE);
				payRadioButton1.setVisibility(View.GONE);
				payRadioButton0.setVisibility(View.GONE);
				payMode = "0";
			}
		}
		// Attached after the setChecked calls above, so those initial selections do not reach the
		// listener.
		payTypeGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));
	}

	/**
	 * 选择充值金额
	 */
	private void selectAmount(int flag) {
		//最开始把所有按钮变为初始化状态
		styleAmountButton(text5, R.drawable.shape_corner_white_background, 0xFF777476, "5");
		// Every reset call writes "5" into selectedAmount; the matching case below then overwrites
		// it, so an unmatched flag leaves "5".
		styleAmountButton(text10, R.drawable.shape_corner_white_background, 0xFF777476, "5");
		styleAmountButton(text20, R.drawable.shape_corner_white_background, 0xFF777476, "5");
		styleAmountButton(text50, R.drawable.shape_corner_white_background, 0xFF777476, "5");
		styleAmountButton(text100, R.drawable.shape_corner_white_background, 0xFF777476, "5");
		styleAmountButton(text200, R.drawable.shape_corner_white_background, 0xFF777476, "5");
		//再把点击了的变为选中状态
		switch(flag) {
		case 5:
			styleAmountButton(text5, R.drawable.shape_corner_redwhite_background, 0xFFF82552, "5");
			break;
		case 10:
			styleAmountButton(text10, R.drawable.shape_corner_redwhite_background, 0xFFF82552, "10");
			break;
		case 20:
			styleAmountButton(text20, R.drawable.shape_corner_redwhite_background, 0xFFF82552, "20");
			break;
		case 50:
			styleAmountButton(text50, R.drawable.shape_corner_redwhite_background, 0xFFF82552, "50");
			break;
		case 100:
			styleAmountButton(text100, R.drawable.shape_corner_redwhite_background, 0xFFF82552, "100");
			break;
		case 200:
			styleAmountButton(text200, R.drawable.shape_corner_redwhite_background, 0xFFF82552, "200");
			break;
		default:break;
		}
	}

	/**
	 * 风格化按钮方法
	 */
	private void styleAmountButton(TextView btn, int backgroundId, int textColor, String amount) {
		// Styling and amount go together: any call, reset or select, replaces selectedAmount.
		btn.setBackgroundResource(backgroundId);
		btn.setTextColor(textColor);
		selectedAmount = amount;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 控制返回键退出时弹出对话框的方法
	 */
	public void showExitDialog() {
		// Cancel goes to CancelDialogListener and confirm to FinishDialogListener, both given this
		// activity.
		CustomDialog.ConfirmDialogBuilder builder = new CustomDialog.ConfirmDialogBuilder(this);
        //设置对话框内容区的消息
        builder.setMessage(getResources().getString(R.string.order_dialog_message));
        //设置左面按钮信息
        builder.setNegativeButton(getResources().getString(R.string.order_dialog_btn2), new CancelDialogListener(this));
        //设置右面按钮信息
        builder.setPositiveButton(getResources().getString(R.string.order_dialog_btn), new FinishDialogListener(this));
        
		builder.create().show();
	}
	
	/**
	 * 充值网络请求方法
	 */
	public void submitRecharge(String count, String payType, String msg, ViewGroup view) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("uid", UserInfo.userId);
		// AppState.userInfo must be non-null here; requestAlipay reads the token the same way.
		data.put("token", AppState.userInfo.get("token"));
		data.put("count", count);
		data.put("paytype", payType);
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("request", "ADDREC");
		params.put("param", data);
		
		String jsonStr = JsonUtil.toJson(params);
		
		GoldTask task = new GoldTask(msg, this, view, jsonStr);
		// The callback gets the task and the payType argument, which shadows the payType field.
		task.execute(new TaskCallback[] { new RechargeCallback(this, task, payType) });
	}
	
	/**
	 * 支付宝网络请求
	 */
	public void requestAlipay() {
		//要转为json字符串的集合
		HashMap<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("uid", UserInfo.userId);
		dataParams.put("token", AppState.userInfo.get("token"));
		dataParams.put("id", orderId);
		dataParams.put("data", orderData);
		
		//要组合成网络请求要发送的json字符串的集合
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("request", "RECALIPAY");
		params.put("param", dataParams);
		String jsonStr = JsonUtil.toJson(params);
		//创建网络请求任务并设置回调，然后执行
		AlipayRequestTask task = new AlipayRequestTask("", this, null, 
				jsonStr, AlipayConfig.payKey);
		task.execute(new TaskCallback[] { new EmptyCallback(this) });
	}
		
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.left_return_btn://控制返回键退出时弹出对话框的方法
			ViewAnimUtil.animateClick(leftReturnButton, 0.75f);
			showExitDialog();
			break;
		case R.id.text5:
			ViewAnimUtil.animateClick(text5, 0.95f);
			selectAmount(5);
			break;
		case R.id.text10:
			ViewAnimUtil.animateClick(text10, 0.95f);
			selectAmount(10);
			break;
		case R.id.text20:
			ViewAnimUtil.animateClick(text20, 0.95f);
			selectAmount(20);
			break;
		case R.id.text50:
			ViewAnimUtil.animateClick(text50, 0.95f);
			selectAmount(50);
			break;
		case R.id.text100:
			ViewAnimUtil.animateClick(text100, 0.95f);
			selectAmount(100);
			break;
		case R.id.text200:
			ViewAnimUtil.animateClick(text200, 0.95f);
			selectAmount(200);
			break;
		case R.id.rightoff_involved_in:
			ViewAnimUtil.animateClick(involvedText, 0.95f);
			// The dialog opens only for a non-empty amount; initViews already sets "5", so this
			// holds from the start.
			if(!(selectedAmount == null || selectedAmount.equals(""))) {
				CustomDialog.ConfirmDialogBuilder builder = new CustomDialog.ConfirmDialogBuilder(this);
		        //设置对话框内容区的消息
		        builder.setMessage(getResources().getString(R.string.sure_to_submit));
		        //设置左面按钮信息
		        builder.setNegativeButton(getResources().getString(R.string.cancel), new CancelDialogListener(this));
		        //设置右面按钮信息
		        builder.setPositiveButton(getResources().getString(R.string.determine), new DetermineListener(this));
				
				builder.create().show();
			}
			break;
		}
	}
}
