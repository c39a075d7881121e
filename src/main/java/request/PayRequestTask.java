/*
 * Posts to the url given, or to AlipayConfig.requestUrl when that url is null, and never
 * refreshes.
 */
package request;

import android.content.Context;
import android.view.ViewGroup;

import task.RequestTask;

/**
 * 夺宝订单支付（ALIPAY）
 */
public class PayRequestTask extends RequestTask {
	public PayRequestTask(String loadingMsg, Context context, ViewGroup container, String json, String url) {
		super(loadingMsg, context, container, json, url);
	}
}
