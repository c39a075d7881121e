/*
 * Dialog button listener that dismisses the dialog and then finishes the activity it was created
 * with, closing the page.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

/** 关闭窗口并结束页面 */
class FinishDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;

    FinishDialogListener(Activity activity) {
    	this.activity = activity;
    }
    
	@Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
