/*
 * Reloads the full list without keywords when the header is pulled, unless a load is already
 * running, and clears the search flag.
 */
package com.mx.talbetia.lord.ui.activity;

import global.UserInfo;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

class PullRefreshListener implements NewPullToRefreshView.HeaderRefreshListener {
	private final AroundStoreFragment fragment;

	PullRefreshListener(AroundStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onHeaderRefresh(NewPullToRefreshView view) {
		if (!fragment.loading) {
			fragment.loading = true;
			fragment.searchExpanded = false;
			fragment.requestStores("", "", UserInfo.userId, "",
					"", null, true);
		}
	}
}
