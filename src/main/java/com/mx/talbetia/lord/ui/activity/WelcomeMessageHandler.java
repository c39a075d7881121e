/*
 * Handles messages for the welcome page's upgrade dialog and switches its progress area back to
 * the upgrade button. Messages other than 4 are ignored.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** 欢迎页升级对话框的消息 */
class WelcomeMessageHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeMessageHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	/** 4: the installer (request 2) came back without installing, so the dialog offers the upgrade button again. */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			// The progress area is hidden first, so the two are never shown together.
			activity.progressLayout.setVisibility(View.GONE);
			activity.positiveButton.setVisibility(View.VISIBLE);
			break;
		}
	}
}
