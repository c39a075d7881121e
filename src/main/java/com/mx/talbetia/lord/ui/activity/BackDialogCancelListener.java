package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** 关闭窗口 */
class BackDialogCancelListener implements DialogInterface.OnClickListener {
    final MyPBCheckOrderActivity activity;

    BackDialogCancelListener(MyPBCheckOrderActivity activity) {
    	this.activity = activity;
    }
    
	@Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
