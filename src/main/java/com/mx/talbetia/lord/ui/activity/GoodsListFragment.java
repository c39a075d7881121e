/*
 * Shows the purchase goods page. It keeps a list and a grid, each inside its own pull-to-refresh
 * container, plus a title-bar button that switches between them. onCreateView clears the shared
 * goods cache, builds the views and sends the first "PEOBUY" request through requestGoods, whose
 * result goes to a GoodsLoadCallback. The scroll and header-refresh listeners are built around
 * this fragment. Package access lets them and the callback reach the views, adapter and loading
 * flags. context is set in onAttach, which runs before onCreateView, so the first request already
 * has it.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.store.list.GoodsAdapter;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;

import global.AppState;
import global.UserInfo;
import task.GoodsListTask;

import java.util.HashMap;
import java.util.Map;

public class GoodsListFragment extends Fragment implements View.OnClickListener{

	/**
	 * Footer row inflated from loading_lay. initViews also takes the loading layout and the
	 * no-goods text from it.
	 */
	private View loadingView;

	private View rootView;
	Context context;
	private RelativeLayout leftReturnBtn;
	private TextView theTitle;
	private TextView titleName;

	private RelativeLayout singleDoubleRowLayout;
	private TextView singleDoubleRowIcon;
	/**
	 * False means single-row list mode. onClick flips it on each tap of the row-mode button.
	 */
	private boolean isDoubleRow = false;
	
	ListView listView;
	GridView gridView;	
	NewPullToRefreshView listRefreshView;
	NewPullToRefreshView gridRefreshView;
	
	GoodsAdapter goodsAdapter;
		
	boolean isLoadingMore= false;
	boolean hasMore= true;		
	
	LinearLayout loadingLayout;
	TextView noGoodsText;

	
	
	/**
	 * Builds an instance whose argument bundle holds index under the int key "index".
	 */
	public static GoodsListFragment newInstance(int index){
		GoodsListFragment fragment = new GoodsListFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Must run after rootView and loadingView are inflated, since every lookup goes through one of
	 * them. The back button and the plain title are hidden, and the named title is shown in their
	 * place.
	 */
	@SuppressWarnings("deprecation")
	private void initViews(){
		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
		
		noGoodsText = (TextView) loadingView.findViewById(R.id.noGoods);
		
		leftReturnBtn = (RelativeLayout) rootView.findViewById(R.id.left_return_btn);
		leftReturnBtn.setVisibility(View.GONE);
		
		theTitle = (TextView) rootView.findViewById(R.id.the_title);
		theTitle.setVisibility(View.GONE);
		
		titleName = (TextView)rootView.findViewById(R.id.title_name);
		titleName.setVisibility(View.VISIBLE);
		
		titleName.setText(getResources().getString(R.string.home_purchase_text));
		
		
		singleDoubleRowLayout = (RelativeLayout) rootView.findViewById(R.id.right_single_double_row);
		singleDoubleRowLayout.setVisibility(View.VISIBLE);
		singleDoubleRowIcon = (TextView) rootView.findViewById(R.id.single_double_row);

		listRefreshView = (NewPullToRefreshView)rootView.findViewById(R.id.purchase_PullToRefreshView);
		listView = (ListView)rootView.findViewById(R.id.purchase_goods_list);
		
		gridRefreshView = (NewPullToRefreshView)rootView.findViewById(R.id.purchase_PullToRefreshView2);
		gridView = (GridView)rootView.findViewById(R.id.purchase_goods_grid);
		
		// Only the list gets the loading footer, since GridView has no footer support.
		listView.addFooterView(loadingView);

		// Each view gets its own listener instance, both tied to this fragment.
		listView.setOnScrollListener(new LoadMoreScrollListener(this));  //list listener
		gridView.setOnScrollListener(new LoadMoreScrollListener(this)); //grid listener
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.home_purchase_lay,null);
		
		// reset cached goods data and adapter so the list is loaded again
		AppState.goodsList = null;
		goodsAdapter = null;
		
		loadingView = inflater.inflate(R.layout.loading_lay, null);
		
		initViews();
		
		// The first load sends an empty goods id and action with the current user id. The root
		// view is the prompt container and pullLoad is false.
		requestGoods("", UserInfo.userId, "", getResources().getString(R.string.please_later), (ViewGroup)rootView, false);		

		
		listRefreshView.setOnHeaderRefreshListener(new PullRefreshLoadListener(this));   //刷新功能;
		gridRefreshView.setOnHeaderRefreshListener(new PullRefreshLoadListener(this));
		
		singleDoubleRowLayout.setOnClickListener(this);
		
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getActivity() is the activity just attached, so context is the host used for later
		// tasks.
		context = getActivity();
	}
	
	/**
	 * Sends request "PEOBUY", with goodsId sent as "id", userId as "uid" and action as
	 * "action". GoodsLoadCallback receives the result.
	 */
	public void requestGoods(String goodsId,
			String userId,
			String action,
			String promptInfo,
			ViewGroup viewGroupLayout,
			boolean pullLoad){
		// For the first load the body nests this map under "param", as
		// {"request":"PEOBUY","param":{"id":"","uid":<userId>,"action":""}}. Key order can vary
		// because HashMap is used.
		Map<String,String> userMap = new HashMap<String,String>();
		userMap.put("id", goodsId);
		userMap.put("uid", userId);
		userMap.put("action", action);
		
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("request", "PEOBUY");
		param.put("param", userMap);
		
		String params = JsonUtil.toJson(param);	
		// The callback gets the task itself so it can read that task's fields once it completes.
		GoodsListTask task = new GoodsListTask(promptInfo, context, viewGroupLayout, params, pullLoad);
		task.execute(new GoodsLoadCallback(this, task));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}



	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.right_single_double_row:  //设置单双排
			    ViewAnimUtil.animateClick(singleDoubleRowLayout, 0.85f);
				// isDoubleRow and the icon flip on every tap, but the containers swap only once
				// goodsAdapter exists. Mode 2 shows the grid and mode 1 the list.
				if(isDoubleRow == false){
					isDoubleRow = true;
					singleDoubleRowIcon.setBackgroundResource(R.drawable.single_pic);
					if(goodsAdapter != null){
						goodsAdapter.setDisplayMode(2);
						listRefreshView.setVisibility(View.GONE);
						gridRefreshView.setVisibility(View.VISIBLE);									
					}					
				}  else {
					isDoubleRow = false;
					singleDoubleRowIcon.setBackgroundResource(R.drawable.double_row_pic);
					if(goodsAdapter != null){
						goodsAdapter.setDisplayMode(1);
						listRefreshView.setVisibility(View.VISIBLE);
						gridRefreshView.setVisibility(View.GONE);						
					}				
				}

				// 最后设上单双排状态
				if(goodsAdapter != null){
					goodsAdapter.notifyDataSetChanged();
				}
					
				break;
			default:
			    break;
		}
	}
		
}
