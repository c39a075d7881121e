/*
 * Collects an account and a password typed twice, checks them in three stages and, only when all
 * pass, sends a "UREG" registration request. Each stage runs only if the earlier ones found no
 * error, so at most one toast appears per click, naming the first failed rule. The password is
 * encrypted with EncryptUtil for the request, while RegisterCallback receives the account and the
 * plain password along with the task.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import callback.TaskCallback;
import model.DataMap;
import com.mx.talbetia.lord.common.util.EncryptUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.StringUtil;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;
import loading.LoadingRequestTask;
import global.UserInfo;

import java.util.HashMap;

/**
 * 注册界面
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private View topView;
	
	private RelativeLayout backButton;// 返回键
	private TextView titleView;// 标题栏内容
	private EditText accountEdit;// 账号编辑框
	private EditText passwordEdit;// 密码编辑框
	private EditText affirmPasswordEdit;// 再次输入密码编辑框
	private Button registerButton;// 注册按钮

	/**
	 * Reset at the start of each register click and set by the first failing check, which makes
	 * the later stages skip.
	 */
	private boolean hasError;
	DataMap<String, String> requestParams = null;

	/**
	 * 初始控件方法
	 */
	private void initViews() {
		hasError = false;
		
		topView = findViewById(R.id.top);
		// The header takes its color from HomeActivity.headerBgColor.
		topView.setBackgroundColor(HomeActivity.headerBgColor);
		
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleView = (TextView) findViewById(R.id.the_title);
		titleView.setText(getResources().getString(R.string.registered));// 注册
		accountEdit = (EditText) findViewById(R.id.account);
		passwordEdit = (EditText) findViewById(R.id.password);
		affirmPasswordEdit = (EditText) findViewById(R.id.affirm_password);
		registerButton = (Button) findViewById(R.id.register);

		backButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:// 返回键
			ViewAnimUtil.animateClick(backButton, 0.75f);
			finish();
			break;
		case R.id.register:// 注册
			ViewAnimUtil.animateClick(registerButton, 0.90f);
			
			hasError = false;
			String httpAccount = accountEdit.getText().toString();
			String httpPassword = passwordEdit.getText().toString();
			String httpAffirmPassword = affirmPasswordEdit.getText().toString();

			// 账号验证
			if (httpAccount.length() == 0) {
				Toast.makeText(this, getResources().getString(R.string.account_cannot_empty), Toast.LENGTH_SHORT)
						.show();
				hasError = true;
			} else if (httpAccount.length() < 11) {
				Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful12), Toast.LENGTH_SHORT)
						.show();
				hasError = true;
			} else if (StringUtil.hasIllegalChar(httpAccount)) {
				Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful13), Toast.LENGTH_SHORT)
						.show();
				hasError = true;
			}
			// 密码验证
			if (!hasError) {
				if (httpPassword.length() == 0) {
					Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful14), Toast.LENGTH_SHORT)
							.show();
					hasError = true;
				} else if (StringUtil.hasIllegalChar(httpPassword)) {
					Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful16), Toast.LENGTH_SHORT)
							.show();
					hasError = true;
				} else if (httpPassword.length() < 6 || httpPassword.length() > 20) {
					Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful15), Toast.LENGTH_SHORT)
							.show();
					hasError = true;
				}
			}
			// 确认密码验证
			if (!hasError) {
				if (httpAffirmPassword.length() == 0) {
					Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful17), Toast.LENGTH_SHORT)
							.show();
					hasError = true;
				} else if (!httpAffirmPassword.equals(httpPassword)) {
					Toast.makeText(this, getResources().getString(R.string.password_isnot_consistent), Toast.LENGTH_SHORT)
							.show();
					hasError = true;
				}
			}

			if (!hasError) {
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("phone", httpAccount);
				// Only the encrypted form of the password goes into the request; uid is sent as
				// well.
				param.put("pwd", EncryptUtil.encrypt(httpPassword));// 加密密码
				param.put("uid", UserInfo.userId);
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("request", "UREG");
				map.put("param", param);
				String data = JsonUtil.toJson(map);
				// 网络访问函数
				LoadingRequestTask task = new LoadingRequestTask(getResources().getString(R.string.in_registered), this, null, data);
				// 具体处理函数
				task.execute(new TaskCallback[] { new RegisterCallback(this, task, httpAccount, httpPassword) });
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		initViews();
	}

}
