/*
 * Handles payment result messages whose what is 1. It stores the message's string in the
 * activity's payData, parses it into a PayResult and calls payWithAlipay. It then shows a toast
 * chosen by the result status and finishes the activity in every case.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.mx.store8899.R;

import pay.PayResult;

/** 支付结果处理 */
class PaymentResultHandler extends Handler {
    final MyCheckOrderActivity activity;

    PaymentResultHandler(MyCheckOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.payData = (String) msg.obj;
            PayResult payResult = new PayResult(activity.payData);
            activity.payWithAlipay();
            String resultStatus1 = payResult.getResultStatus();
            // Status "9000" shows the success toast, "8000" a pending-confirmation notice, and any
            // other value, including null, the failure toast.
            if (TextUtils.equals(resultStatus1, "9000")) {
                Toast.makeText(activity, activity.getResources().getString(R.string.order_submitted_successfully), Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.equals(resultStatus1, "8000")) {
                    Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.payment_failure), Toast.LENGTH_SHORT).show();
                }
            }
            activity.finish();
            break;
        }
    }
}
