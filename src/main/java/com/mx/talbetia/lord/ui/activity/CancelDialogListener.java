/*
 * Dialog button listener that dismisses the dialog it is attached to and does nothing else,
 * leaving the page open.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

/** 关闭窗口 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;

    CancelDialogListener(Activity activity) {
    	this.activity = activity;
    }
    
	@Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
