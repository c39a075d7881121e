/*
 * Reacts to the result of the consultation-submit request started by AskSubmitClickListener by
 * reading the code of the same RequestTask it was given. On code 1000 it shows a reminder toast,
 * refreshes the message adapter, posts message 0 to the activity handler and dismisses the dialog.
 * Any other code, or a failed task, shows only a submit-failure toast and does not dismiss the
 * dialog.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mx.store8899.R;

import callback.TaskCallback;
import task.RequestTask;

/** 咨询提交回调 */
class AskSubmitCallback implements TaskCallback {
    final AskSubmitClickListener listener;
    private final RequestTask task;
    private final DialogInterface dialog;

    AskSubmitCallback(AskSubmitClickListener listener, RequestTask task, DialogInterface dialog) {
        this.listener = listener;
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        if (task.code == 1000) {
            Toast.makeText(listener.activity, listener.activity.getResources().getString(R.string.toast_reminder_colourful9), Toast.LENGTH_LONG).show();
            listener.activity.messageAdapter.notifyDataSetChanged();
            listener.activity.handler.sendEmptyMessage(0);
            dialog.dismiss();
        } else {
            Toast.makeText(listener.activity, listener.activity.getResources().getString(R.string.submit_failure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(listener.activity, listener.activity.getResources().getString(R.string.submit_failure), Toast.LENGTH_SHORT).show();
    }
}
