/*
 * Pages EventFragment's list. When scrolling stops with the last row, the loading footer, in view,
 * it requests the events after the last one loaded, using that event's id as the cursor and the
 * action DOWN.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import global.UserInfo;

class EventScrollListener implements AbsListView.OnScrollListener {
	final EventFragment fragment;

	EventScrollListener(final EventFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging is checked only when scrolling comes to rest, not on each scroll step.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Listen for scroll to bottom event
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (global.AppState.eventList != null && fragment.hasMore) {
					// Paging needs a non-empty list whose last entry has a non-empty id, since
					// that id is the cursor; otherwise nothing loads.
					if (!fragment.loadingMore && global.AppState.eventList.size() != 0
							&& global.AppState.eventList.get(global.AppState.eventList.size() - 1).get("id") != null
							&& !global.AppState.eventList.get(global.AppState.eventList.size() - 1).get("id").equals("")) {
						// Set before the request so another idle event or a pull-to-refresh cannot
						// start a second load; EventLoadCallback clears it.
						fragment.loadingMore = true;
						fragment.loadingLayout.setVisibility(View.VISIBLE);

						// Load the page after the last event
						fragment.loadEvents(global.AppState.eventList.get(global.AppState.eventList.size() - 1).get("id").toString(), UserInfo.userId, null,
								"DOWN", null, false);
					}
				}
			}

		}
	}
}
