/*
 * Request task that adds nothing to RequestTask, so every behaviour comes from the superclass and
 * its constructor arguments.
 */
package address;

import android.content.Context;
import android.view.ViewGroup;

import task.RequestTask;

/**
 * 单个收货地址（UAI）
 */
public class AddressLoadTask extends RequestTask {
	public AddressLoadTask(String loadingMsg, Context context, ViewGroup container, String json) {
		super(loadingMsg, context, container, json);
	}
}
