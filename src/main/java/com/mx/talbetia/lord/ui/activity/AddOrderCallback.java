/*
 * Handles the reply to placing an order on MyPBCheckOrderActivity and, on code 1000, starts
 * payment with the chosen pay type.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.sdk.wxapi.WxPayment;
import com.mx.store8899.R;

import callback.TaskCallback;
import config.AlipayConfig;
import pay.AlipayPayment;
import task.RequestTask;

/** 夺宝订单提交回调：按支付方式付款（"3"金币，"2"支付宝，"4"微信） */
class AddOrderCallback implements TaskCallback {
    final MyPBCheckOrderActivity activity;
    private final RequestTask task;
    private final String payType;

    AddOrderCallback(MyPBCheckOrderActivity activity, RequestTask task, String payType) {
        this.activity = activity;
        this.task = task;
        this.payType = payType;
    }

	@Override
    public void onSuccess() {
        if (task.code != 1000) {
            onFailure();
            return;
        }
        // The order id and code are stored on the activity before payment starts, so its handlers
        // can refer to this order afterwards.
        activity.orderId = task.orderId;
        activity.orderCode = task.orderCode;
        // A pay type other than "3", "2" or "4" stores the order and starts no payment.
        if (payType.equals("3")) {
            activity.payByMoney(activity.orderCode);
        } else if (payType.equals("2")) {
            // Each share costs one, as the total shown by updateGoodsCount.
            String name = activity.goodsDescribe.getText().toString();
            // The goods name is used as both subject and body, and the share count as a string is
            // the amount, so 3 shares charge 3.
            new AlipayPayment(activity, activity.orderHandler, "0", name, name, String.valueOf(activity.goodsCount), AlipayConfig.alipayNotifyUrl).pay();
        } else if (payType.equals("4")) {
            // WeChat Pay is keyed by orderId, while coin payment above uses orderCode.
            new WxPayment(activity, activity.orderId, activity.checkHandler, "WXPAY", AlipayConfig.wxpayNotifyUrl).pay();
        }
    }

	@Override
	public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.orders_submitted_fail), Toast.LENGTH_SHORT).show();
	}
}
