/*
 * Reports the collect result from GoodsDetailActivity as a toast; the reply code is not checked,
 * so any completed request shows success.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store8899.R;

import callback.TaskCallback;

/** 收藏商品（UFA）回调 */
class CollectionCallback implements TaskCallback {
	final GoodsDetailActivity activity;

	CollectionCallback(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		Toast.makeText(activity, activity.getResources().getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
