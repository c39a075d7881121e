/*
 * Handles the submit button of the consultation dialog. It reads the typed question, wraps it with
 * the current user id and token into a request named UASK, serializes that to JSON and runs a
 * RequestTask whose outcome AskSubmitCallback handles; empty text sends nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.AskDialog;
import com.mx.store8899.R;

import java.util.HashMap;

import global.AppState;
import global.UserInfo;
import task.RequestTask;

/** 提交咨询窗口回调 */
class AskSubmitClickListener implements DialogInterface.OnClickListener {
    final MessageBoxActivity activity;
    private final AskDialog.InputContent input;

    AskSubmitClickListener(MessageBoxActivity activity, AskDialog.InputContent input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String question = input.getText().toString();
        if (question != null && !question.equals("")) {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("uid", UserInfo.userId);
            param.put("token", AppState.userInfo.get("token"));
            param.put("ask", question);
            // The outer map nests the user fields under param, giving JSON shaped like {request:
            // UASK, param: {uid, token, ask}}.
            HashMap<String, Object> postParam = new HashMap<String, Object>();
            postParam.put("request", "UASK");
            postParam.put("param", param);
            final String jsonParam = JsonUtil.toJson(postParam);

            RequestTask task = new RequestTask(activity.getResources().getString(R.string.consulting_is_submitted), activity, null, jsonParam);
            // The task itself is handed to the callback so the response code can be read after
            // execution.
            task.execute(new AskSubmitCallback(this, task, dialog));
        }
    }
}
