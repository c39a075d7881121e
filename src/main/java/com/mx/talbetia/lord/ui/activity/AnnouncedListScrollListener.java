/*
 * Starts loading the next page of IRecordsAnnouncedListActivity's records when the list comes to
 * rest with its last row visible.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滑到底部（加载提示行可见）时，以最后一行的bid请求下一页
 */
class AnnouncedListScrollListener implements AbsListView.OnScrollListener {
    final IRecordsAnnouncedListActivity owner;

    AnnouncedListScrollListener(IRecordsAnnouncedListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && owner.records.size() != 0 && owner.hasMore && !owner.isLoading) {
            // Set before the request so that further idle events cannot send the same page twice;
            // AnnouncedRecordCallback clears it.
            owner.isLoading = true;
            owner.loadingLayout.setVisibility(View.VISIBLE);
            // The bid of the last loaded record is the page cursor; the records.size() check above
            // keeps this get in range.
            owner.requestRecords(owner.records.get(owner.records.size() - 1).get("bid").toString(), "DOWN", null, null, false);
        }
    }
}
