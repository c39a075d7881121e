/*
 * Shows a pull-to-refresh list of panic-buying goods backed by the shared
 * AppState.panicBuyingList, with a footer row for loading state and a gold-drop popup. Each
 * onStart resets paging and requests the first page. Pull-to-refresh repeats that request, and
 * scrolling to the last row asks for the next page with action "DOWN" and the last item's bid.
 * Every list request goes through requestGoodsList, whose ListRequestCallback updates the views
 * and the isLoading and hasMore flags that the listeners read to avoid overlapping loads. A hint
 * request, sent on later starts for logged-in users, opens the popup when it succeeds.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.store.list.PanicBuyingAdapter;
import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;
import global.AppState;
import global.UserInfo;
import config.AlipayConfig;
import effect.GoldDropView;
import cz.ListRequestTask;
import task.AlipayRequestTask;

import java.util.HashMap;

public class PanicBuyingFragment extends Fragment implements View.OnClickListener
{
	private View mainView;
	private View loadingView;
	
	/**
	 * These footer views come from loadingView, not mainView. The request callback and the scroll
	 * listener show and hide them.
	 */
	LinearLayout loadingLayout;
	TextView noGoodsText;
	
	private RelativeLayout leftReturnButton;
	private TextView theTitleView;
	private TextView titleNameView;
	private RelativeLayout rightButton;
	
	/**
	 * Package-private so the listener and callback classes in this package can update these views
	 * directly.
	 */
	RelativeLayout noDataLayout;
	NewPullToRefreshView pullToRefreshView;
	ListView goodsListView;
	PanicBuyingAdapter goodsAdapter;
	
	Context context;
	/**
	 * isLoading blocks a second list request while one is in flight. hasMore becomes false when a
	 * request does not return 1000, which stops scroll paging. onStart resets both flags.
	 */
	boolean isLoading = false;
	boolean hasMore = true;
	
	private GoldDropView goldDropView;
	/**
	 * Set by showGoldDropPopup. It is dismissed by the popup's buttons and by onPause and onStart.
	 */
	PopupWindow animationPopup;
	
	/**
	 * Factory that stores num under the "index" argument key.
	 */
	public static PanicBuyingFragment newInstance(int num) 
	{
		PanicBuyingFragment f = new PanicBuyingFragment();
		Bundle args = new Bundle();
        args.putInt("index", num);
        f.setArguments(args);
		return f;
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
	}
	
	@Override
	public void onPause() 
	{
		// showGoldDropPopup sets both fields together, so this stop and dismiss only happen once a
		// popup has been shown.
		if (goldDropView != null && animationPopup != null) 
		{
			goldDropView.stop();
			animationPopup.dismiss();
		}
		
		super.onPause();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Clearing the shared list and the adapter means the next successful load builds a new
		// adapter instead of notifying one bound to an older list.
		AppState.panicBuyingList = null;
		goodsAdapter = null;
		mainView  = inflater.inflate(R.layout.home_panicbuying_lay, null);
		loadingView = inflater.inflate(R.layout.loading_lay, null);
		
		initViews();
		
		pullToRefreshView.setOnHeaderRefreshListener(new PanicBuyingRefreshListener(this));
		
		return mainView;
	}

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		context = getActivity();
	}
	
	/**
	 * Both layouts must be inflated before this runs. The item click listener receives context,
	 * which onAttach has already set because attach comes before view creation.
	 */
	private void initViews() 
	{
		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) loadingView.findViewById(R.id.noGoods);
		
		leftReturnButton = (RelativeLayout) mainView.findViewById(R.id.left_return_btn);
		leftReturnButton.setVisibility(View.GONE);
		theTitleView = (TextView) mainView.findViewById(R.id.the_title);
		theTitleView.setVisibility(View.GONE);
		titleNameView = (TextView) mainView.findViewById(R.id.title_name);
		titleNameView.setVisibility(View.VISIBLE);
		titleNameView.setText(getResources().getString(R.string.home_panicbuying_text));
		
		rightButton = (RelativeLayout) mainView.findViewById(R.id.right_irannounced);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		
		noDataLayout = (RelativeLayout) mainView.findViewById(R.id.no_data);
		pullToRefreshView = (NewPullToRefreshView) mainView.findViewById(R.id.list_PullToRefreshView);
		goodsListView = (ListView) mainView.findViewById(R.id.goods_list);
		// The loading view is added as a footer, so getCount in the scroll listener includes this
		// row. The last visible position reaches count - 1 only when the footer scrolls into view.
		goodsListView.addFooterView(loadingView);
		goodsListView.setOnScrollListener(new PanicBuyingScrollListener(this));
		goodsListView.setOnItemClickListener(new DrawItemClickListener(context));
	}
	
	/**
	 * Builds a JSON body of the form {request: "ONELIST", param: {bid, uid, action, status: "1"}}
	 * and runs it through ListRequestTask. The callback receives action so it can tell a next-page
	 * request ("DOWN") from a first or refresh load. bid is the last loaded item's bid when paging
	 * and empty otherwise.
	 */
	public void requestGoodsList(String bid, String uid, String action, String error, ViewGroup mainView, boolean plsWait)
	{
		HashMap requestParam = new HashMap();
		requestParam.put("bid", bid);
		requestParam.put("uid", uid);
		requestParam.put("action", action);
		requestParam.put("status", "1");
		
		HashMap requestData = new HashMap();
		requestData.put("request", "ONELIST");
		requestData.put("param", requestParam);
		
		String requestDataStr = JsonUtil.toJson(requestData);
		
		ListRequestTask task = new ListRequestTask(error, context, mainView, requestDataStr, plsWait);
		task.execute(new ListRequestCallback(this, task, action));
	}
	
	/**
	 * Sends a "HINT" request with the user id and the stored token. AppState.userInfo is read
	 * without a null check, so the caller must check it first, as onStart does.
	 */
	public void requestHint(View v)
	{
		HashMap requestParam = new HashMap();
		requestParam.put("uid", UserInfo.userId);
		requestParam.put("token", AppState.userInfo.get("token"));
		
		HashMap requestData = new HashMap();
		requestData.put("request", "HINT");
		requestData.put("param", requestParam);
		
		String requestDataStr = JsonUtil.toJson(requestData);
		
		AlipayRequestTask task = new AlipayRequestTask("", context, null, requestDataStr, AlipayConfig.requestUrl);
		task.execute(new HintRequestCallback(this, task, v));
	}

	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
		
		// Every start resets paging and the shared list, so the request below loads the first page
		// into a fresh adapter. For example, returning from another screen reloads the list from
		// the top.
		noGoodsText.setVisibility(View.GONE);
		isLoading = false;
		hasMore = true;
		AppState.panicBuyingList = null;
		goodsAdapter = null;
		
		requestGoodsList("", UserInfo.userId, "", getResources().getString(R.string.please_later), (ViewGroup) mainView, false);
		
		// A popup still open from an earlier show is stopped and closed here, before the hint
		// request below may open another.
		if (goldDropView != null && animationPopup != null) 
		{
			goldDropView.stop();
			animationPopup.dismiss();
		}
		
		// On the first start the "goto_indiana" flag is false, so it is only set to true. From the
		// next start on the flag is already true, and a user with a non-empty token gets the hint
		// request.
		if (AppPreferences.getInstance().getPreferences().getBoolean("goto_indiana", false)) 
		{
			AppPreferences.getInstance().getEditor().putBoolean("goto_indiana", true).commit();
			if (AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) 
			{
				requestHint(mainView);
			}
		}
		else
		{
			AppPreferences.getInstance().getEditor().putBoolean("goto_indiana", true).commit();
		}
	}
	
	/**
	 * Builds a full-screen popup, centred over view, that holds a gold-drop view with 16 drops.
	 * context is cast to Activity for the inflater and the window, so it must be one. Both buttons
	 * empty the container and dismiss the popup; one of them also opens the records list.
	 */
	@SuppressLint("NewApi")
	PopupWindow showGoldDropPopup(View view, boolean click) 
	{
		goldDropView = new GoldDropView(context);
		View view_gold = ((Activity) context).getLayoutInflater().inflate(R.layout.view_drop_gold_animation, null);
		LinearLayout container = (LinearLayout) view_gold.findViewById(R.id.container);
		container.addView(goldDropView);
		
		((Activity) context).getWindow().setBackgroundDrawable(new ColorDrawable(0xff000000));
		goldDropView.setDropCount(16);
		goldDropView.setLayerType(View.LAYER_TYPE_NONE, null);
		
		animationPopup = new PopupWindow(view_gold, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.half_color));
		animationPopup.setBackgroundDrawable(dw);
		animationPopup.setOutsideTouchable(true);
		animationPopup.setFocusable(true);
		// The popup is focusable and closes on outside touches, and its half_color background sits
		// over the window background set to opaque black above.
		animationPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		view_gold.findViewById(R.id.btn_ikow).setOnClickListener(new RecordsButtonListener(this, container));
		view_gold.findViewById(R.id.positiveButton).setOnClickListener(new CloseDialogListener(this, container));
		
		return animationPopup;
	}
	
	@Override
	public void onActivityCreated(Bundle outState) 
	{
		super.onActivityCreated(outState);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
	    // Plays a click animation on the button, then opens the announced records list.
	    case R.id.right_irannounced:
	        ViewAnimUtil.animateClick(rightButton, 0.85f);
	    	startActivity(new Intent(context, IRecordsAnnouncedListActivity.class));
			break;
		}
	}
}
