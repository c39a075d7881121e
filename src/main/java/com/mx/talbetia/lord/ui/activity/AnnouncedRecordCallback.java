/*
 * Applies a record-list reply to IRecordsAnnouncedListActivity. It ends the refresh and loading
 * states, decides whether more pages exist, and shows either the rows or the no-data layout.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import app.store.list.PanicBuyingAdapter;
import callback.TaskCallback;
import com.mx.store8899.R;
import cz.ListRequestTask;

/**
 * ONELIST结果：1000时显示行（适配器只建一次），否则停止翻页；第一页没有数据时显示无数据布局
 */
class AnnouncedRecordCallback implements TaskCallback {
    final IRecordsAnnouncedListActivity owner;
    private final ListRequestTask task;
    private final String action;

    AnnouncedRecordCallback(IRecordsAnnouncedListActivity owner, ListRequestTask task, String action) {
        this.owner = owner;
        this.task = task;
        this.action = action;
    }

    @Override
    public void onSuccess() {
        owner.refreshView.onRefreshComplete();
        owner.isLoading = false;
        owner.loadingLayout.setVisibility(View.GONE);
        // Any code other than 1000 means there are no more pages, and the end-of-list text is
        // shown.
        owner.hasMore = task.resultCode == 1000;
        owner.noGoodsText.setVisibility(owner.hasMore ? View.GONE : View.VISIBLE);
        boolean empty = owner.records.size() == 0;
        // Only a first load or refresh with no records shows the no-data layout; an empty "DOWN"
        // page keeps the list visible.
        owner.noDataLayout.setVisibility(empty && !action.equals("DOWN") ? View.VISIBLE : View.GONE);
        owner.refreshView.setVisibility(empty && !action.equals("DOWN") ? View.GONE : View.VISIBLE);
        // The adapter wraps owner.records itself, so later replies only need notifyDataSetChanged.
        if (owner.recordAdapter == null) {
            owner.recordAdapter = new PanicBuyingAdapter(owner, owner.records);
            owner.recordListView.setAdapter(owner.recordAdapter);
        } else {
            owner.recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(owner, owner.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        owner.refreshView.onRefreshComplete();
        owner.loadingLayout.setVisibility(View.GONE);
        // A failure also stops paging until a later reply sets hasMore again.
        owner.noGoodsText.setVisibility(View.VISIBLE);
        owner.hasMore = false;
        owner.isLoading = false;
    }
}
