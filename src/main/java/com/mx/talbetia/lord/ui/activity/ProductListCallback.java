/*
 * Applies the result of a surrounding-store request to an AroundStoreFragment's list. On success
 * it ends the pull-to-refresh. It then creates or refreshes the StoreAdapter over AppState.stores,
 * or shows the empty text, and sets hasMore. Both paths clear the loading flag and hide the
 * footer, so the next page can be requested.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store8899.R;

import adapter.StoreAdapter;
import global.AppState;
import callback.TaskCallback;
import request.AroundGoodsRequest;

class ProductListCallback implements TaskCallback{
	final AroundStoreFragment activity;
	private final AroundGoodsRequest request;
	
	ProductListCallback(AroundStoreFragment activity, AroundGoodsRequest request){
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		activity.refreshView.onRefreshComplete();
		// Any code other than 1000 stops paging and shows the empty text.
		if (request.resultCode == 1000) {
			activity.hasMore = true;
			activity.noGoodsText.setVisibility(View.GONE);
			// The first success creates the adapter; later ones only notify it, since it reads the
			// shared list.
			if (activity.adapter == null) {
				activity.adapter = new StoreAdapter(activity.context,AppState.stores);
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
		} else {
			activity.hasMore = false;
			activity.noGoodsText.setVisibility(View.VISIBLE);
			// A search with no result has cleared the list
			if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
		}
		activity.loading = false;
		activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {
		// A failure shows a toast and leaves the screen as empty with no more pages.
		Toast.makeText(activity.context,
				activity.getResources().getString(R.string.failure),
				Toast.LENGTH_SHORT).show();
		activity.refreshView.onRefreshComplete();
		activity.hasMore = false;
		activity.loading = false;
		activity.loadingLayout.setVisibility(View.GONE);
		activity.noGoodsText.setVisibility(View.VISIBLE);
	}
}
