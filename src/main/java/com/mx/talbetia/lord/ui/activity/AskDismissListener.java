package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** 关闭窗口 */
class AskDismissListener implements DialogInterface.OnClickListener {
    final MessageBoxActivity activity;

    AskDismissListener(MessageBoxActivity activity) {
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
