/*
 * Task callback whose success and failure handlers both do nothing, so the task's result produces
 * no reaction on the page.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;

import callback.TaskCallback;

/**
 * 空回调
 */
class EmptyCallback implements TaskCallback {
    final Activity activity;

    EmptyCallback(Activity activity) {
        this.activity = activity;
    }
        
	@Override
    public void onSuccess() {

    }

	@Override
	public void onFailure() {
	}
}
