/*
 * Pull-to-refresh handler for HomeDiscountFragment's integral goods list, reloading from the first
 * page with empty id and action. It checks no loading flag, so every pull issues a request.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

import global.UserInfo;

/**
 * 积分商品
 */

class ActivityHeaderRefreshListener implements NewPullToRefreshView.HeaderRefreshListener {
	final HomeDiscountFragment activity;

	ActivityHeaderRefreshListener(final HomeDiscountFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(final NewPullToRefreshView view) {
		activity.loadIntegralGoods("", UserInfo.userId, "", "", null, true);
	}

}
