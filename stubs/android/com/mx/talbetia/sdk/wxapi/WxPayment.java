// Stand-in for WeChat Pay (a billing service, not rebuilt): no payment is made. pay() answers
// unpaid: it shows the payment-failed message, as the pay result page would, then sends the
// handler what=1, arg1=-1 (WeChat's error code), obj="fail".

package com.mx.talbetia.sdk.wxapi;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.mx.store8899.R;

public class WxPayment {
	private final Activity activity;
	private final Handler handler;

	public WxPayment(Activity activity, String orderId, Handler handler, String tradeType, String notifyUrl) {
		this.activity = activity;
		this.handler = handler;
	}

	public void pay() {
		Toast.makeText(activity, activity.getResources().getString(R.string.payment_failure), Toast.LENGTH_SHORT).show();
		handler.obtainMessage(1, -1, 0, "fail").sendToTarget();
	}
}
