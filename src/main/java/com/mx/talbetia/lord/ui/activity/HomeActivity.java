/*
 * Hosts the main screen: a five-page ViewPager of fragments under a bottom tab bar, plus a sliding
 * drawer, a pull-door advertisement overlay and a gold-drop popup. Tab taps and page swipes both
 * end in selectTab, which restyles the tab bar, so the fragment order built in initPager must
 * match the tab indices 0 to 4 used by TabClickListener and selectTab. onCreate sets pager and
 * audioManager, and onStart and onStop read both, so that setup must come first. Server requests
 * are built as JSON maps keyed by "request" and "param" and sent through task classes whose
 * callbacks receive this activity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.BounceInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.talbetia.lord.common.util.ImageCacheUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.PullDoorView;
import com.mx.talbetia.sdk.jpush.PushUtil;
import com.mx.store8899.R;

import config.AlipayConfig;
import effect.GoldDropView;
import global.AppState;
import global.UserInfo;
import model.DataMap;
import task.AlipayRequestTask;
import task.ServiceRequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 提供APP核心操作的容器
 */
public class HomeActivity extends BaseSlidingFragmentActivity implements View.OnClickListener, HomeFragment.IndexListener, ShoppingCartFragment.OnGoShoppingListener{
	
	/**
	 * 主界面各Fragment被切换时触发的事件监听器
	 */
	private final class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		/**
		 * 主界面各Fragment被切换后触发，主要用于更新底部各选项标签的显示样式
		 */
		@Override
		public void onPageSelected(int index) {
			selectTab(index);
		}
		/***
		 * 主界面各Fragment被切换时触发，主要用于更新滑动菜单的显示模式
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Every case turns off dragging of the sliding menu over the content, so horizontal
			// swipes reach the pager instead of opening the drawer; only page 0 also sets the menu
			// to open from the left, and positions outside 0 to 4 leave the menu unchanged.
			switch (position) {
			case 0:
				slidingMenu.setMode(SlidingMenu.LEFT);
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				break;
			case 1:
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				break;
			case 2:
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				break;
			case 3:
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				break;
			case 4:
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 主界面各Fragment的适配器
	 *
	 */
	public class HomeFragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {
		/**
		 * Holds the very list passed to the constructor, not a copy, so getItem and getCount
		 * always reflect pageFragments as built in initPager.
		 */
		private List<Fragment> fragments;


		public HomeFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		public HomeFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		// 返回指定位置的页面
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment for the position is already
			// attached, so the same instances created in initPager are reused across swipes.
			return fragments.get(position);
		}

		// 返回页面个数
		@Override
		public int getCount() {
			return fragments.size();
		}

