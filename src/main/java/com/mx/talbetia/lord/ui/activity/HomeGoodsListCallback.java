/*
 * Handles the home goods page request from HomeFragment. Every outcome ends the pull-to-refresh,
 * clears loadingMore and hides the loading footer. Code 1000 marks more pages as available and
 * binds or notifies the adapter over AppState.homeGoods. Any other code, or a failed request, sets
 * hasMore to false and shows the no-goods text, and a failure also shows a toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import app.store.list.GoodsListAdapter;
import callback.TaskCallback;
import global.AppState;
import task.ProductRequest;

import com.mx.store8899.R;

class HomeGoodsListCallback implements TaskCallback {
	final HomeFragment fragment;
	private final ProductRequest request;
	private final boolean refresh;

	HomeGoodsListCallback(final HomeFragment fragment, final ProductRequest request, final boolean refresh) {
		this.fragment = fragment;
		this.request = request;
		this.refresh = refresh;
	}

	@Override
	public void onSuccess() {
		// Called first on both paths, so the pull header collapses whatever the result.
		fragment.pullRefreshView.onRefreshComplete();
		// Only 1000 counts as data; any other code is handled like an empty page.
		if (request.resultCode == 1000) {
			fragment.hasMore = true;
			fragment.noGoodsText.setVisibility(View.GONE);
			// The first success binds the adapter to AppState.homeGoods; later ones only notify
			// it.
			if (fragment.goodsAdapter == null) {
				fragment.goodsAdapter = new GoodsListAdapter(fragment.context, AppState.homeGoods);
				fragment.goodsListView.setAdapter(fragment.goodsAdapter);
			} else {
				// On refresh, loadHomeList runs and the return-to-top button is hidden before the
				// adapter is notified.
				if (refresh) {
					fragment.loadHomeList();
					if (fragment.returnToTopButton.getVisibility() == View.VISIBLE) {
						fragment.hideReturnToTop();
					}
					fragment.goodsAdapter.notifyDataSetChanged();
				} else {
					fragment.goodsAdapter.notifyDataSetChanged();
				}
			}
		} else {
			fragment.hasMore = false;
			fragment.noGoodsText.setVisibility(View.VISIBLE);
		}
		// Cleared on every outcome so bottom paging in HeaderScrollAlphaListener can fire again.
		fragment.loadingMore = false;
		fragment.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {
		fragment.pullRefreshView.onRefreshComplete();
		// A failure sets hasMore false, which stops bottom paging until a later success sets it
		// true.
		fragment.hasMore = false;
		fragment.loadingMore = false;
		Toast.makeText(fragment.context, fragment.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		fragment.loadingLayout.setVisibility(View.GONE);
		fragment.noGoodsText.setVisibility(View.VISIBLE);
	}
}
