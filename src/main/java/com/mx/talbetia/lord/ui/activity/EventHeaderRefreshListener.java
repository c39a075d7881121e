/*
 * Pull-to-refresh handler for EventFragment. It reloads the first page only when no load is
 * running, and sets loadingMore first; EventLoadCallback clears it.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

import global.UserInfo;

class EventHeaderRefreshListener implements NewPullToRefreshView.HeaderRefreshListener {
	final EventFragment fragment;

	EventHeaderRefreshListener(final EventFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onHeaderRefresh(NewPullToRefreshView view) {
		if (!fragment.loadingMore) {
			fragment.loadingMore = true;
			fragment.loadEvents("", UserInfo.userId, "", "", null, true);
		}
	}

}
