/*
 * PEOBUY replies fill AppState.goodsList, and refresh clears that list before the new page is
 * added.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 采购商品列表（PEOBUY）
 */
public class GoodsListTask extends RequestTask {
	public GoodsListTask(String loadingMsg, Context context, ViewGroup container, String json, boolean refresh) {
		super(loadingMsg, context, container, json, refresh);
	}
}
