package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** 关闭窗口 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final MyCheckOrderActivity activity;

    CancelDialogListener(MyCheckOrderActivity activity) {
    	this.activity = activity;
    }
    
	/**
	 * Only dismisses the dialog. The activity reference is not used.
	 */
	@Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
