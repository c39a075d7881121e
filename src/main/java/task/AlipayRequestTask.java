/*
 * Posts to the given url, falling back to AlipayConfig.requestUrl when it is null, and never
 * refreshes.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 提交到支付地址的请求（HINT、ALIPAY、RECALIPAY）
 */
public class AlipayRequestTask extends RequestTask {
	public AlipayRequestTask(String loadingMsg, Context context, ViewGroup container, String json, String url) {
		super(loadingMsg, context, container, json, url);
	}
}
