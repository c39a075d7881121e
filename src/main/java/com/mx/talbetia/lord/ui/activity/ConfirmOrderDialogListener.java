/*
 * Confirm-button listener that dismisses the dialog and then submits the order with the remark,
 * goods list, address id and pay type currently held by MyCheckOrderActivity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** 确认后提交订单 */
class ConfirmOrderDialogListener implements DialogInterface.OnClickListener {
    final MyCheckOrderActivity activity;

    ConfirmOrderDialogListener(MyCheckOrderActivity activity) {
    	this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.submitOrder(activity.remark, activity.goodsList, activity.addressId, activity.payType);
    }
}
