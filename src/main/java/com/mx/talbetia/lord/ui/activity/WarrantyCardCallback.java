/*
 * Fills the warranty card page from a finished WarrantyCardRequest. On success it builds an
 * adapter over the returned list and shows either the list or the no-card button. On failure it
 * shows the page's empty hint instead.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.store8899.R;

import callback.TaskCallback;
import request.WarrantyCardRequest;

/** 保修卡（UFIXS）回调：有卡时显示列表，没有卡时显示暂无保修卡 */
class WarrantyCardCallback implements TaskCallback {
    final WarrantyCardActivity activity;
    private final WarrantyCardRequest task;

    WarrantyCardCallback(WarrantyCardActivity activity, WarrantyCardRequest task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        // Only code 1000 with a non-empty list counts as having cards. Any other code, a null list
        // or zero items shows the no-card button.
        boolean hasCards = task.resultCode == 1000 && task.collectionList != null && task.collectionList.size() != 0;
        if (hasCards) {
            activity.warrantyItems = task.collectionList;
            activity.adapter = activity.new WarrantyCardAdapter(activity, activity.warrantyItems, activity.from);
            activity.resultListView.setAdapter(activity.adapter);
        }
        activity.resultListView.setVisibility(hasCards ? View.VISIBLE : View.GONE);
        activity.noCardButton.setVisibility(hasCards ? View.GONE : View.VISIBLE);
    }

    /** A failed request shows the page's empty hint. */
    @Override
    public void onFailure() {
        activity.noDataHint.show(activity.findViewById(R.id.warranty_card), R.id.warranty_card, null, 1);
    }
}
