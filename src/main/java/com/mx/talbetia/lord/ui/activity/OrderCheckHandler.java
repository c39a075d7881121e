package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

/** 微信支付返回：结束页面 */
class OrderCheckHandler extends Handler {
    final MyPBCheckOrderActivity activity;

    OrderCheckHandler(MyPBCheckOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.finish();
            break;
        }
    }
}
