/*
 * SHOP has no case in applyResult, so the refresh flag only matters when a caller sets ownList.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 店铺信息（SHOP）
 */
public class ActivityDataRequest extends RequestTask {
	public ActivityDataRequest(String loadingMsg, Context context, ViewGroup container, String json, boolean refresh) {
		super(loadingMsg, context, container, json, refresh);
	}
}
