/*
 * Builds a home screen with a discount tab and, only when the stored JF preference parses to 1000,
 * an integral tab. Each tab has a pull-to-refresh list, a shared loading footer and a scroll
 * listener that pages further. The listeners and callbacks work on this fragment's package fields,
 * such as the hasMore and loading flags and the footer layouts. They also use the lists in
 * AppState, which onCreateView clears. onAttach must run first, because context feeds the tab
 * inflation and every request.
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
import android.widget.TabHost;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.store8899.R;

import java.util.HashMap;

import app.store.list.GoodsListAdapter;
import app.store.list.HomeGoodsAdapter;
import global.AppState;
import global.UserInfo;
import task.FilterListRequest;
import task.HomeListRequest;

public class HomeDiscountFragment extends Fragment{
	
	Context context;
	
    private View discountTabTitle;
    private View integralTabTitle;
    private View integralTitleBar;
    
    //discount
    private View discountContent;
    private View integralContent;
    ListView discountListView;
    GoodsListAdapter discountGoodsAdapter;
    private View loadingView;
    LinearLayout loadingLayout;
    TextView noGoodsText;
    private View discountView;
    /**
     * Set only in onCreateView from the JF preference; it decides whether any integral field is
     * ever assigned.
     */
    private boolean hasIntegral = false;

    // refresh
    NewPullToRefreshView discountRefreshView;
    /**
     * Shared with the scroll listener: hasMore allows paging, and loading blocks a second request
     * while one runs.
     */
    boolean discountHasMore = true;
    boolean discountLoading = false;
    
    //integral
    ListView integralListView;
    HomeGoodsAdapter integralGoodsAdapter;
    NewPullToRefreshView integralRefreshView;
    boolean integralHasMore = true;
    boolean integralLoading = false;
    LinearLayout integralLoadingLayout;
    TextView integralNoGoodsText;
    
    public static HomeDiscountFragment newInstance(int index) {
    	HomeDiscountFragment fragment = new HomeDiscountFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }
    

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Clears the shared lists and adapters so a recreated view starts from an empty first
		// page.
		AppState.discountGoods = null;
		AppState.integralGoods = null;
		discountGoodsAdapter = null;
		integralGoodsAdapter = null;
		// The value is parsed as a double and truncated. "1000.0" gives 1000 and enables the
		// integral tab, while "999.9" gives 999 and does not; a non-numeric value throws.
		String jf = AppPreferences.getInstance().getPreferences().getString("JF", "");
		if (jf != null && !jf.equals("")) {
			int integral =  Double.valueOf(jf).intValue();
			if(integral == 1000){
				hasIntegral = true;
			}
		}
		loadingView = inflater.inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) loadingView.findViewById(R.id.noGoods);
		discountView = inflater.inflate(R.layout.home_discount_lay, null);
		
		TabHost tabHost = (TabHost)this.discountView.findViewById(R.id.tabhost);
		tabHost.setup();
		
		//初始化discount的导航label；
		discountTabTitle = LayoutInflater.from(context).inflate(R.layout.tabhost_title, null);
		TextView discountTitle = (TextView) discountTabTitle.findViewById(R.id.tab_label);
		discountTitle.setText(getResources().getString(R.string.home_discount_text));
		
		//初始化integral的导航label；
		integralTabTitle = LayoutInflater.from(context).inflate(R.layout.tabhost_title, null);
		TextView integralTitle = (TextView) integralTabTitle.findViewById(R.id.tab_label);
		integralTitle.setText(getResources().getString(R.string.home_integral_text));
		
		//加载discount的内容；
		this.discountContent = inflater.inflate(R.layout.home_discount2, tabHost.getTabContentView());
		tabHost.addTab(tabHost.newTabSpec("tab1")
                .setIndicator(discountTabTitle)
                .setContent(R.id.home_discount));
		
		if (hasIntegral) {
			//加载integral的内容；
			this.integralContent = inflater.inflate(R.layout.home_integral, tabHost.getTabContentView());
			tabHost.addTab(tabHost.newTabSpec("tab2")
	                .setIndicator(integralTabTitle)
	                .setContent(R.id.home_integral));
		}else{
			// With only the discount tab present, its label takes the plain font colour.
			discountTitle.setTextColor(getResources().getColor(R.color.font_color));
		}
		
		discountListView = (ListView) this.discountContent.findViewById(R.id.old_goods_listview);
		discountRefreshView = (NewPullToRefreshView) this.discountContent.findViewById(R.id.main_pull_refresh_view2);
				
		// The integral views exist only inside the integral layout, so they stay null without that
		// tab.
		if (hasIntegral) {
			integralTitleBar = this.integralContent.findViewById(R.id.home_integral_title);
			integralTitleBar.setVisibility(View.GONE);
			integralRefreshView = (NewPullToRefreshView) this.integralContent.findViewById(R.id.main_pull_refresh_view_integral);
			integralListView = (ListView) this.integralContent.findViewById(R.id.integral_goods_listview);
			// 一个视图只能有一个父视图，积分列表用自己的加载布局
			View integralLoadingView = inflater.inflate(R.layout.loading_lay, null);
			integralLoadingLayout = (LinearLayout) integralLoadingView.findViewById(R.id.loading_lay);
			integralNoGoodsText = (TextView) integralLoadingView.findViewById(R.id.noGoods);
			integralListView.addFooterView(integralLoadingView);
			// 加载更多
			integralListView.setOnScrollListener(new IntegralScrollListener(this));
		}
		
		// Older Android versions accept a footer only before setAdapter, and the adapter is still
		// null at this point.
		discountListView.addFooterView(loadingView);
		// 加载更多
		discountListView.setOnScrollListener(new DiscountScrollListener(this));
		//加载数据
		this
		.loadDiscountGoods("",
				UserInfo.userId, "",
				getResources().getString(R.string.please_later),
				(ViewGroup)discountContent, false);
		
		// 下拉刷新
		discountRefreshView.setOnHeaderRefreshListener(new ActivityHeaderGuardRefreshListener(this));
		if (hasIntegral) {
				this.loadIntegralGoods("", UserInfo.userId, "", getResources().getString(R.string.please_later), (ViewGroup)integralContent, false);
			integralRefreshView.setOnHeaderRefreshListener(new ActivityHeaderRefreshListener(this));			
		}
        return discountView;
	}
	
	
	 /**
	  * Wraps id, uid and action in a map under request DGLIST, serialises it to JSON, and runs a
	  * HomeListRequest whose HomeListCallback receives this fragment and the task.
	  */
	 public void loadDiscountGoods(String lastId, String uid, String action,
				String msg, ViewGroup root, boolean loadMore) {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("id", lastId); // 商品id
			param.put("uid", uid); // 用户ID
			param.put("action", action); // 用户操作
			HashMap<String, Object> data = new HashMap<String, Object>();

			data.put("request", "DGLIST");
			data.put("param", param);

			String json = JsonUtil.toJson(data);

			HomeListRequest task = new HomeListRequest(msg, context, root,
					json, loadMore);
			task.execute(new HomeListCallback(this, task));
		}

	 /**
	  * Same request shape under JLIST, run through FilterListRequest and FilterListCallback.
	  */
	 public void loadIntegralGoods(String lastId, String uid, String action,
				String msg, ViewGroup root, boolean loadMore) {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("id", lastId); // 商品id
			param.put("uid", uid); // 用户ID
			param.put("action", action); // 用户操作
			HashMap<String, Object> data = new HashMap<String, Object>();

			data.put("request", "JLIST");
			data.put("param", param);

			String json = JsonUtil.toJson(data);

			FilterListRequest task = new FilterListRequest(msg, context, root,
					json, loadMore);
			task.execute(new FilterListCallback(this, task));
		}

	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onCreateView and both load methods read this field.
		this.context = getActivity();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}
	

}
