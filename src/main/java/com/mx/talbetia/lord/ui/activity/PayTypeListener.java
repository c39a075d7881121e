/*
 * Maps the checked radio button to the pay type code in the activity's payType, which the confirm
 * dialog passes to submitOrder: button 0 gives "2", button 1 gives "4", button 2 gives "1", and
 * any other id keeps the previous value.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.RadioGroup;

import com.mx.store8899.R;

/** 支付方式选择 */
class PayTypeListener implements RadioGroup.OnCheckedChangeListener {
    final MyCheckOrderActivity activity;

    PayTypeListener(MyCheckOrderActivity activity) {
    	this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radioGroupButton0) {
            activity.payType = "2";
        } else if (checkedId == R.id.radioGroupButton1) {
            activity.payType = "4";
        } else if (checkedId == R.id.radioGroupButton2) {
            activity.payType = "1";
        }
    }

}
