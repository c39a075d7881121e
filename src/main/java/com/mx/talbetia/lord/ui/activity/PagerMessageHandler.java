/*
 * Moves the activity's pager to the page whose index is carried in the message's what code.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

class PagerMessageHandler extends Handler {
	final GameActivtiy activity;

	PagerMessageHandler(GameActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.viewPager.setCurrentItem(msg.what);
		super.handleMessage(msg);
	}
}
