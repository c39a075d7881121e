/*
 * Applies a FilterListRequest reply to HomeDiscountFragment's integral goods list. On a 1000
 * result it creates the HomeGoodsAdapter over AppState.integralGoods once and afterwards only
 * notifies it. Any other code sets integralHasMore to false and shows the no-goods text. Every
 * outcome clears integralLoading, ends the refresh animation and hides the loading footer.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import app.store.list.HomeGoodsAdapter;
import callback.TaskCallback;
import task.FilterListRequest;

import com.mx.store8899.R;

/**
 * Integral goods
 */
class FilterListCallback implements TaskCallback {
	final HomeDiscountFragment activity;
	private final FilterListRequest request;

	FilterListCallback(final HomeDiscountFragment activity, final FilterListRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		activity.integralLoading = false;
		if (request.resultCode == 1000) {
			activity.integralHasMore = true;
			activity.integralNoGoodsText.setVisibility(View.GONE);

			// The adapter holds AppState.integralGoods as it is at creation; later replies only
			// call notifyDataSetChanged.
			if (activity.integralGoodsAdapter == null) {
				activity.integralGoodsAdapter = new HomeGoodsAdapter(activity.context, global.AppState.integralGoods, "5");
				activity.integralListView.setAdapter(activity.integralGoodsAdapter);
			} else {
				activity.integralGoodsAdapter.notifyDataSetChanged();
			}
		} else {
			activity.integralHasMore = false;
			activity.integralNoGoodsText.setVisibility(View.VISIBLE);
		}

		activity.integralRefreshView.onRefreshComplete();
		activity.integralLoadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {
		// Unlike a non-1000 reply, a failure leaves integralHasMore unchanged.
		Toast.makeText(activity.context, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		activity.integralRefreshView.onRefreshComplete();
		activity.integralLoadingLayout.setVisibility(View.GONE);
		activity.integralNoGoodsText.setVisibility(View.VISIBLE);
		activity.integralLoading = false;
	}

}
