/*
 * Checks that phone and password are filled in, then sends a ULOGIN request through LoginRequest
 * carrying the phone, the EncryptUtil-encrypted password, UserInfo.userId and the device info. The
 * activity is its own TaskCallback: onSuccess reads the reply code from the same task object. On
 * 1000 it saves the account and the remember-login choice to AppPreferences before closing.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import callback.TaskCallback;
import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.talbetia.lord.common.util.EncryptUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;
import appdata.DeviceInfo;
import global.UserInfo;
import request.LoginRequest;

import java.util.HashMap;

/**
 * 登录界面：登录成功后回到打开它的页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TaskCallback {
	private EditText phoneEdit;// 手机号
	private EditText passwordEdit;// 密码
	private CheckBox rememberBox;// 记住登录
	/**
	 * Kept so onSuccess can read the reply code of the request this screen started.
	 */
	private LoginRequest task;
	/**
	 * phone and password hold the values actually sent, so what onSuccess saves matches the login
	 * even if the fields are edited while the request runs.
	 */
	private String phone;
	private String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		findViewById(R.id.top).setBackgroundColor(HomeActivity.headerBgColor);
		((TextView) findViewById(R.id.the_title)).setText(R.string.login);
		phoneEdit = (EditText) findViewById(R.id.account);
		passwordEdit = (EditText) findViewById(R.id.password);
		rememberBox = (CheckBox) findViewById(R.id.remember_login);
		// The checkbox starts from the last saved choice, and is unchecked if none was saved.
		rememberBox.setChecked(AppPreferences.getInstance().getPreferences().getBoolean("check_box_login", false));
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.to_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:// 返回键
			ViewAnimUtil.animateClick(v, 0.75f);
			finish();
			break;
		case R.id.to_register:// 注册
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.login_btn:// 登录
			ViewAnimUtil.animateClick(v, 0.90f);
			phone = phoneEdit.getText().toString();
			password = passwordEdit.getText().toString();
			// Phone is checked before password, so only one toast shows; a field of spaces passes
			// because only the length is tested.
			if (phone.length() == 0) {
				Toast.makeText(this, getResources().getString(R.string.account_cannot_empty), Toast.LENGTH_SHORT).show();
			} else if (password.length() == 0) {
				Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful14), Toast.LENGTH_SHORT).show();
			} else {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("phone", phone);
				param.put("pwd", EncryptUtil.encrypt(password));
				param.put("uid", UserInfo.userId);
				param.put("phoneInfo", DeviceInfo.getPhoneInfo(this).toString());
				// The body is JSON of the form {"request":"ULOGIN","param":{...}}, the same
				// envelope the other screens here send.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("request", "ULOGIN");
				map.put("param", param);
				task = new LoginRequest(getResources().getString(R.string.please_later), this, null, JsonUtil.toJson(map));
				task.execute(this);
			}
			break;
		}
	}

	/** 1000: AppState.userInfo holds the token (RequestTask); the login is stored for WelcomeActivity. */
	@Override
	public void onSuccess() {
		if (task.code == 1000) {
			// Phone and encrypted password are written whatever the checkbox says; the box's state
			// is saved beside them.
			AppPreferences.getInstance().getEditor().putString("phone_account", phone).putString("pwd_account", EncryptUtil.encrypt(password))
					.putBoolean("check_box_login", rememberBox.isChecked()).commit();
			finish();
		} else {
			// Any code other than 1000 keeps the screen open for another try.
			Toast.makeText(this, getResources().getString(R.string.login_failure), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		// A failed request gets a general toast, distinct from the refused-login toast in
		// onSuccess.
		Toast.makeText(this, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
