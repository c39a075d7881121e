/*
 * Handles the reply to the HINT request for HomeActivity, handing the view it was built with to
 * showGoldDropPopup unchanged.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import callback.TaskCallback;
import task.AlipayRequestTask;

/**
 * 中奖提示（HINT）：返回1000时显示金币掉落弹出层，其他结果和错误不处理
 */
class PayWayCallback implements TaskCallback {
	final HomeActivity activity;
	private final AlipayRequestTask task;
	private final View view;

	PayWayCallback(HomeActivity activity, AlipayRequestTask task, View view) {
		this.activity = activity;
		this.task = task;
		this.view = view;
	}

	@Override
	public void onSuccess() {
		// Only the task's resultCode decides; nothing else of the reply is read.
		if (task.resultCode == 1000) {
			activity.showGoldDropPopup(view, true);
		}
	}

	@Override
	public void onFailure() {
	}
}
