/*
 * JLIST replies fill AppState.integralGoods, and refresh clears that list before the new page is
 * added.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 积分商品列表（JLIST）
 */
public class FilterListRequest extends RequestTask {
	public FilterListRequest(String loadingMsg, Context context, ViewGroup container, String json, boolean refresh) {
		super(loadingMsg, context, container, json, refresh);
	}
}
