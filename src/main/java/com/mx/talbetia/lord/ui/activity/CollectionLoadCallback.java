/*
 * Handles the favourites load for MyCollectionActivity. On code 1000 it builds the list adapter
 * from the task's collectionList and binds it, and on code 1001 it reveals the empty-state button.
 * On failure it calls AddressPicker.show with the collection list and shows a failure toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.AddressPicker;
import com.mx.store8899.R;

import app.store.list.CollectionAdapter;
import callback.TaskCallback;
import request.CollectionRequestTask;

/** 我的收藏商品回调 */
class CollectionLoadCallback implements TaskCallback {
    final MyCollectionActivity activity;
    private final CollectionRequestTask result;

    CollectionLoadCallback(MyCollectionActivity activity, CollectionRequestTask result) {
        this.activity = activity;
        this.result = result;
    }

	@Override
    public void onSuccess() {
        if (result.code == 1000) {
            // The adapter is created only once, so a later successful load leaves the existing
            // adapter and its data unchanged.
            if (activity.collectionAdapter == null) {
                activity.collectionAdapter = new CollectionAdapter(activity,result.collectionList);
                activity.collectionListView.setAdapter(activity.collectionAdapter);
            }
        }
        else if(result.code == 1001){
            activity.emptyButton.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onFailure() {
        new AddressPicker().show(null, R.id.colleciton_layout, result.collectionList, 1);
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
