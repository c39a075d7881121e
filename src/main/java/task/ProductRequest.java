/*
 * INDEX replies fill AppState.homeGoods, and refresh clears that list before the new page is
 * added.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 首页商品列表（INDEX）
 */
public class ProductRequest extends RequestTask {
	public ProductRequest(String loadingMsg, Context context, ViewGroup container, String json, boolean refresh) {
		super(loadingMsg, context, container, json, refresh);
	}
}
