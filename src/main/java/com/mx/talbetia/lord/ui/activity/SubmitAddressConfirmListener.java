/*
 * Confirm-button handler for the address dialog. It closes the dialog, then submits the activity's
 * address, shop, order and receiver fields as they stand when the button is clicked.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** 确认后提交中奖商品的收货地址 */
class SubmitAddressConfirmListener implements DialogInterface.OnClickListener {
    final MyPBCheckOrderActivity activity;

    SubmitAddressConfirmListener(MyPBCheckOrderActivity activity) {
    	this.activity = activity;
    }
    
	@Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.addAddress(activity.addressDescription, activity.shopId, activity.orderId, activity.receiverAddressId);
    }
}
