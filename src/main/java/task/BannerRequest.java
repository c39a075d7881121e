/*
 * ATTR has no case in applyResult, so the refresh flag only matters when ownList is set.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 首页推荐商品（ATTR）
 */
public class BannerRequest extends RequestTask {
	public BannerRequest(String loadingMsg, Context context, ViewGroup container, String json, boolean refresh) {
		super(loadingMsg, context, container, json, refresh);
	}
}
