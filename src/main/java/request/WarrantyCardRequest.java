/*
 * Uses the default address and no refresh. UFIXS has no case in applyResult, so rows stay in
 * dataList and its aliases.
 */
package request;

import android.content.Context;
import android.view.ViewGroup;

import task.RequestTask;

/**
 * 保修卡列表（UFIXS）
 */
public class WarrantyCardRequest extends RequestTask {
	public WarrantyCardRequest(String loadingMsg, Context context, ViewGroup container, String json) {
		super(loadingMsg, context, container, json);
	}
}
