/*
 * Request task that adds nothing to RequestTask, so every behaviour comes from the superclass and
 * its constructor arguments.
 */
package cart;

import android.content.Context;
import android.view.ViewGroup;

import task.RequestTask;

/**
 * 加入购物车（UCA）
 */
public class AddToCartTask extends RequestTask {
	public AddToCartTask(String loadingMsg, Context context, ViewGroup container, String json) {
		super(loadingMsg, context, container, json);
	}
}
