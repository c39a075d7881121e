package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/** 微信支付返回消息：结束支付页面 */
class OrderHandler extends Handler {
    final Activity activity;

    OrderHandler(Activity activity) {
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
