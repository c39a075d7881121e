/*
 * Uses the default address. On code 1000, applyResult stores the reply in AppState.userInfo and
 * its uid in UserInfo.userId.
 */
package request;

import android.content.Context;
import android.view.ViewGroup;

import task.RequestTask;

/**
 * 登录（ULOGIN）
 */
public class LoginRequest extends RequestTask {
	public LoginRequest(String loadingMsg, Context context, ViewGroup container, String json) {
		super(loadingMsg, context, container, json);
	}
}
