/*
 * Records the chosen payment method on MyPBCheckOrderActivity as a code in payType whenever the
 * radio selection changes.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.RadioGroup;

import com.mx.store8899.R;

/** 支付方式选择 */
class PayTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final MyPBCheckOrderActivity activity;

    PayTypeCheckedListener(MyPBCheckOrderActivity activity) {
    	this.activity = activity;
    }
    
    /**
     * Button 0 is Alipay ("2"), 1 WeChat Pay ("4") and 2 gold coins ("3"), as labelled in
     * mypb_order_check.xml; AddOrderCallback pays by these codes.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // These codes differ from the recharge screen's, where Alipay is "1"; an id outside the
        // three buttons leaves payType as it was.
        if (checkedId == R.id.radioGroupButton0) {
            activity.payType = "2";
        } else if (checkedId == R.id.radioGroupButton1) {
            activity.payType = "4";
        } else if (checkedId == R.id.radioGroupButton2) {
            activity.payType = "3";
        }
    }
}
