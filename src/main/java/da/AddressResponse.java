/*
 * RequestTask subclass for the address list that adds nothing beyond passing its four arguments
 * up.
 */
package da;

import android.content.Context;
import android.view.ViewGroup;

import task.RequestTask;

/**
 * 收货地址列表（UAL）
 */
public class AddressResponse extends RequestTask {
	public AddressResponse(String loadingMsg, Context context, ViewGroup container, String json) {
		super(loadingMsg, context, container, json);
	}
}
