/*
 * Reacts to the reply for creating a recharge: on success it starts the payment, with the outcome
 * going to one of the activity's handlers. payType is fixed when the callback is built, so a later
 * change of selection does not affect this request.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.sdk.wxapi.WxPayment;
import com.mx.store8899.R;

import callback.TaskCallback;
import config.AlipayConfig;
import pay.AlipayPayment;
import request.GoldTask;

/** 充值（ADDREC）回调：创建成功后按支付方式付款 */
class RechargeCallback implements TaskCallback {
    final GotoRechargeActivity activity;
    private final GoldTask task;
    private final String payType;

    RechargeCallback(GotoRechargeActivity activity, GoldTask task, String payType) {
        this.activity = activity;
        this.task = task;
        this.payType = payType;
    }

    /**
     * Code 1000 keeps the recharge's orderId and pays it: payType "1" with Alipay (result to
     * rechargeHandler), "2" with WeChat Pay (result to orderHandler). Any other code fails.
     */
    @Override
    public void onSuccess() {
        if (task.code != 1000) {
            onFailure();
            return;
        }
        // An empty orderId keeps the previous activity.orderId, which WeChat Pay then uses.
        if (task.orderId != null && !task.orderId.equals("")) {
            activity.orderId = task.orderId;
        }
        String subject = activity.getResources().getString(R.string.goto_recharge2);
        // A payType other than "1" or "2" creates the recharge but starts no payment.
        if (payType.equals("1")) {
            // The subject doubles as the body with selectedAmount appended, and selectedAmount is
            // also the price passed.
            new AlipayPayment(activity, activity.rechargeHandler, "0", subject, subject + activity.selectedAmount,
                    activity.selectedAmount, AlipayConfig.alipayNotifyUrl).pay();
        } else if (payType.equals("2")) {
            new WxPayment(activity, activity.orderId, activity.orderHandler, "WXPAY", AlipayConfig.wxpayNotifyUrl).pay();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.submit_failure), Toast.LENGTH_SHORT).show();
    }
}
