package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** 关闭窗口 */
class CloseDialogListener2 implements DialogInterface.OnClickListener {
    final MyCheckOrderActivity activity;

    CloseDialogListener2(MyCheckOrderActivity activity) {
    	this.activity = activity;
    }
    
	/**
	 * Dismisses only. The screen stays open and no state changes.
	 */
	@Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
