/*
 * Ends the welcome wait: it cancels the activity's timer so nothing more runs on it, then tells
 * startHandler to go to the home page.
 */
package com.mx.talbetia.lord.ui.activity;

import java.util.TimerTask;

/** 欢迎页计时结束：通知跳转 */
class WelcomeTimerTask extends TimerTask {
	final WelcomeActivity activity;

	WelcomeTimerTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.timer.cancel();
		activity.startHandler.sendEmptyMessage(0);
	}
}
