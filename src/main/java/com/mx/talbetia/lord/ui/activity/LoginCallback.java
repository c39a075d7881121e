/*
 * Receives the result of the automatic login for a WelcomeActivity; neither outcome does any work
 * here.
 */
package com.mx.talbetia.lord.ui.activity;

import callback.TaskCallback;

/**
 * 自动登录回调
 */
class LoginCallback implements TaskCallback {
	final WelcomeActivity activity;

	LoginCallback(WelcomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * RequestTask already put an accepted login into AppState.userInfo and UserInfo.userId. A refused or
	 * failed auto-login leaves the user a guest; the start goes on to HomeActivity either way.
	 */
	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure() {
	}
}
