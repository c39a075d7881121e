/*
 * Passes refresh on: ACTIVITY replies fill AppState.eventList, which refresh clears before the new
 * page is added.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 活动列表（ACTIVITY）
 */
public class EventRequest extends RequestTask {
	public EventRequest(String loadingMsg, Context context, ViewGroup container, String json, boolean refresh) {
		super(loadingMsg, context, container, json, refresh);
	}
}
