/*
 * MONEYLOG replies fill AppState.rechargeRecords, and refresh clears that list before the page is
 * added.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 充值记录（MONEYLOG）
 */
public class RechargeRecordTask extends RequestTask {
	public RechargeRecordTask(String loadingMsg, Context context, ViewGroup container, String json, boolean refresh) {
		super(loadingMsg, context, container, json, refresh);
	}
}
