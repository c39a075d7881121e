/*
 * Uses the default address and no refresh. On code 1000 the same reply map becomes both
 * AppState.homeData and AppState.storeInfo.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 首页服务数据（SERVICE）
 */
public class ServiceRequestTask extends RequestTask {
	public ServiceRequestTask(String loadingMsg, Context context, ViewGroup container, String json) {
		super(loadingMsg, context, container, json);
	}
}
