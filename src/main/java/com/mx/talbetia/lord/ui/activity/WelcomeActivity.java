/*
 * Runs the startup screen. onCreate picks the country from the locale, reads the remembered login
 * and prepares the upgrade dialog views. onStart then calls autoLogin once, which sends a login
 * request only when a remembered phone and password exist and always starts the wait thread.
 * Navigation is handed to the wait thread, the timer task and the handlers, which share this
 * activity's fields. A result for request 2 sends message 4 to messageHandler.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.UpgradeDialog;
import com.mx.talbetia.sdk.gifview.GifView;
import com.mx.store8899.R;

import java.util.HashMap;
import java.util.Timer;

import global.AppState;
import appdata.DeviceInfo;
import global.UserInfo;
import request.LoginRequest;

public class WelcomeActivity extends BaseActivity{
	
	private RelativeLayout welcomeLayout;
	Timer timer;	
	/**
	 * Static, so its value outlives this activity instance.
	 */
	public static int currentStatus = -1;
	Handler startHandler;
	private GifView gifView;
	private boolean rememberLogin;
	private boolean loginStarted;
	private String phone;
	private String password;
	View upgradeDialogView;
	Button positiveButton;
	LinearLayout progressLayout;
    ProgressBar progressBar;
    TextView progressText;

	/**
	 * Maps CN, TW, GB and US to CN, TW, UK and US. For any other country AppState.country keeps
	 * whatever value it already had, possibly null.
	 */
	private String initCountry(){
    	// 获取国家代码 ;
		if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
			
			AppState.country = "CN";
		} else if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
				
				AppState.country = "TW";
		}else if (getResources().getConfiguration().locale.getCountry().equals("GB")) {
				
				AppState.country = "UK";
		}else if (getResources().getConfiguration().locale.getCountry().equals("US")) {
				
				AppState.country = "US";
		}
		return AppState.country;
	}
    
   UpgradeDialog.Builder progressDialog;
    
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new WelcomeMessageHandler(this);

	
	public void autoLogin() {
		// Needs onCreate to have run, since phone and password default to empty strings there and
		// are never null.
		if(rememberLogin && password.length() != 0 && phone.length() != 0){
			HashMap<String ,String> param = new HashMap<String, String>();
			param.put("phone", phone);
			param.put("pwd", password);// LoginActivity keeps the password's digest, sent as it is
			param.put("uid", UserInfo.userId);
			param.put("phoneInfo", DeviceInfo.getPhoneInfo(this).toString());
			
			HashMap<String ,Object> map = new HashMap<String, Object>();
			map.put("request", "ULOGIN");
			map.put("param", param);
			
			String json = JsonUtil.toJson(map);
			
			LoginRequest task = new LoginRequest("",this,(ViewGroup) findViewById(R.id.welcome_layout), json);
			task.execute(new LoginCallback(this));
		}
		// Runs whether or not a login was sent, so startup moves on without remembered
		// credentials.
		startWaitThread();
	}
	
	public void startWaitThread(){
		new WaitThread(this).start();
	}
	
	// Runs the timer task once after one second.
	public void scheduleNavigation(){
		WelcomeTimerTask task = new WelcomeTimerTask(this);
		// A daemon timer, so its thread does not keep the process alive.
		timer = new Timer(true);
		timer.schedule(task, 1000);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 2 always posts message 4, whatever the result code.
		case 2:
			Message message =new Message();
			message.what = 4;
			messageHandler.sendMessage(message);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcom);
		this.welcomeLayout=(RelativeLayout)this.findViewById(R.id.welcome_layout);
		startHandler = new StartHandler(this);
        initCountry();
        // Only TW changes the background.
        if (AppState.country != null && !AppState.country.equals("")) {
	        if(AppState.country.equals("TW")){
				this.welcomeLayout.setBackgroundResource(R.drawable.guide_page2);
	        }
        }
		rememberLogin = AppPreferences.getInstance().getPreferences().getBoolean("check_box_login", false);
		phone = AppPreferences.getInstance().getPreferences().getString("phone_account", "");
		password = AppPreferences.getInstance().getPreferences().getString("pwd_account", "");
	    // Writes the values just read back to preferences, so absent keys become stored empty
	    // strings.
	    AppPreferences.getInstance().getEditor().putString("phone_account", phone).commit();
		AppPreferences.getInstance().getEditor().putString("pwd_account", password).commit();
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		upgradeDialogView = inflater.inflate(R.layout.dialog_upgrade_layout, null);
		positiveButton = (Button) upgradeDialogView.findViewById(R.id.positiveButton);
        progressLayout = (LinearLayout)upgradeDialogView.findViewById(R.id.my_progress_lay);
        progressBar = (ProgressBar)upgradeDialogView.findViewById(R.id.my_progress);
        progressText = (TextView) upgradeDialogView.findViewById(R.id.my_progress_text);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key down leaves the app instead of returning to a previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			exitApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// once: coming back from the installer (request 2) starts no second login or navigation
		if (!loginStarted) {
			loginStarted = true;
			autoLogin();
		}
	}

}
