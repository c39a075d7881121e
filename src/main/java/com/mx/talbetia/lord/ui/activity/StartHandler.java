/*
 * Any message it receives opens HomeActivity and finishes the welcome page, whatever its what
 * value. WelcomeTimerTask sends it when the wait ends.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/** 进入首页 */
class StartHandler extends Handler {
	final WelcomeActivity activity;

	StartHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.startActivity(new Intent(activity, HomeActivity.class));
		activity.finish();
	}
}
