/*
 * RequestTask subclass for the panic-buying list that only passes its arguments, the refresh flag
 * included, to the parent constructor.
 */
package cz;

import android.content.Context;
import android.view.ViewGroup;

import task.RequestTask;

/**
 * 夺宝列表（ONELIST）
 */
public class ListRequestTask extends RequestTask {
	public ListRequestTask(String loadingMsg, Context context, ViewGroup container, String json, boolean refresh) {
		super(loadingMsg, context, container, json, refresh);
	}
}
