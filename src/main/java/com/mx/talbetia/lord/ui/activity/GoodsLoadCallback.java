package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store8899.R;

import app.store.list.GoodsAdapter;
import callback.TaskCallback;
import task.GoodsListTask;
import global.AppState;

class GoodsLoadCallback implements TaskCallback {

	private final GoodsListTask result;
 final GoodsListFragment owner;

	GoodsLoadCallback(GoodsListFragment owner, GoodsListTask result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onSuccess() {
		owner.listRefreshView.onRefreshComplete();
		owner.gridRefreshView.onRefreshComplete();
		// Cleared on every success so the pull and scroll listeners can request again.
		owner.isLoadingMore = false;
		// Any code other than 1000 counts as no more goods and stops paging.
		if (result.resultCode == 1000) {
			owner.hasMore = true;
			owner.noGoodsText.setVisibility(8);
			// One adapter is created and shared by the list and the grid; later loads only notify
			// it.
			if (owner.goodsAdapter == null) {
				owner.goodsAdapter = new GoodsAdapter(owner.context, AppState.goodsList);
				owner.listView.setAdapter(owner.goodsAdapter);
				owner.gridView.setAdapter(owner.goodsAdapter);
			} else {
				owner.goodsAdapter.notifyDataSetChanged();
			}
		} else {
			owner.hasMore = false;
			owner.noGoodsText.setVisibility(0);
		}
		owner.loadingLayout.setVisibility(8);
	}

	@Override
	public void onFailure() {
		Toast.makeText(owner.context, owner.getResources().getString(R.string.failure), 0).show();
		owner.listRefreshView.onRefreshComplete();
		owner.gridRefreshView.onRefreshComplete();
		owner.loadingLayout.setVisibility(8);
		owner.noGoodsText.setVisibility(0);
		owner.hasMore = false;
		owner.isLoadingMore = false;
	}
}
