package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** 关闭窗口 */
class ExitDialogListener implements DialogInterface.OnClickListener {
    final MyCheckOrderActivity activity;

    ExitDialogListener(MyCheckOrderActivity activity) {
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
