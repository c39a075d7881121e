/*
 * Triggers the next page of the recharge record list, reading and setting paging flags on
 * IRechargeRecordListActivity that RechargeRecordCallback later clears.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import global.AppState;
import global.UserInfo;

class RechargeListScrollListener implements AbsListView.OnScrollListener
{
	final IRechargeRecordListActivity owner;

	RechargeListScrollListener(IRechargeRecordListActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Loads the next page when scrolling stops on the loading footer, with the last record's
		// id as the paging cursor.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1)
		{
			// Skips when no rows are loaded, the last page was reached or a request is already
			// running.
			if(AppState.rechargeRecords != null && owner.hasMore && !owner.isLoading && AppState.rechargeRecords.size() != 0)
			{
				Object lastId = AppState.rechargeRecords.get(AppState.rechargeRecords.size() - 1).get("id");
				if(lastId != null && !lastId.equals(""))
				{
					// isLoading is set before the request, so further idle events at the bottom do
					// not send a second page request.
					owner.isLoading = true;
					owner.loadingLayout.setVisibility(View.VISIBLE);
					owner.requestRechargeRecords(lastId.toString(), UserInfo.userId, "DOWN", null, null, false);
				}
			}
		}
	}
}
