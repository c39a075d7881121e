package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** 关闭窗口 */
class SubmitOrderCancelListener implements DialogInterface.OnClickListener {
    final MyPBCheckOrderActivity activity;

    SubmitOrderCancelListener(MyPBCheckOrderActivity activity) {
    	this.activity = activity;
    }
    
	@Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
