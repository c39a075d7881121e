package com.mx.talbetia.lord.ui.activity;

import callback.TaskCallback;

/**
 * 空回调
 */
class EmptyCallback implements TaskCallback {
    final MyCheckOrderActivity activity;

    EmptyCallback(MyCheckOrderActivity activity) {
        this.activity = activity;
    }
        
	/**
	 * Both outcomes are ignored, and the activity reference is unused.
	 */
	@Override
    public void onSuccess() {

    }

	@Override
	public void onFailure() {
	}
}
