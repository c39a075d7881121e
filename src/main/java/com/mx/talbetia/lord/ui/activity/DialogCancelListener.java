package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** 关闭窗口 */
class DialogCancelListener implements DialogInterface.OnClickListener {
    final GotoRechargeActivity activity;

    DialogCancelListener(GotoRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
