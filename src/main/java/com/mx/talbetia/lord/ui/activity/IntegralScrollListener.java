/*
 * Loads the next page of integral goods when the list comes to rest on its last row. It reads
 * AppState.integralGoods and the fragment's integralHasMore and integralLoading flags. It sets
 * integralLoading before calling loadIntegralGoods, so repeated idle events start no second
 * request while one is pending.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import global.AppState;
import global.UserInfo;

class IntegralScrollListener implements OnScrollListener {
	final HomeDiscountFragment fragment;
	
	IntegralScrollListener(HomeDiscountFragment fragment){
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
				if (AppState.integralGoods != null
						&& fragment.integralHasMore && !fragment.integralLoading) {
					// A null or empty id on the last item ends paging, since that id is the
					// cursor.
					if (AppState.integralGoods.size() != 0
							&& AppState.integralGoods.get(AppState.integralGoods
									.size() - 1).get("id") != null) {
						if (!AppState.integralGoods.get(
								AppState.integralGoods.size() - 1).get("id")
								.equals("")) {
							fragment.integralLoading = true;
							fragment.integralLoadingLayout.setVisibility(View.VISIBLE);
							fragment.integralListView.smoothScrollBy(90, 500);
							// The id is converted with toString and sent with action DOWN, a null
							// message and a null root.
							fragment.loadIntegralGoods(AppState.integralGoods.get(
									AppState.integralGoods.size() - 1).get(
									"id").toString(), UserInfo.userId,
									"DOWN", null,
									null, false);
						}
					}
				}
			}
		}
	}

}
