/*
 * Shows a focusable, wrap-content popup on a white background. Its refresh and logout buttons both
 * close it and then send empty message 0 to the caller's handler. Logout also removes the
 * signed-in user and turns auto-login off before that message goes out.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.store8899.R;

import global.AppState;
import global.UserInfo;

/**
 * 个人中心的设置弹窗：刷新或退出登录，然后发送what=0让个人中心按登录状态刷新
 */
public class SettingsPopup extends PopupWindow implements View.OnClickListener {
	private final Handler handler;

	public SettingsPopup(Context context, Handler handler) {
		super(LayoutInflater.from(context).inflate(R.layout.settings_popup, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.handler = handler;
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		getContentView().findViewById(R.id.popup_refresh).setOnClickListener(this);
		getContentView().findViewById(R.id.popup_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.popup_logout) {
			// The user is cleared before message 0 is sent, so the handler finds no user in
			// AppState or UserInfo. These are the same fields that a successful ULOGIN reply fills
			// in RequestTask.
			AppState.userInfo = null;
			UserInfo.userId = "";
			// 不再自动登录
			AppPreferences.getInstance().getEditor().putBoolean("check_box_login", false).commit();
		}
		dismiss();
		handler.sendEmptyMessage(0);
	}
}
