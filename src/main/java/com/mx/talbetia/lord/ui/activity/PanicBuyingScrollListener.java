/*
 * Requests the next page when scrolling stops with the last row of the list, which is the loading
 * footer, in view.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import global.AppState;
import global.UserInfo;

class PanicBuyingScrollListener implements AbsListView.OnScrollListener
{
	final PanicBuyingFragment owner;

	PanicBuyingScrollListener(PanicBuyingFragment owner)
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
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			if(view.getLastVisiblePosition() == view.getCount() - 1)
			{
				// Paging needs a non-null, non-empty list, hasMore still true, and no load in
				// flight. isLoading is set before the request, so a second idle event cannot send
				// a duplicate.
				if(AppState.panicBuyingList != null && owner.hasMore && !owner.isLoading && AppState.panicBuyingList.size() != 0)
				{
					// The last item's bid must be non-null and non-empty. It is sent with action
					// "DOWN" as the point the next page continues from.
					if(AppState.panicBuyingList.get(AppState.panicBuyingList.size() - 1).get("bid") != null && !AppState.panicBuyingList.get(AppState.panicBuyingList.size() - 1).get("bid").equals(""))
					{
						owner.isLoading = true;
						owner.loadingLayout.setVisibility(View.VISIBLE);
						owner.requestGoodsList(AppState.panicBuyingList.get(AppState.panicBuyingList.size() - 1).get("bid").toString(), UserInfo.userId, "DOWN", null, null, false);
					}
				}
			}
		}
	}
}
