/*
 * Reloads the first page of records on pull-to-refresh, unless a request is already running.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

/**
 * 下拉刷新：没有请求在进行时重新加载第一页
 */
class AnnouncedRefreshListener implements NewPullToRefreshView.HeaderRefreshListener {
    final IRecordsAnnouncedListActivity owner;

    AnnouncedRefreshListener(IRecordsAnnouncedListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onHeaderRefresh(NewPullToRefreshView view) {
        if (!owner.isLoading) {
            owner.isLoading = true;
            // An empty cursor and action ask for the first page rather than the next one.
            owner.requestRecords("", "", "", null, true);
        }
    }
}
