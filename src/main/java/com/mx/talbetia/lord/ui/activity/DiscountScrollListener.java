/*
 * Loads the next page of discount goods when the list comes to rest on its last row. It reads the
 * shared AppState.discountGoods list and the fragment's discountHasMore and discountLoading flags.
 * It sets discountLoading before calling loadDiscountGoods, so further idle events start no second
 * request until the flag is cleared.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import global.AppState;
import global.UserInfo;

class DiscountScrollListener implements OnScrollListener {
	final HomeDiscountFragment fragment;
	
	DiscountScrollListener(HomeDiscountFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
	
	// 加载更多
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (AppState.discountGoods != null
						&& fragment.discountHasMore && !fragment.discountLoading) {
					// Paging stops when the last item has a null or empty id, because that id is
					// the cursor.
					if (AppState.discountGoods.size() != 0
							&& AppState.discountGoods.get(AppState.discountGoods
									.size() - 1).get("id") != null) {
						if (!AppState.discountGoods.get(
								AppState.discountGoods.size() - 1).get("id")
								.equals("")) {
							fragment.discountLoading = true;
							fragment.loadingLayout.setVisibility(View.VISIBLE);
							fragment.discountListView.smoothScrollBy(90, 500);
							// Sends the last item's id with action DOWN, a null message and a null
							// root.
							fragment.loadDiscountGoods(AppState.discountGoods.get(
									AppState.discountGoods.size() - 1).get(
									"id"), UserInfo.userId,
									"DOWN", null,
									null, false);
						}
					}
				}
			}
		}
	}

}
