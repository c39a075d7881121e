/*
 * Reloads the first page on pull-to-refresh unless a load is already running. Setting isLoading
 * first makes later pulls and scroll paging wait until the callback clears the flag.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import global.UserInfo;

class PanicBuyingRefreshListener implements NewPullToRefreshView.HeaderRefreshListener
{
	final PanicBuyingFragment owner;

	PanicBuyingRefreshListener(PanicBuyingFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onHeaderRefresh(NewPullToRefreshView view)
	{
		if (!owner.isLoading)
		{
			owner.isLoading = true;
			owner.requestGoodsList("", UserInfo.userId, "", "", null, true);
		}
	}
}
