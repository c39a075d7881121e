package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** 关闭窗口并结束充值页面 */
class DialogConfirmListener implements DialogInterface.OnClickListener {
    final GotoRechargeActivity activity;

    DialogConfirmListener(GotoRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
