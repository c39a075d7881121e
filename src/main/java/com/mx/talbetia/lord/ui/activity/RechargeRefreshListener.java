/*
 * Pull-to-refresh handler for the recharge record list: a header pull asks the owning activity for
 * its records again, using the activity's shared isLoading flag to block overlapping requests.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import global.UserInfo;

class RechargeRefreshListener implements NewPullToRefreshView.HeaderRefreshListener
{
	final IRechargeRecordListActivity owner;

	RechargeRefreshListener(IRechargeRecordListActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onHeaderRefresh(NewPullToRefreshView view)
	{
		// Reloads the first page unless a request is running; RechargeRecordCallback clears the flag.
		if (!owner.isLoading)
		{
			// Set before the request starts, so a second pull while loading does nothing.
			owner.isLoading = true;
			owner.requestRechargeRecords("", UserInfo.userId, "", "", null, true);
		}
	}
}
