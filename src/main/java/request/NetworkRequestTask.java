/*
 * Refresh is always false here, so each UCL reply is appended to AppState.cartList instead of
 * replacing it.
 */
package request;

import android.content.Context;
import android.view.ViewGroup;

import task.RequestTask;

/**
 * 购物车列表（UCL）
 */
public class NetworkRequestTask extends RequestTask {
	public NetworkRequestTask(String loadingMsg, Context context, ViewGroup container, String json) {
		super(loadingMsg, context, container, json);
	}
}
