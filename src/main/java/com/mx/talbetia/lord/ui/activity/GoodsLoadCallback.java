/*
 * Finishes a goods-list request for GoodsListFragment. Both pull-to-refresh views end their
 * refresh, the loading footer hides, and isLoadingMore is cleared so the scroll and pull listeners
 * can start another request. hasMore stays true only after result code 1000; any other code or a
 * failure stops further scroll paging.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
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
		owner.isLoadingMore = false;
		if (result.resultCode == 1000) {
			owner.hasMore = true;
			owner.noGoodsText.setVisibility(View.GONE);
			// One adapter over AppState.goodsList is shared by the list and the grid; later loads
			// only notify it of changes to that list.
			if (owner.goodsAdapter == null) {
				owner.goodsAdapter = new GoodsAdapter(owner.context, AppState.goodsList);
				owner.listView.setAdapter(owner.goodsAdapter);
				owner.gridView.setAdapter(owner.goodsAdapter);
			} else {
				owner.goodsAdapter.notifyDataSetChanged();
			}
		} else {
			owner.hasMore = false;
			owner.noGoodsText.setVisibility(View.VISIBLE);
		}
		owner.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {
		Toast.makeText(owner.context, owner.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		owner.listRefreshView.onRefreshComplete();
		owner.gridRefreshView.onRefreshComplete();
		owner.loadingLayout.setVisibility(View.GONE);
		owner.noGoodsText.setVisibility(View.VISIBLE);
		owner.hasMore = false;
		owner.isLoadingMore = false;
	}
}
