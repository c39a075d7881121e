/*
 * Reports the add-to-cart result from GoodsDetailActivity as a toast; the reply code is not
 * checked, so any completed request counts as success.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store8899.R;

import callback.TaskCallback;

/** 加入购物车（UCA）回调 */
class AddToCartCallback implements TaskCallback {
	final GoodsDetailActivity activity;

	AddToCartCallback(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		Toast.makeText(activity, activity.getResources().getString(R.string.add_cart_success), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
