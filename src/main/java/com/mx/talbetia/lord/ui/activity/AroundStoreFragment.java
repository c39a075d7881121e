/*
 * Shows a pull-to-refresh list of nearby stores with a slide-in search bar and a location toggle,
 * and builds the JSON requests that fill the list. onAttach stores the context that onCreateView
 * needs, so attach must come before view creation. onCreateView inflates the main, header and
 * footer views, wires them up in initViews and sends the first request. After that, pull refresh,
 * the search bar animations, the location button and the scroll listener each call requestStores
 * again. The helper listener classes read and write this fragment's package-visible fields, mainly
 * loading, searchExpanded and the search views, and use loading to avoid overlapping requests.
 */
package com.mx.talbetia.lord.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapter.StoreAdapter;
import global.AppState;
import global.UserInfo;
import request.AroundGoodsRequest;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;

import java.util.HashMap;
import java.util.Timer;

public class AroundStoreFragment extends Fragment implements
		View.OnClickListener {
	
	//region Member variables
	InputMethodManager inputMethodManager;
	/**
	 * Set in onAttach and used for the input method service, dialogs, toasts and location lookup,
	 * so it is null until the fragment is attached.
	 */
	Context context;
	
	View mainView; //主 视图
	private View headerView; //headerView
	private View footerView; //footerView
	
	private RelativeLayout titleBar; //我的titleBar
	RelativeLayout searchTitleContainer; //search_title_lay
	ListView listView;
	NewPullToRefreshView refreshView;
	private TextView searchText; //headerView中的TextView
	private TextView locationText; //single_location 按钮
	private RelativeLayout searchReturnButton; //search_return_btn
	private RelativeLayout  leftReturnButton; //left_return_btn
	private RelativeLayout searchTitleLayout; //search_title
	private RelativeLayout leftLocationButton;//左边的定位按钮
	private TextView theTitle;//显示头部title
	private TextView titleName;//我的title_name
	private TextView lineTitle; //我的line_title
	TextView noGoodsText;
	LinearLayout loadingLayout; //加载布局
	private TextView searchButton; //search_btn
	
	private ImageView clearWordButton; //search_clean_word
	EditText searchEdit; //search_edit
	
	/**
	 * True while the search bar is slid into view; ListScrollListener does not page while it is
	 * true, and PullRefreshListener resets it.
	 */
	boolean searchExpanded = false; //是否存在Search Bar
	
	/**
	 * Height of the search_title row, read at click time and used as the slide distance for the
	 * title bar and list animations.
	 */
	private float titleHeight;
	StoreAdapter adapter = null;
	
	/**
	 * Toggled by the location button; when true, requestStores adds longi and lati from AppState
	 * to the request.
	 */
	private boolean locationEnabled = false; //是否加载位置信息
	
	ProgressDialog progressDialog = null; //提示信息框
	/**
	 * Timer that runs DialogDismissTask 2000 ms after showLoadingDialog; it is cancelled and
	 * nulled on pause, on view destruction and before each new dialog, so at most one is pending.
	 */
	private Timer dialogTimer = null;
	
	/**
	 * Each trigger sets this to true before calling requestStores and skips its request while it
	 * is already true; the first request in onCreateView does not set it.
	 */
	boolean loading = false; //是否正在加载数据(确保不能重复加载数据)
	/**
	 * ListScrollListener checks this before paging and loads no further page while it is false.
	 */
	boolean hasMore = true; //是否允许滑动到底部时加载更多
	//endregion
	
	//region Override Methods
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Clearing the shared store list makes ListScrollListener ignore scrolls until new data
		// arrives, and a recreated view starts without the previous adapter.
		AppState.stores = null;
		adapter = null;
		// context comes from onAttach; if it were still null this call would throw a
		// NullPointerException.
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mainView = inflater.inflate(R.layout.home_aroundstore_lay, null); //生成主视图
		headerView = inflater.inflate(R.layout.search_title_bar, null); //生成放在ListView上面的headerView
		footerView = inflater.inflate(R.layout.loading_lay, null);//生成下拉加载更多 的footerView
		// initViews must run before the listener setup below, because it assigns the views those
		// listeners are set on.
		initViews(); //初始化各个View
		// First load: no paging cursor, no keywords and no action, with the please_later message
		// shown over mainView and refresh false.
		requestStores("", "", UserInfo.userId,
				getResources().getString(R.string.please_later), "",
				(ViewGroup) mainView, false);
		
		// 设置下拉刷新的监听器
		refreshView
				.setOnHeaderRefreshListener(new PullRefreshListener(this));
		// 添加按钮点击触发事件
		searchTitleLayout.setOnClickListener(this);
		searchReturnButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		clearWordButton.setOnClickListener(this);
		leftLocationButton.setOnClickListener(this);
		return mainView;
	}

	//存储该Fragment 所依附的Activity作为其Context
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getActivity() returns the activity just passed in, since super.onAttach has already run.
		context = getActivity();
	}

	//停止Timer倒计时任务
	@Override
	public void onPause() {
		if (null != dialogTimer) {
			dialogTimer.cancel();
			dialogTimer = null;
		}
		super.onPause();
	}

	//停止Timer倒计时任务
	@Override
	public void onDestroyView() {
		if (null != dialogTimer) {
			dialogTimer.cancel();
			dialogTimer = null;
		}
		super.onDestroyView();
	}
	
	//响应ViewClick事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回按钮关闭Seach Bar
		case R.id.search_return_btn:
			ViewAnimUtil.animateClick(searchReturnButton, 0.95f);
			// The animation moves the title bar and list from -titleHeight back to 0, which undoes
			// the upward slide made when the bar opened.
			titleHeight = searchTitleLayout.getHeight();
			TranslateAnimation ani = new TranslateAnimation(0.0f, 0.0f,
					-titleHeight, 0.0f);
			ani.setDuration(150);
			// fillAfter keeps both views at the end position of the animation instead of snapping
			// them back.
			ani.setFillAfter(true);
			ani.setAnimationListener(new SearchHideAnimationListener(this));
			titleBar.startAnimation(ani);
			// Both views run the same animation object, so they move together.
			refreshView.startAnimation(ani);
			searchExpanded = false;
			break;
		// 点击搜索按钮
		case R.id.search_btn:
			ViewAnimUtil.animateClick(searchButton, 0.90f);
			String keywords = searchEdit.getText().toString().trim();
			// Empty or whitespace-only input only shows a toast; the bar stays open and no request
			// is sent.
			if (keywords.length() == 0) {
				Toast.makeText(context,
						getResources().getString(R.string.please_enter),
						Toast.LENGTH_SHORT).show();
				return;
			}
			titleHeight = searchTitleLayout.getHeight();
			ani = new TranslateAnimation(0.0f, 0.0f, -titleHeight, 0.0f);
			ani.setDuration(150);
			ani.setFillAfter(true);
			// The trimmed keywords are captured now and sent as the name parameter when the slide
			// ends.
			ani.setAnimationListener(new SearchAnimationListener(this,keywords));
			titleBar.startAnimation(ani);
			refreshView.startAnimation(ani);
			searchExpanded = false;
			break;
		// 清空输入的内容
		case R.id.search_clean_word:
			ViewAnimUtil.animateClick(clearWordButton, 0.95f);
			searchEdit.setText("");
			break;
		// 点击搜索栏，开启Search Bar
		case R.id.search_title:
			titleHeight = searchTitleLayout.getHeight();
			// Slides the title bar and list up from 0 to -titleHeight and, with fillAfter, holds
			// them there while the listener shows the search container.
			ani = new TranslateAnimation(0.0f, 0.0f, 0.0f, -titleHeight);
			ani.setDuration(150);
			ani.setFillAfter(true);
			ani.setAnimationListener(new SearchShowAnimationListener(this));
			titleBar.startAnimation(ani);
			refreshView.startAnimation(ani);
			searchExpanded = true;
			break;
		// 点击位置按钮动态更新数据
		case R.id.left_single_location:
			ViewAnimUtil.animateClick(leftLocationButton, 0.85f);
			if (locationEnabled == false) {
				// 定位要位置权限：未授权时先申请，授权后HomeActivity接着定位
				if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					getActivity().requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
					return;
				}
				// 设备的位置：取有上次位置的定位方式的位置
				LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				// Uses the first enabled provider that has a last known fix; if none has one,
				// AppState keeps its earlier coordinates.
				for (String provider : locationManager.getProviders(true)) {
					Location location = locationManager.getLastKnownLocation(provider);
					if (location != null) {
						AppState.longitude = String.valueOf(location.getLongitude());
						AppState.latitude = String.valueOf(location.getLatitude());
						break;
					}
				}
				// Status "1" selects dialog_message; only "2" selects dialog_message2.
				showLoadingDialog("1");
				locationEnabled = true;
				locationText
						.setBackgroundResource(R.drawable.shop_location);
			} else {
				showLoadingDialog("2");
				locationEnabled = false;
				locationText
						.setBackgroundResource(R.drawable.location_pic);
			}
			// The reload sends no message, no root view and refresh true; if a load is already
			// running it is skipped, but the toggle, icon and dialog above have already changed.
			if (!loading) {
				loading = true;
				requestStores("", "", UserInfo.userId, "", "", null, true);
			}
			break;
		default:
			break;
		}
	}

	//endregion

	/**
	 * 初始化界面所有控件ID,并对各控件进行初始化操作
	 */
	@SuppressLint("NewApi")
	private void initViews() {
		// The footer ids are looked up in footerView, search_title and search_text in headerView,
		// and the rest in mainView, so each lookup must target the view that contains that id.
		loadingLayout = (LinearLayout) footerView
				.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) footerView.findViewById(R.id.noGoods);
		searchTitleLayout = (RelativeLayout) headerView
				.findViewById(R.id.search_title);
		searchText = (TextView) headerView.findViewById(R.id.search_text);
		titleBar = (RelativeLayout) mainView.findViewById(R.id.my_title);
		searchTitleContainer = (RelativeLayout) mainView
				.findViewById(R.id.search_title_lay);
		// The search container starts hidden; SearchShowAnimationListener makes it visible when
		// the bar opens.
		searchTitleContainer.setVisibility(View.GONE);
		searchButton = (TextView) mainView.findViewById(R.id.search_btn);
		searchEdit = (EditText) mainView.findViewById(R.id.search_edit);
		// The edit field starts unfocusable with the keyboard hidden, and the close listeners
		// restore this same state after each slide.
		searchEdit.setFocusable(false);
		searchEdit.setFocusableInTouchMode(false);
		inputMethodManager.hideSoftInputFromWindow(
				searchEdit.getWindowToken(), 0); // 隐藏键盘
		clearWordButton = (ImageView) mainView
				.findViewById(R.id.search_clean_word);
		searchReturnButton = (RelativeLayout) mainView
				.findViewById(R.id.search_return_btn);
		
		leftReturnButton=(RelativeLayout)mainView.findViewById(R.id.left_return_btn);
		leftReturnButton.setVisibility(View.GONE);//默认隐藏左边的返回按钮
		
		theTitle=(TextView)mainView.findViewById(R.id.the_title);
		theTitle.setVisibility(View.GONE);//默认隐藏the title
		
		titleName=(TextView)mainView.findViewById(R.id.title_name);
		titleName.setVisibility(View.VISIBLE);//默认显示我的title_name
		titleName.setText(getResources().getString(R.string.home_around_store_text));
		
		lineTitle=(TextView)mainView.findViewById(R.id.line_title);
		lineTitle.setVisibility(View.GONE);//默认隐藏我的线路title

		leftLocationButton = (RelativeLayout) mainView.findViewById(R.id.left_single_location);
		leftLocationButton.setVisibility(View.VISIBLE);
		locationText = (TextView) mainView.findViewById(R.id.single_location);
		refreshView = (NewPullToRefreshView) mainView
				.findViewById(R.id.aroundStore_PullToRefreshView);
		listView = (ListView) mainView.findViewById(R.id.listView);
		// Because the header and footer are list rows, the tappable search row and the loading
		// footer scroll with the stores.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setOnScrollListener(new ListScrollListener(this));
	}

	/**
	 * Replaces any open progress dialog with a new one whose message depends on status: "2" gives
	 * dialog_message2 and any other value gives dialog_message. It then restarts the single timer
	 * so that DialogDismissTask runs once, 2000 ms later, on the Timer's own thread rather than
	 * the UI thread.
	 */
	private void showLoadingDialog(String status) {
		if (null != progressDialog) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(context);
		if (status.equals("2")) {
			progressDialog.setMessage(getResources().getString(R.string.dialog_message2)	+ "");
		} else {
			progressDialog.setMessage(getResources().getString(R.string.dialog_message) + "");
		}
		progressDialog.show();
		if (null != dialogTimer) {
			dialogTimer.cancel();
			dialogTimer = null;
		}
		dialogTimer = new Timer();
		dialogTimer.schedule(new DialogDismissTask(this), 2000);
	}

	/**
	 * 获取Fragment实例
	 * 
	 * @param index
	 *            fragment的索引
	 * @return fragment
	 */
	public static AroundStoreFragment newInstance(int index) {
		// bundle检索传入数据，用于生成实例
		AroundStoreFragment fragment = new AroundStoreFragment();
		// The index goes into the arguments bundle under the key "index", which Android keeps when
		// the fragment is recreated.
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 加载数据
	 * 
	 * @param length
	 *            加载条件
	 * @param name
	 *            加载条件
	 * @param uid
	 *            加载条件
	 * @param message
	 *            加载(加载中，更新中)
	 * @param action
	 *            加载方式(如"DOWN")
	 * @param rootView
	 *            mainView
	 * @param refresh
	 *            传给请求任务的标志
	 */
	public void requestStores(String length, final String name,
			final String uid, final String message, final String action,
			final ViewGroup rootView, final boolean refresh) {
		// length is the paging cursor, name holds the search keywords and action is either empty
		// or "DOWN" for the next page. Example: a search for "tea" with location on sends request
		// AROUND with a param map holding uid, action "", length "", name "tea", longi and lati.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", uid);
		param.put("action", action);
		param.put("length", length);
		param.put("name", name);
		// Coordinates are added only while locationEnabled is true, using whatever values AppState
		// holds at that moment.
		if (locationEnabled == true) {
			param.put("longi", AppState.longitude);
			param.put("lati", AppState.latitude);
		}

		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("request", "AROUND");
		parameters.put("param", param);
		String jsonString = JsonUtil.toJson(parameters);
		// The task receives the message, context, root view and refresh flag, and
		// ProductListCallback receives both this fragment and the task.
		final AroundGoodsRequest task = new AroundGoodsRequest(
				message, context, rootView,jsonString,refresh);
		task.execute(new ProductListCallback(this, task));
	}
}
