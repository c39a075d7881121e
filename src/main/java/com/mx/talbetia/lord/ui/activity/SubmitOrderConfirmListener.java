/*
 * Confirm-button handler that closes the dialog and submits an order from the activity's shopId,
 * goodsCount and payType, read when the button is clicked.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** 确认后提交夺宝订单 */
class SubmitOrderConfirmListener implements DialogInterface.OnClickListener {
    final MyPBCheckOrderActivity activity;

    SubmitOrderConfirmListener(MyPBCheckOrderActivity activity) {
    	this.activity = activity;
    }
    
	@Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.addOrder(activity.shopId, activity.goodsCount, activity.payType);
    }
}
