package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** 关闭窗口并结束页面 */
class BackDialogConfirmListener implements DialogInterface.OnClickListener {
    final MyPBCheckOrderActivity activity;

    BackDialogConfirmListener(MyPBCheckOrderActivity activity) {
    	this.activity = activity;
    }
    
	@Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
