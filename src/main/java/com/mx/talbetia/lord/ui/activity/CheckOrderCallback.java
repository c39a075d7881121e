/*
 * Fills the order page from an order-check reply and sets the purchase limits derived from it.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.store8899.R;

import callback.TaskCallback;
import model.DataMap;
import task.RequestTask;

/**
 * 夺宝订单确认数据（CHECHORDER）：商品、单价、剩余份数（购买上限）和金币余额；
 * 购买数量从1开始，默认支付宝。取不到数据时提示并结束页面。
 */
class CheckOrderCallback implements TaskCallback {
    final MyPBCheckOrderActivity activity;
    private final RequestTask task;

    CheckOrderCallback(MyPBCheckOrderActivity activity, RequestTask task) {
        this.activity = activity;
        this.task = task;
    }

	@Override
    public void onSuccess() {
        if (task.code != 1000) {
            onFailure();
            return;
        }
        DataMap<String, Object> data = task.data;
        activity.goodsDescribe.setText(data.get("name").toString());
        activity.goodsPrice.setText(activity.getResources().getString(R.string.currency_symbol) + data.get("price"));
        activity.remainingNumber.setText(data.get("remaining").toString());
        MyApplication.getInstance().imageLoader.displayImage(data.get("picture").toString(), activity.goodsImage, MyApplication.getInstance().displayOptions);
        // Numbers may arrive as decimal text, so they are parsed as float and truncated: "12.0"
        // gives 12 and "2.7" gives 2.
        activity.maxGoodsCount = (int) Float.parseFloat(data.get("remaining").toString());
        activity.goldBalance = (int) Float.parseFloat(data.get("gold").toString());
        // Starts at one share, or at zero when remaining is 0, so the count never exceeds the
        // limit.
        activity.goodsCount = Math.min(1, activity.maxGoodsCount);
        // Refreshes the displayed count to match the starting value.
        activity.updateGoodsCount(activity.goodsCount);
        activity.payRadioButton0.setChecked(true);
    }

	@Override
	public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        // The page cannot work without this data, so it closes.
        activity.finish();
	}
}
