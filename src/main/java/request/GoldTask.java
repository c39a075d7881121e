/*
 * Uses the default address and no refresh. MONEY and ADDREC change no AppState, so callers read
 * the task's fields.
 */
package request;

import android.content.Context;
import android.view.ViewGroup;

import task.RequestTask;

/**
 * 金币（MONEY）、充值（ADDREC）
 */
public class GoldTask extends RequestTask {
	public GoldTask(String loadingMsg, Context context, ViewGroup container, String json) {
		super(loadingMsg, context, container, json);
	}
}
