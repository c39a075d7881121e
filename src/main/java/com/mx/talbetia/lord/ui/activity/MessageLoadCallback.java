/*
 * Applies the message-list load result held in the activity's messageTask. On code 1000 it shows
 * the list with a new adapter, or hides it when empty, then records each message id and saves the
 * id list and its size to preferences. Code 1001 hides the list, and a failed task reveals the
 * no-message view.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.store8899.R;

import app.store.list.OrderListAdapter;
import callback.TaskCallback;

/** 消息加载数据回调 */
class MessageLoadCallback implements TaskCallback {
    final MessageBoxActivity activity;

    MessageLoadCallback(MessageBoxActivity activity) {
        this.activity = activity;
    }

	@Override
    public void onSuccess() {
        // The list is copied before the code check, so any successful response replaces
        // messageList, whatever its code.
        activity.messageList = activity.messageTask.messageList;
        if (activity.messageTask.code == 1000) {
            activity.messageListView.setVisibility(View.VISIBLE);
            if (activity.messageList != null && activity.messageList.size() != 0) {
                activity.messageAdapter = new OrderListAdapter(activity, activity.messageList, activity.handler);
                activity.messageListView.setAdapter(activity.messageAdapter);
            } else {
                activity.messageListView.setVisibility(View.GONE);
            }
            // Each loaded id is appended to messageIds, which loadMessages clears before each load.
            for (int j = 0; activity.messageList != null && j < activity.messageList.size(); j++) {
                activity.messageIds.add(activity.messageList.get(j).get("id"));
            }
            // Both values are stored as strings: the id list in its toString form and its size,
            // e.g. three ids store "3".
            AppPreferences.getInstance().getEditor().putString("OLD_MESID", activity.messageIds.toString()).commit();
            AppPreferences.getInstance().getEditor().putString("OMESID", String.valueOf(activity.messageIds.size())).commit();
        } else if (activity.messageTask.code == 1001) {
            activity.messageListView.setVisibility(View.GONE);
        }
    }

	@Override
	public void onFailure() {
	    activity.findViewById(R.id.no_message).setVisibility(View.VISIBLE);
	}
}
