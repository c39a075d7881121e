/*
 * Shows the event list screen. On view creation it clears the shared AppState.eventList, builds
 * the views and starts the first load. loadEvents wraps the id, user id and action in a JSON body
 * marked ACTIVITY and runs an EventRequest, whose outcome goes to EventLoadCallback.
 * Pull-to-refresh and reaching the list bottom both call loadEvents again, and both use
 * loadingMore so that only one load runs at a time. hasMore stops bottom paging after a failed or
 * non-1000 load.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.EventAdapter;
import global.UserInfo;
import task.EventRequest;

import com.mx.talbetia.lord.common.util.AddressPicker;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.store8899.R;

import java.util.HashMap;
import java.util.Map;

public class EventFragment extends Fragment {
	AddressPicker dataHelper;
	View rootView;
	Context context;
	private RelativeLayout leftReturnButton;
	private TextView theTitleView, titleNameView;
	private View loadingView;
	boolean loadingMore = false;
	boolean hasMore = true;
	LinearLayout loadingLayout;
	TextView noGoodsView;
	NewPullToRefreshView refreshView;
	ListView eventListView;
	EventAdapter eventAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Resetting the adapter makes EventLoadCallback build a new one on the first successful
		// load, rather than notifying an adapter left over from an earlier view.
		global.AppState.eventList = null;
		this.eventAdapter = null;
		this.rootView = inflater.inflate(R.layout.home_event, null);
		// The footer is inflated on its own and attached to the list in initViews.
		this.loadingView = inflater.inflate(R.layout.loading_lay, null);
		initViews();
		// Only this first load passes a wait message and the root view; refresh and paging loads
		// pass null for the view.
		loadEvents("", UserInfo.userId, getResources().getString(R.string.please_later), "", (ViewGroup) rootView, false);

		refreshView.setOnHeaderRefreshListener(new EventHeaderRefreshListener(this));
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView in the fragment lifecycle, so context is set before
		// loadEvents and the callbacks read it.
		this.context = getActivity();
	}


	private void initViews() {
		this.loadingLayout = (LinearLayout) this.loadingView.findViewById(R.id.loading_lay);
		this.noGoodsView = (TextView) this.loadingView.findViewById(R.id.noGoods);
		this.noGoodsView.setText(getResources().getString(R.string.event_hasbeen_loaded));
		this.leftReturnButton = (RelativeLayout) this.rootView.findViewById(R.id.left_return_btn);
		this.leftReturnButton.setVisibility(View.GONE);
		this.theTitleView = (TextView) this.rootView.findViewById(R.id.the_title);
		this.theTitleView.setVisibility(View.GONE);
		this.titleNameView = (TextView) this.rootView.findViewById(R.id.title_name);
		this.titleNameView.setVisibility(View.VISIBLE);
		this.titleNameView.setText(getResources().getString(R.string.event));
		this.refreshView = (NewPullToRefreshView) this.rootView.findViewById(R.id.home_event_refresh_view);
		this.eventListView = (ListView) this.rootView.findViewById(R.id.event_listview);
		// The footer sits after the last event. EventScrollListener shows loadingLayout while
		// paging, and EventLoadCallback hides it again.
		this.eventListView.addFooterView(this.loadingView);

		// Bottom-of-list paging is driven by this listener; the pull-to-refresh listener is
		// attached after the first load starts.
		this.eventListView.setOnScrollListener(new EventScrollListener(this));
	}

	/**
	 * Get Fragment and setting param
	 *
	 * @return A new instance of fragment EventFragment.
	 */
	public static EventFragment newInstance(int position) {
		EventFragment fragment = new EventFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", position);
		fragment.setArguments(bundle);
		return fragment;

	}

	/**
	 * id is the last loaded event's id when paging and empty for a fresh load. action is DOWN for
	 * paging and empty otherwise. message and view go to EventRequest, and refresh marks a
	 * pull-to-refresh load.
	 */
	public void loadEvents(final String id, final String userId, final String message, final String action, ViewGroup view,
			boolean refresh) {
		// Created lazily because EventLoadCallback calls show on it after every load,
		// success or failure.
		if (null == this.dataHelper) {
			this.dataHelper = new AddressPicker();
		}
		// For a page after event 42 the body is
		// {"request":"ACTIVITY","param":{"id":"42","uid":userId,"action":"DOWN"}}. Key order may
		// vary because HashMap is unordered.
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", id);
		param.put("uid", userId);
		param.put("action", action);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("request", "ACTIVITY");
		params.put("param", param);

		String restParams = JsonUtil.toJson(params);
		EventRequest request = new EventRequest(message, this.context, view, restParams, refresh);
		// The request is handed to its own callback so that onSuccess can read its resultCode.
		request.execute(new EventLoadCallback(this, request));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
