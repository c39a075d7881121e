/*
 * Handles the order-submit response stored in the activity's submitTask and, when money is due,
 * starts the payment chosen by payType. On code 1000 it may reset a per-phone value and copies the
 * returned order id into the activity. If payMoney is positive, it builds a title and body from
 * the first selected item and dispatches to AlipayPayment for "2", WxPayment for "4", or a success
 * toast and finish for "1". Codes 1001, 1002, 1005 and a failed task each show their own toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.talbetia.sdk.wxapi.WxPayment;
import com.mx.store8899.R;

import callback.TaskCallback;
import config.AlipayConfig;
import pay.AlipayPayment;

/** 订单提交回调 */
class OrderSubmitCallback implements TaskCallback {
    final MyCheckOrderActivity activity;
    private final String payType;

    OrderSubmitCallback(MyCheckOrderActivity activity, String payType) {
        this.activity = activity;
        this.payType = payType;
    }

	@Override
    public void onSuccess() {
        if (activity.submitTask.code == 1000) {
            // For fromType "2", the int stored under the saved phone_account string is set to 0.
            if (activity.fromType.equals("2")) {
                String phoneNumber = AppPreferences.getInstance().getPreferences().getString("phone_account", "");
                AppPreferences.getInstance().getEditor().putInt(phoneNumber, 0).commit();
            }
            // A missing or empty orderId keeps the id the activity already had.
            if (activity.submitTask.orderId != null && !activity.submitTask.orderId.equals("")) {
                activity.orderId = activity.submitTask.orderId;
            }
            // A payMoney that is absent, empty or not above zero, e.g. "0.00", skips payment and
            // shows the zero-price toast.
            if (activity.submitTask.payMoney != null && !activity.submitTask.payMoney.equals("") && Float.parseFloat(activity.submitTask.payMoney) > 0) {
                final String payMoneyStr = activity.submitTask.payMoney;
                // Freight defaults to "0" when the response gives none.
                String transportFee = "0";
                if (activity.submitTask.freight != null && !activity.submitTask.freight.equals("")) {
                    transportFee = activity.submitTask.freight;
                }
                // The title falls back to a placeholder and the body falls back to the title, so
                // both are non-empty strings.
                String orderTitle = "商品标题";
                if (activity.selectedGoods != null && activity.selectedGoods.get(0).get("name") != null && !activity.selectedGoods.get(0).get("name").toString().equals("")) {
                    orderTitle = activity.selectedGoods.get(0).get("name").toString();
                }
                String orderBody = orderTitle;
                if (activity.selectedGoods != null && activity.selectedGoods.get(0).get("description") != null && !activity.selectedGoods.get(0).get("description").toString().equals(""))
                {
                    orderBody = activity.selectedGoods.get(0).get("description").toString();
                }
                // 支付宝
                if (payType.equals("2")) {
                    new AlipayPayment(activity, activity.addressHandler, transportFee, orderTitle, orderBody, payMoneyStr, AlipayConfig.alipayNotifyUrl).pay();
                }
                // 微信支付
                else if (payType.equals("4")) {
                    // WxPayment takes the order id instead of amounts, so it uses the orderId
                    // copied above.
                    new WxPayment(activity, activity.orderId, activity.orderHandler, "WXPAY", AlipayConfig.wxpayNotifyUrl).pay();
                }
                else if (payType.equals("1")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.order_submitted_successfully), Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.price_zero_submitted_invalid), Toast.LENGTH_SHORT).show();
            }
        } else if (activity.submitTask.code == 1002) {
            Toast.makeText(activity, activity.getResources().getString(R.string.not_enough_integral), Toast.LENGTH_LONG).show();
        } else if (activity.submitTask.code == 1001) {
            Toast.makeText(activity, activity.getResources().getString(R.string.orders_submitted_fail), Toast.LENGTH_SHORT).show();
        } else if (activity.submitTask.code == 1005) {
            Toast.makeText(activity, activity.getResources().getString(R.string.inventory), Toast.LENGTH_LONG).show();
        }
    }

	@Override
	public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.orders_submitted_fail), Toast.LENGTH_SHORT).show();
	}
}
