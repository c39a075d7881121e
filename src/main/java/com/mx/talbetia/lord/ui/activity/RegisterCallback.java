/*
 * Reports the result of a registration request as a toast. It reads the code from the RequestTask
 * it was built with, so that task must have finished before onSuccess runs.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store8899.R;

import callback.TaskCallback;
import task.RequestTask;

/** 注册回调 */
class RegisterCallback implements TaskCallback {
	final RegisterActivity activity;
	/**
	 * Holds the response code that onSuccess checks.
	 */
	private final RequestTask task;

	/** The account and password are not kept: the user logs in with them on LoginActivity. */
	RegisterCallback(RegisterActivity activity, RequestTask task, String account, String password) {
		this.activity = activity;
		this.task = task;
	}

	/** 1000: registered, back to LoginActivity; any other code: the phone is taken. */
	@Override
	public void onSuccess() {
		if (task.code == 1000) {
			Toast.makeText(activity, activity.getResources().getString(R.string.register_success), Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.phone_registered), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		// After a failure the page stays open, so the user can try again with the same input.
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
