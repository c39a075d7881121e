package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** 关闭窗口 */
class CancelListener implements DialogInterface.OnClickListener {
    final GotoRechargeActivity activity;

    CancelListener(GotoRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
