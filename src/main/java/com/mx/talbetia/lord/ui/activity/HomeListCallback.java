/*
 * Applies a HomeListRequest reply to HomeDiscountFragment's discount list. On a 1000 result it
 * creates the GoodsListAdapter over AppState.discountGoods once and then only notifies it. Other
 * codes set discountHasMore to false and show noGoodsText. Every outcome clears discountLoading,
 * which ActivityHeaderGuardRefreshListener checks, ends the refresh animation and hides the
 * loading footer.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import app.store.list.GoodsListAdapter;
import callback.TaskCallback;
import task.HomeListRequest;

import com.mx.store8899.R;

/**
 * Discount listener
 */
class HomeListCallback implements TaskCallback {
	final HomeDiscountFragment activity;
	private final HomeListRequest request;

	HomeListCallback(final HomeDiscountFragment activity, final HomeListRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		// Cleared before any view update, whichever branch follows.
		activity.discountLoading = false;
		if (request.resultCode == 1000) {
			activity.discountHasMore = true;
			activity.noGoodsText.setVisibility(View.GONE);

			if (activity.discountGoodsAdapter == null) {
				activity.discountGoodsAdapter = new GoodsListAdapter(activity.context, global.AppState.discountGoods);
				activity.discountListView.setAdapter(activity.discountGoodsAdapter);
			} else {
				activity.discountGoodsAdapter.notifyDataSetChanged();
			}
		} else {

			activity.discountHasMore = false;
			activity.noGoodsText.setVisibility(View.VISIBLE);
		}

		activity.discountRefreshView.onRefreshComplete();
		activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {
		// A failure leaves discountHasMore unchanged, unlike a non-1000 reply.
		Toast.makeText(activity.context, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		activity.discountRefreshView.onRefreshComplete();
		activity.loadingLayout.setVisibility(View.GONE);
		activity.noGoodsText.setVisibility(View.VISIBLE);
		activity.discountLoading = false;
	}

}
