/*
 * Handler bound to an activity that finishes it when a message whose what equals 1 arrives; any
 * other message is ignored.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/** 返回消息 */
class FinishHandler extends Handler {
    final Activity activity;

    FinishHandler(Activity activity) {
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
