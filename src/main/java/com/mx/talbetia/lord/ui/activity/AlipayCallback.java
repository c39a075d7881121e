package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;

import callback.TaskCallback;

/**
 * 空回调：支付宝结果上报（MyPBCheckOrderActivity的ALIPAY、GotoRechargeActivity的RECALIPAY），结果不处理
 */
class AlipayCallback implements TaskCallback {
    final Activity activity;

    AlipayCallback(Activity activity) {
        this.activity = activity;
    }

	@Override
    public void onSuccess() {
    }

	@Override
	public void onFailure() {
	}
}
