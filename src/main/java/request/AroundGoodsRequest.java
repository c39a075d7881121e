/*
 * Passes its refresh flag on: an AROUND reply fills AppState.stores, which is cleared first when
 * refresh is true.
 */
package request;

import android.content.Context;
import android.view.ViewGroup;

import task.RequestTask;

/**
 * 附近店铺（AROUND）
 */
public class AroundGoodsRequest extends RequestTask {
	public AroundGoodsRequest(String loadingMsg, Context context, ViewGroup container, String json, boolean refresh) {
		super(loadingMsg, context, container, json, refresh);
	}
}
