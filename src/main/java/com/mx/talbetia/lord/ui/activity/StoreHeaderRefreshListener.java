/*
 * Pull-to-refresh on HomeFragment starts up to three reloads at once. Banner and shop loads are
 * each skipped while their own loading flag is set; their callbacks clear it. The goods index
 * reloads from the first page only once home goods exist.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

import global.UserInfo;

class StoreHeaderRefreshListener implements NewPullToRefreshView.HeaderRefreshListener {
	final HomeFragment fragment;

	StoreHeaderRefreshListener(final HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onHeaderRefresh(NewPullToRefreshView view) {
		if (!fragment.bannerLoading) {
			fragment.bannerLoading = true;
			fragment.loadAttrData(UserInfo.userId, null, true);
		}

		// The goods reload has no loading flag here, so it runs on every pull once goods have
		// loaded.
		if (null != global.AppState.homeGoods) {
			fragment.loadIndexData("", UserInfo.userId, "", "", null, true);
		}

		if (!fragment.shopLoading) {
			fragment.shopLoading = true;
			fragment.loadShopData(UserInfo.userId, null, true);
		}
	}

}
