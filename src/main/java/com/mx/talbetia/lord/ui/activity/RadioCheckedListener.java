/*
 * Stores the recharge payment method in payMode when the radio selection changes; RechargeCallback
 * pays by the same two codes.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.RadioGroup;

import com.mx.store8899.R;

/** 充值支付方式选择：支付宝为"1"，微信支付为"2" */
class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final GotoRechargeActivity activity;

    RadioCheckedListener(GotoRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // These codes differ from the order page's, and any other id leaves payMode unchanged.
        if (checkedId == R.id.radioGroupButton0) {
            activity.payMode = "1";
        } else if (checkedId == R.id.radioGroupButton1) {
            activity.payMode = "2";
        }
    }
}
