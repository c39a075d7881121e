/*
 * Uses no container, no refresh and the default address, so results stay in the task's fields.
 */
package task;

import android.content.Context;

/**
 * 积分（CJFD）
 */
public class BalanceTask extends RequestTask {
	public BalanceTask(String loadingMsg, Context context, String json) {
		super(loadingMsg, context, json);
	}
}
