/*
 * RequestTask subclass for product details that only passes its four constructor arguments to the
 * parent.
 */
package info;

import android.content.Context;
import android.view.ViewGroup;

import task.RequestTask;

/**
 * 商品详情（INFO）
 */
public class InfoRequestTask extends RequestTask {
	public InfoRequestTask(String loadingMsg, Context context, ViewGroup container, String json) {
		super(loadingMsg, context, container, json);
	}
}
