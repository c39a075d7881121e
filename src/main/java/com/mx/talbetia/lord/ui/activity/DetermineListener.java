/*
 * Confirm handler of a recharge dialog. It closes the dialog, then submits the activity's current
 * selectedAmount and payMode, with the wait message shown over panicBuyingList.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.mx.store8899.R;

/** 确认后提交充值 */
class DetermineListener implements DialogInterface.OnClickListener {
    final GotoRechargeActivity activity;

    DetermineListener(GotoRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it is gone before the request's wait message appears.
        dialog.dismiss();
        activity.submitRecharge(activity.selectedAmount, activity.payMode,
                activity.getResources().getString(R.string.please_later), (ViewGroup) activity.panicBuyingList);
    }
}
