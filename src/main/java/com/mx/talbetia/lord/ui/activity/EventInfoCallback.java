/*
 * Fills EventActivity's views from a finished ACTIVITYINFO RequestTask, reading name, start and
 * end times, content and picture from task.info. Any code other than 1000, or a failed request,
 * only shows a toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.store8899.R;

import callback.TaskCallback;
import task.RequestTask;

class EventInfoCallback implements TaskCallback {
	final EventActivity activity;
	private final RequestTask task;

	EventInfoCallback(EventActivity activity, RequestTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		// A non-1000 code leaves the views as laid out and shows the no-data toast.
		if (task.resultCode != 1000) {
			Toast.makeText(activity, activity.getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
			return;
		}
		activity.titleText.setText(task.info.get("name"));
		activity.timeText.setText(activity.getResources().getString(R.string.event_time, task.info.get("starttime"),
				task.info.get("endtime")));
		activity.contentText.setText(task.info.get("content"));
		// The picture loads asynchronously through the shared image loader with the application's
		// display options.
		MyApplication.getInstance().imageLoader.displayImage(task.info.get("pic"), activity.picture,
				MyApplication.getInstance().displayOptions);
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
