/*
 * Handles the Alipay result for an order: the result string is stored in payData and reported
 * through payByAlipay before the outcome is shown.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.mx.store8899.R;

import pay.PayResult;

/** 支付宝支付结果：上报结果，提示后结束页面 */
class OrderPayHandler extends Handler {
    final MyPBCheckOrderActivity activity;

    OrderPayHandler(MyPBCheckOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages other than 1 are ignored.
        switch (msg.what) {
        case 1:
            activity.payData = (String) msg.obj;
            activity.payByAlipay();
            // Only result status "9000" gives the success toast; any other status gets the failure
            // toast, and the page finishes in both cases.
            if (TextUtils.equals(new PayResult(activity.payData).getResultStatus(), "9000")) {
                Toast.makeText(activity, activity.getResources().getString(R.string.payment_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.payment_failure), Toast.LENGTH_SHORT).show();
            }
            activity.finish();
            break;
        }
    }
}
