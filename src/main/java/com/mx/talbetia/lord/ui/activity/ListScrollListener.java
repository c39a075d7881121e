/*
 * Loads the next page of stores when the list comes to rest with its last row, the footer, in
 * view. The paging cursor is the "length" value of the last store in AppState.stores, and the
 * request is sent with the action "DOWN".
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import global.AppState;
import global.UserInfo;

class ListScrollListener implements AbsListView.OnScrollListener {
	private final AroundStoreFragment fragment;

	ListScrollListener(AroundStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Continues only when scrolling has stopped and the last visible position is the list's
		// final item, a count that includes the header and footer.
		if (scrollState != SCROLL_STATE_IDLE
				|| view.getLastVisiblePosition() != view.getCount() - 1) {
			return;
		}
		if (null == AppState.stores || !fragment.hasMore
				|| fragment.loading) {
			return;
		}
		// Paging stops while the search bar is open or when the list is empty or the last store's
		// cursor is missing or empty. Example: if the last store has length "20", the request
		// sends length "20".
		if (fragment.searchExpanded || AppState.stores.size() == 0
				|| null == AppState.stores.get(AppState.stores.size() - 1).get(
						"length")
				|| AppState.stores.get(AppState.stores.size() - 1).get("length")
						.equals("")) {
			return;
		}
		// The loading flag and footer are set before the request so that further idle scrolls skip
		// while the page loads.
		fragment.loading = true;
		fragment.loadingLayout.setVisibility(View.VISIBLE);
		fragment.requestStores(AppState.stores
				.get(AppState.stores.size() - 1).get("length").toString(), "",
				UserInfo.userId, null, "DOWN", null, false);
	}
}
