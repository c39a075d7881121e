/*
 * Pull-to-refresh handler for HomeDiscountFragment's discount list. It reloads from the first page
 * only while discountLoading is false, and sets the flag first so repeated pulls start one
 * request; HomeListCallback clears it.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

import global.UserInfo;

/**
 * Discount refresh
 */
class ActivityHeaderGuardRefreshListener implements NewPullToRefreshView.HeaderRefreshListener {
	final HomeDiscountFragment activity;

	ActivityHeaderGuardRefreshListener(final HomeDiscountFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(NewPullToRefreshView view) {
		if (!activity.discountLoading) {
			activity.discountLoading = true;
			activity.loadDiscountGoods("", UserInfo.userId, "", "", null, true);
		}
	}

}
