/*
 * Handles the reply to an address submission from MyPBCheckOrderActivity: code 1000 shows a
 * confirmation toast and closes the page.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store8899.R;

import callback.TaskCallback;
import task.RequestTask;

/** 提交收货地址回调：成功后结束页面 */
class AddAddressCallback implements TaskCallback {
    final MyPBCheckOrderActivity activity;
    private final RequestTask task;

    AddAddressCallback(MyPBCheckOrderActivity activity, RequestTask task) {
        this.activity = activity;
        this.task = task;
    }

	@Override
    public void onSuccess() {
        // Any other reply code takes the same path as a failed request, so the user sees the same
        // failure toast either way.
        if (task.code == 1000) {
            Toast.makeText(activity, activity.getResources().getString(R.string.address_submitted), Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            onFailure();
        }
    }

	@Override
	public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.submit_failure), Toast.LENGTH_SHORT).show();
	}
}
