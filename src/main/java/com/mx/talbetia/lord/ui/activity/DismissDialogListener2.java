package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** 关闭窗口 */
class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final MessageBoxActivity activity;

    DismissDialogListener2(MessageBoxActivity activity) {
        this.activity = activity;
    }

    /**
     * Only dismisses the dialog. The activity reference is kept but not used here.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
