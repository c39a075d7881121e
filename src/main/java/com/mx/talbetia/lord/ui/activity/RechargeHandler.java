/*
 * Receives the Alipay result of a recharge on GotoRechargeActivity, working like OrderPayHandler
 * but with the recharge success message.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.mx.store8899.R;

import pay.PayResult;

/** 充值的支付宝支付结果处理 */
class RechargeHandler extends Handler {
    final GotoRechargeActivity activity;

    RechargeHandler(GotoRechargeActivity activity) {
        this.activity = activity;
    }

    /**
     * Message 1 carries the Alipay result string in obj: it is sent on with RECALIPAY, a toast
     * tells the status and the screen finishes.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // orderData is set before requestAlipay runs, and the status check below parses the
            // same string.
            activity.orderData = (String) msg.obj;
            activity.requestAlipay();
            // Only "9000" counts as success; the screen finishes whatever the outcome, and
            // messages other than 1 are ignored.
            if (TextUtils.equals(new PayResult(activity.orderData).getResultStatus(), "9000")) {
                Toast.makeText(activity, activity.getResources().getString(R.string.recharge_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.payment_failure), Toast.LENGTH_SHORT).show();
            }
            activity.finish();
            break;
        }
    }
}
