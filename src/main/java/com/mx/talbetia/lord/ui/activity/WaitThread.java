/*
 * Runs the welcome activity's scheduleNavigation on a thread of its own.
 */
package com.mx.talbetia.lord.ui.activity;

/** 欢迎页等待线程 */
class WaitThread extends Thread {
	final WelcomeActivity activity;

	WaitThread(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scheduleNavigation();
	}
}
