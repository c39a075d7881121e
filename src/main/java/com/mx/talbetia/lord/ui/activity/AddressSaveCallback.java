/*
 * Handles the reply to saving an address: code 1000 closes the editor and returns to the list,
 * which reloads in its onStart; any other code shows the failure toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store8899.R;

import callback.TaskCallback;
import task.RequestTask;

/** 保存地址回调：成功后返回地址列表 */
class AddressSaveCallback implements TaskCallback {
	final AddressEditActivity activity;
	private final RequestTask task;

	AddressSaveCallback(AddressEditActivity activity, RequestTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.code == 1000) {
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