		// 销毁指定位置的页面
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The base class detaches the fragment rather than removing it; with the offscreen
			// limit of 4 set in initPager all five pages stay loaded, so swiping alone does not
			// reach this for any of them.
			super.destroyItem(container, position, object);
			switch (position) {
			case 0:		/* 首页 */

				break;
			case 1:		/* 附近 */

				break;
			case 2:		/* VIP */

				break;
			case 3:		/* 购物车 */

				break;
			case 4:		/* 个人中心 */

				break;
			}
		}

		// 页面标题
		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
	}

	/**
	 * Binds one bottom tab to a pager position; both the VIP tab and the middle tab use position
	 * 2.
	 */
	private class TabClickListener implements View.OnClickListener{
		private int tabIndex = 0;
		public TabClickListener(int idx){
			tabIndex = idx;
		}
		@Override
		public void onClick(View v) {
			// Scrolls with animation; if the page really changes, onPageSelected also calls
			// selectTab.
			pager.setCurrentItem(tabIndex, true);
			// Calling selectTab here as well restyles the tabs even when the tapped page is
			// already current, where no page-selected event fires.
			selectTab(tabIndex);
		}		
	}

	/**
	 * 底部选项卡标签
	 */
	private TextView homePageTab;//首页
	private TextView aroundStoreTab;//附近
	private TextView middleColumnTab;//中列图标
	private TextView vipDiscountTab;//VIP
	private TextView shoppingCartTab;//购物车
	private TextView personalCenterTab;//个人中心
	/**
	 * Static so other screens can share it; HtmlGraphicDetailsActivity paints its header with this
	 * value.
	 */
	public static int headerBgColor = 0xccf2f2f2;
	private ViewPager pager;	//页面Fragment容器
	private HomeFragment homeFragment;		//首页
	private EventFragment categoryFragment;		//全部
	private ShoppingCartFragment cartFragment;		//购物车
	private AroundStoreFragment aroundStoreFragment;//附近
	private GoodsListFragment purchaseFragment;//采购
	private PanicBuyingFragment middleColumnFragment;//中列图标
	private ShoppingCartFragment vipFragment;		//VIP
	private MyCenterFragment personalCenterFragment;	//个人中心
	private List<Fragment> pageFragments;	 //页面Fragment列表
	int tabIndex = 0;
	/**
	 * Filled in initAdvertisement with the display height in pixels.
	 */
	int screenHeight = 0;
	ListView listView;
	
	/**
	 * onKeyDown handles the back key only while this is false; initDrawer resets it.
	 */
	Boolean isExiting = false;			//应用退出状态标识

	private String appModule = "";		//模块ID

	private AudioManager audioManager = null;
	/**
	 * The default 10 is replaced in onCreate by the current music volume, read before onStart
	 * mutes the stream; onStop and the exit path in onKeyDown write it back.
	 */
	private int originalVolume = 10;
	
	/***
	 * 设置标签的样式
	 * @param tab
	 * @param logo
	 * @param textColor
	 */
	private void setTabIcon(TextView tab, int logo, int textColor){
		Drawable topDrawable = getResources().getDrawable(logo);
		// setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
		// first; without bounds the icon would not be drawn.
		topDrawable.setBounds(0, 0,
				topDrawable.getMinimumWidth(),
				topDrawable.getMinimumHeight());
		tab.setCompoundDrawables(null, topDrawable,
				null, null);
		tab.setTextColor(textColor);
	}
	
	/***
	 * 设置标签的样式
	 * @param tab
	 * @param logo	标签标题下标识图标
	 * @param textColor
	 * @param newText
	 */
	private void setTabIconAndText(TextView tab, int logo, int textColor,String newText){
		Drawable topDrawable = getResources().getDrawable(logo);
		topDrawable.setBounds(0, 0,
				topDrawable.getMinimumWidth(),
				topDrawable.getMinimumHeight());
		tab.setCompoundDrawables(null, topDrawable,
				null, null);
		tab.setText(newText);
		tab.setTextColor(textColor);
	}
	
	/***
	 * 选中指定索引的选项卡
	 * @param index	选项卡索引
	 */
	private void selectTab(int index){
		//清空所有选项卡的选中状态
		setTabIcon(homePageTab,R.drawable.home_page_log,getResources().getColor(R.color.font_color3));
		setTabIcon(aroundStoreTab,R.drawable.home_around_store_log,getResources().getColor(R.color.font_color3));
		setTabIcon(shoppingCartTab,R.drawable.home_purchase_log,getResources().getColor(R.color.font_color3));
		setTabIcon(personalCenterTab,R.drawable.home_personal_center_log,getResources().getColor(R.color.font_color3));
		// The middle tab shows its state through a background image instead of a top icon and text
		// color, so it is reset and selected with setBackgroundResource.
		middleColumnTab.setBackgroundResource(R.drawable.home_middle_column_log);

		//按照索引值选中指定的选项卡
		switch (index) {
		// Each case swaps in the "2" icon and the color 0xffec0f3e; for example index 3 highlights
		// shoppingCartTab, which sits over the GoodsListFragment page added fourth in initPager.
		case 0:		/* 首页 */
			setTabIcon(homePageTab,R.drawable.home_page_log2,0xffec0f3e);
			break;
		case 1:		/* 附近 */
			setTabIcon(aroundStoreTab, R.drawable.home_around_store_log2, 0xffec0f3e);
			break;		
		case 2:		/* VIP */
			middleColumnTab.setBackgroundResource(R.drawable.home_middle_column_log2);
			break;
		case 3:		/* 购物车 */
			setTabIcon(shoppingCartTab, R.drawable.home_purchase_log2, 0xffec0f3e);  
			break;
		case 4:		/* 个人中心 */
			setTabIcon(personalCenterTab,R.drawable.home_personal_center_log2,0xffec0f3e);
			break;
		}
	}

	/***
	 * 清空全局数据
	 */
	private void clearGlobalData(){
		//首页
		AppState.homeData = null;
		//采集记录
		AppState.pendingData = null;
	}

	/**
	 * Kept in a field so onDestroy can unregister the same instance that registerMessageReceiver
	 * registered.
	 */
	private MessageReceiver messageReceiver;
	/*****
	 * 注册推送接受器broadcast
	 */
	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority only decides delivery order for ordered broadcasts; the registration lasts
		// until onDestroy.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
		registerReceiver(messageReceiver, filter);
	}
	/***
	 * 消息接收器
	 *
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
				String message = intent.getStringExtra("message");
				String extras = intent.getStringExtra("extras");
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + message + "\n");
				if (!PushUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}

	/***
	 * 抽屉式菜单是否打开
	 */
	boolean drawerOpen;
	/**
	 * Resets the exit and drawer flags and hands this activity to both drawer listeners.
	 */
	private void initDrawer() {		
		isExiting = false;
		drawerOpen = false;
		slidingMenu.setOnOpenListener(new DrawerOpenListener(this));
		slidingMenu.setOnClosedListener(new DrawerClosedListener(this));
	}

	/***
	 * 初始化标签切换
	 */
	private void initTabs(){
		homePageTab = (TextView)findViewById(R.id.home_page);
		aroundStoreTab = (TextView)findViewById(R.id.home_event);
		vipDiscountTab = (TextView)findViewById(R.id.home_vip_discount);
		shoppingCartTab = (TextView)findViewById(R.id.home_shopping_cart);
		personalCenterTab = (TextView)findViewById(R.id.home_personal_center);
		middleColumnTab = (TextView)findViewById(R.id.home_middle_column);
		//设置默认显示标签
		setTabIcon(homePageTab, R.drawable.home_page_log2, 0xffec0f3e);		//首页
		
		/* 设置默认显示附近为”附近微社区“时，标签及其标题对应的图标和标题文字*/
		setTabIconAndText(aroundStoreTab,R.drawable.home_around_store_log, getResources().getColor(R.color.font_color3), 
				getResources().getString(R.string.home_around_store_text));
		/* 设置默认显示采购为”采购“，标签及其标题对应的图标和标题文字*/
		setTabIconAndText(shoppingCartTab,R.drawable.home_purchase_log, getResources().getColor(R.color.font_color3), 
				getResources().getString(R.string.home_purchase_text));

		homePageTab.setFocusable(true);

		
		//为各个选项标签绑定事件处理器
		homePageTab.setOnClickListener(new TabClickListener(0));
		aroundStoreTab.setOnClickListener(new TabClickListener(1));
		vipDiscountTab.setOnClickListener(new TabClickListener(2));
		shoppingCartTab.setOnClickListener(new TabClickListener(3));
		personalCenterTab.setOnClickListener(new TabClickListener(4));
		// Points at the same page as the VIP tab, so either tab opens page 2.
		middleColumnTab.setOnClickListener(new TabClickListener(2));

	}
	
	/***
	 * 初始化各个选项标签对应的Fragment
	 */
	private void initPager() {
		//初始化滑动页面
		pager = (ViewPager) findViewById(R.id.vPager);
		//初始化各选项卡页面
		homeFragment = new HomeFragment();
		categoryFragment = new EventFragment();
		cartFragment = new ShoppingCartFragment();
		aroundStoreFragment = new AroundStoreFragment();
		purchaseFragment = new GoodsListFragment();
		vipFragment = new ShoppingCartFragment();
		personalCenterFragment = new MyCenterFragment();
		middleColumnFragment = new PanicBuyingFragment();

		//设置主界面Fragment的事件监听器
		homeFragment.setIndexListener(this);
		vipFragment.setOnGoShoppingListener(this);
		//将各选项卡页面添加到滑动页面
		pageFragments = new ArrayList<Fragment>();

		// The order of adds fixes the page indices: 0 HomeFragment, 1 AroundStoreFragment, 2
		// PanicBuyingFragment, 3 GoodsListFragment, 4 MyCenterFragment.
		pageFragments.add(homeFragment);
		pageFragments.add(aroundStoreFragment);
		pageFragments.add(middleColumnFragment);
		pageFragments.add(purchaseFragment);
		pageFragments.add(personalCenterFragment);

		//初始化滑动页面适配器
		HomeFragmentAdapter fragmentPagerAdapter = new HomeFragmentAdapter(getSupportFragmentManager(), pageFragments);
		//为页面容器绑定滑动页面适配器
		pager.setAdapter(fragmentPagerAdapter);
		//设置页面的缓存页数，采用同时加载4个页面的策略，避免页面切换时的重新加载
		pager.setOffscreenPageLimit(4);
		//设置首页Fragment为默认显示的Fragment
		pager.setCurrentItem(0, true);
		
		//为滑动页面容器绑定事件监听器
		pager.setOnPageChangeListener(new PageChangeListener());
	}

	/***
	 * 主页Fragment正式显示时触发，显示主要发布模块的入口图标
	 */
	@Override
	public void onIndexSelected(int index) {
		// Only index 0 has an action here, which calls showContent; other indices are ignored.
		switch (index) {
		case 0:		/* 内容展示 */
			showContent();
			break;
		default:
			break;
		}
	}

	int touchStartX;
	int touchStartY;

	/***
	 * @param url- 请求链接
	 */
	public void requestService(String url, ViewGroup container) {
		// The body is {"request":"SERVICE","param":{"uid":userId}}; url and container are handed
		// to ServiceRequestTask unchanged, and onCreate passes null for both.
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("uid", UserInfo.userId);

		HashMap<String, Object> requestdata = new HashMap<String, Object>();
		requestdata.put("request", "SERVICE");
		requestdata.put("param", dataMap);

		String postdata = JsonUtil.toJson(requestdata);
		ServiceRequestTask task = new ServiceRequestTask(
				url, this, container, postdata);

		// HomeRequestCallback receives this activity to handle the reply.
		task.execute(new HomeRequestCallback(this));
	}

	/***
	 * 处理从下级页面直接操作底部选项卡时的跳转事件
	 */
	@Override
	public void onTabSelected(int index) {
		// Lets child fragments switch the bottom tab; only index 0, the home page, is handled,
		// moving the pager and restyling the tabs together.
		switch (index) {
		case 0:
			pager.setCurrentItem(0, true);
			selectTab(0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
		// With the timestamp at 0, the first back press always falls outside the 2000 ms window
		// and only shows the hint toast.
		lastBackPressTime = 0;

		//清空全局数据
		clearGlobalData();

		//判断模块
		appModule = AppPreferences.getInstance().getPreferences().getString("appmodule","");

		//初始化所以模块跳转到夺宝页面
		AppPreferences.getInstance().getEditor().putBoolean("goto_indiana",false).commit();
		
		// originalVolume is read here, before onStart first mutes the music stream, so onStop and
		// the exit path can restore the user's level.
		audioManager =  (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	    originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    
		//系统推送信息监听器
		registerMessageReceiver();

		//初始化广告
		initAdvertisement();

		//初始化抽屉
		initDrawer();

		//初始化标签
		initTabs();

		//初始化滑动页面容器
		initPager();

		// clearGlobalData nulled homeData earlier in this method, so the home data request is
		// normally sent on each creation.
		if( AppState.homeData == null ){
			requestService(null,null);	//请求首页数据
		}
	}

	PullDoorView doorAdView;
	private TextView hintText;
	private TextView hintButton;
	/**
	 * Chooses the pull-door advertisement from the JSON saved under "guang_gao", falls back to the
	 * pay-way hint request when there is none, and wires the door's touch handling.
	 */
	private void initAdvertisement(){
		doorAdView = (PullDoorView) findViewById(R.id.myImage);
		hintText = (TextView)findViewById(R.id.tv_hint);
		hintButton = (TextView)findViewById(R.id.btn_hint);
		
		// Fades the hint from transparent to opaque over 1400 ms and back, forever, so one full
		// pulse lasts 2800 ms.
		AlphaAnimation hintAnimation = new AlphaAnimation(0,1);
		hintAnimation.setDuration(1400);
		hintAnimation.setRepeatMode(AlphaAnimation.REVERSE);
		hintAnimation.setRepeatCount(AlphaAnimation.INFINITE);
		hintText.startAnimation(hintAnimation);//提示
		
		String ad = AppPreferences.getInstance().getPreferences().getString("guang_gao","");
		// With no stored ads both the door and its button are hidden, and the pay-way hint is
		// requested only for a user whose token is present and non-empty, since getPayWayData
		// sends that token.
		if(ad == null || ad.equals("") || ad.length() == 0){//本地没有广告
			doorAdView.setVisibility(View.GONE);
			hintButton.setVisibility(View.GONE);
			if (AppState.userInfo != null && AppState.userInfo.get("token")!= null && AppState.userInfo.get("token").length() !=0){
				getPayWayData(doorAdView);//请求支付方式
			}
		}else{
			// AdListParser turns the stored JSON into a map whose "result" entry holds the ad list
			// of DataMap items.
			ArrayList adList = JsonUtil.parse(ad, new AdListParser(this)).get("result");
			if (adList == null || adList.equals("") || adList.size() == 0){
				doorAdView.setVisibility(View.GONE);
				hintButton.setVisibility(View.GONE);
				if (AppState.userInfo != null && AppState.userInfo.get("token")!= null && AppState.userInfo.get("token").length() !=0){
					getPayWayData(doorAdView);//请求支付方式
				}
			}else{
				//随机广告
				int adNumber = (int)(Math.random()* adList.size() + 1);
				// adNumber runs from 1 to the list size, hence the -1 when indexing: with 3 ads
				// and Math.random() of 0.7, 0.7*3+1 = 3.1 truncates to 3 and entry 2 is used. The
				// door is shown only when that ad's iurl image is already in the local cache.
				if (ImageCacheUtil.getCachedImage((String)((DataMap)adList.get(adNumber-1)).get("iurl"),this) != null){
					doorAdView.setBackgroundDrawable(Drawable.createFromPath(ImageCacheUtil.getCachedImage((String)((DataMap)adList.get(adNumber-1)).get("iurl"),this).getPath()));
					doorAdView.setVisibility(View.VISIBLE);
				}else{
					doorAdView.setVisibility(View.GONE);
				}
				//判断第几条有无链接
				if (((DataMap)adList.get(adNumber-1)).get("link") !=null && !((String)((DataMap)adList.get(adNumber-1)).get("link")).equals("")){
					hintButton.setVisibility(View.VISIBLE);
					String link = (String)((DataMap)adList.get(adNumber-1)).get("link");
					hintButton.setOnClickListener(new AdLinkClickListener(this, link));
				}else{
					hintButton.setVisibility(View.GONE);
				}
			}
		}
		// Stores the screen height for the pull-door handling that follows.
		WindowManager manager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;//屏幕高度
		// The bounce interpolator gives the door's scroll a bouncing finish; PullDoorTouchListener
		// gets this Scroller along with the activity.
		Scroller scroller = new Scroller(this, new BounceInterpolator());
		doorAdView.setOnTouchListener(new PullDoorTouchListener(this, scroller));
	}


	private long lastBackPressTime = 0;
	/***
	 * 点击back退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two back presses within 2000 ms exit: a press 1500 ms after the toast exits, while one
		// 2500 ms after shows the toast again and restarts the window.
		if (!isExiting && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {   
			if (System.currentTimeMillis() - lastBackPressTime > 2000){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.again_according_the_exit)+getResources().getString(R.string.app_name),
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			}else{				
				// System.exit ends the process without passing through onStop, so the saved volume
				// is restored here first.
				if( audioManager != null ){
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,originalVolume,0);
				}
				
				// Clears the same flag onCreate clears, so the next launch starts with it false.
				AppPreferences.getInstance().getEditor().putBoolean("goto_indiana",false).commit();
				System.exit(0);
			}
		}else if( (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) ){
			if( audioManager != null ){	//设置静音
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,0,0);
			}
		}else if( (keyCode == KeyEvent.KEYCODE_VOLUME_UP) ){
			if( audioManager != null ){	//设置静音
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,0,0);
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes the back and volume keys, so the system takes no default action
		// for them.
		return true;   
	}

	/**
	 * Ignores requestCode and grantResults and checks the current coarse-location grant, then
	 * repeats the location tap on the nearby page by passing its location view to its onClick.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 附近页定位申请的位置权限：授权（精确或大致位置）后接着定位
		if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			aroundStoreFragment.onClick(aroundStoreFragment.mainView.findViewById(R.id.left_single_location));
		}
	}

	/**
	 * Pairs with registerMessageReceiver in onCreate.
	 */
	@Override
	protected void onDestroy() {
		//解注册
		unregisterReceiver(messageReceiver);		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Shared flag that other classes can read to know whether this screen is in front.
		UserInfo.appInForeground = false;
		// Both fields are set only by showGoldDropPopup, so before the first popup there is
		// nothing to stop or dismiss.
		if( this.goldDropView != null && this.goldDropPopup != null ){
			this.goldDropView.stop();
			this.goldDropPopup.dismiss();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		UserInfo.appInForeground = true;
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Mutes the music stream each time the screen becomes visible; onStop restores
		// originalVolume.
		if( audioManager != null ){	//设置静音
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,0,0);				
		}
		
		// pager was set in initPager during onCreate, which always runs before onStart.
		this.pager.getAdapter().notifyDataSetChanged(); 
	}
	@Override
	protected void onStop() {
		// Undoes the mute from onStart when the screen leaves view.
		if( audioManager != null ){	//恢复原音量
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,originalVolume,0);
		}
		super.onStop();
	}

	/***
	 * 滑动时禁止父容器拦截触摸事件，抬起或取消时恢复
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pager.requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			pager.requestDisallowInterceptTouchEvent(true);
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	PopupWindow goldDropPopup;
	private GoldDropView goldDropView;
	/**
	 * Each call builds a new GoldDropView and PopupWindow and stores them in the fields onPause
	 * uses, shows the popup over the whole screen centred on the anchor's window, and returns it.
	 */
	@SuppressLint("NewApi")
	PopupWindow showGoldDropPopup(View anchor,boolean showCloseBtn){	
		goldDropView = new GoldDropView(this);
		View layout = getLayoutInflater().inflate(R.layout.view_drop_gold_animation,null);
		LinearLayout container = (LinearLayout)layout.findViewById(R.id.container);
		container.addView(goldDropView);		
		// Sets the activity window background to black; nothing in this class changes it back
		// after the popup closes.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));		
		//设置彩球的个数
		goldDropView.setDropCount(16);
		goldDropView.setLayerType(View.LAYER_TYPE_NONE, null);

		//设置掉落彩球的弹出层
		goldDropPopup = new PopupWindow(layout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		goldDropPopup.setBackgroundDrawable(new ColorDrawable( this.getResources().getColor( R.color.half_color ) ));

		// A focusable popup receives key events, so the back key goes to it, and outside touches
		// are allowed to dismiss it.
		goldDropPopup.setOutsideTouchable(true);
		goldDropPopup.setFocusable(true);
		//在指定位置显示弹出框
		goldDropPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		
		//为关闭按钮绑定事件处理器
		layout.findViewById(R.id.btn_ikow).setOnClickListener(new GoldDropCloseListener(this,container));
		
		// Both buttons get the container holding the falling-gold view.
		layout.findViewById(R.id.positiveButton).setOnClickListener(new GoldDropConfirmListener(this,container));
		
		return goldDropPopup;
	}

	/***
	 * @param view 请求完成后用于显示弹出层的视图
	 */
	public void getPayWayData(View view) {
		// AppState.userInfo and its token must be present, as initAdvertisement checks before
		// calling; the body is {"request":"HINT","param":{"uid","token"}}, sent to
		// AlipayConfig.requestUrl, and PayWayCallback receives the task and the view.
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("uid", UserInfo.userId);
		dataMap.put("token", AppState.userInfo.get("token"));

		HashMap<String, Object> requestdata = new HashMap<String, Object>();
		requestdata.put("request", "HINT");
		requestdata.put("param", dataMap);

		String postdata = JsonUtil.toJson(requestdata);
		AlipayRequestTask task = new AlipayRequestTask(
				"", this, null, postdata, AlipayConfig.requestUrl);
		task.execute(new PayWayCallback(this, task, view));
	}
}
