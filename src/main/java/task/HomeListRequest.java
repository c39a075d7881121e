/*
 * DGLIST replies fill AppState.discountGoods, and refresh clears that list before the new page is
 * added.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 折扣商品列表（DGLIST）
 */
public class HomeListRequest extends RequestTask {
	public HomeListRequest(String loadingMsg, Context context, ViewGroup container, String json, boolean refresh) {
		super(loadingMsg, context, container, json, refresh);
	}
}
