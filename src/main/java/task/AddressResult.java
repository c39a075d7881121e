/*
 * Uses the default address and no refresh. An object reply fills orderId, orderCode, payMoney and
 * freight.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 预览订单（UOC）
 */
public class AddressResult extends RequestTask {
	public AddressResult(String loadingMsg, Context context, ViewGroup container, String json) {
		super(loadingMsg, context, container, json);
	}
}
