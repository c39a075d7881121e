/*
 * Applies an EventRequest outcome to EventFragment. It ends the refresh animation, binds or
 * refreshes the adapter on a 1000 result, sets hasMore, clears loadingMore and hides the footer.
 * Both paths finish with dataHelper.show.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import callback.TaskCallback;
import task.EventRequest;

import com.mx.store8899.R;

class EventLoadCallback implements TaskCallback {
	final EventFragment fragment;
	private final EventRequest request;

	EventLoadCallback(EventFragment fragment, EventRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public void onSuccess() {

		fragment.refreshView.onRefreshComplete();
		// Refresh data
		if (request.resultCode == 1000) {
			fragment.hasMore = true;
			fragment.noGoodsView.setVisibility(View.GONE);

			// The adapter is bound to AppState.eventList as it is at this moment, and later
			// successes only notify it.
			if (fragment.eventAdapter == null) {
				fragment.eventAdapter = new adapter.EventAdapter(fragment.context, global.AppState.eventList);
				fragment.eventListView.setAdapter(fragment.eventAdapter);
			} else {
				fragment.eventAdapter.notifyDataSetChanged();
				// After a later load, the list scrolls by 90 pixels over 500 milliseconds.
				fragment.eventListView.smoothScrollBy(90, 500);
			}
		} else {
			// A non-1000 code stops bottom paging until a later load succeeds, and shows the
			// footer's noGoods text.
			fragment.hasMore = false;
			fragment.noGoodsView.setVisibility(View.VISIBLE);
		}
		fragment.loadingMore = false;
		fragment.loadingLayout.setVisibility(View.GONE);

		// show runs after every load with the current AppState.eventList, which is null
		// until a load fills it.
		fragment.dataHelper.show(fragment.rootView, R.id.home_event_lay, global.AppState.eventList, 1);
	}

	@Override
	public void onFailure() {
		fragment.refreshView.onRefreshComplete();
		Toast.makeText(fragment.context, fragment.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		// Pull-to-refresh still works after a failure, because its listener checks only
		// loadingMore and not hasMore.
		fragment.hasMore = false;
		fragment.loadingMore = false;
		fragment.loadingLayout.setVisibility(View.GONE);
		fragment.noGoodsView.setVisibility(View.VISIBLE);

		fragment.dataHelper.show(fragment.rootView, R.id.home_event_lay, global.AppState.eventList, 1);
	}
}
