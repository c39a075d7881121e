/*
 * Shows one goods item. onCreate clears the static item and banner state, reads the item id and
 * parent id from the Intent, binds the views and sends an INFO request whose GoodsInfoCallback
 * fills the screen. Banner images go into a ViewPager through ImagePagerAdapter, and a row of dot
 * indicators is kept in step by PageChangeListener; dragging on the last image opens the HTML
 * graphic details. Bottom-bar clicks build JSON requests from goodsId, parentId, UserInfo.userId
 * and the login token (UFA to collect, UCA to add to cart), or open LoginActivity when no token is
 * held. The stock fields purchasable and inventory both start at 0, so cart and buy refuse until
 * something raises them.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import model.DataMap;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;
import global.AppState;
import global.UserInfo;
import config.AlipayConfig;
import info.InfoRequestTask;
import collect.CollectionTask;
import cart.AddToCartTask;
import popup.AttributesPopup;
import share.ShareUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情页
 * 
 */
@SuppressLint("HandlerLeak")
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
	//标题模块
	private RelativeLayout leftReturnButton;//返回按钮
	private RelativeLayout shareButton;//分享按钮布局层
	private TextView titleText;//标题
	private View topBar;
	
	//广告（图片轮换组建）
	ViewPager viewPager;//广告页
	/**
	 * Rebuilt on each loadPageImages call; buildPageIndicators sizes its dot array from this list,
	 * so it needs loadPageImages to have run first.
	 */
	private List<View> pageViews = null;// 滑动的图片集合
	/**
	 * One dot per banner page; PageChangeListener reads its length to find the last page.
	 */
	private ImageView[] pageIndicators;// 分页显示提示点组
	/**
	 * Only ever holds the most recent dot built in buildPageIndicators.
	 */
	private ImageView indicator;// 提示点对象
	ImagePagerAdapter pagerAdapter;
	
	//商品信息
	TextView goodsNameText, priceText, originalPriceText, salesText, 
		 amountText, shopAddressText, warrantyDateText, sendIntegralText,
		 integralPriceText, shopAttributesText;
	RelativeLayout sendIntegralLayout, integralPriceLayout, shopAddressLayout, warrantyLayout, shopAttributesLayout;
	float salePrice = 0, marketPrice = 0, integralCost = 0;
	/**
	 * Two fixed decimals, e.g. 12.5f formats as "12.50" and 3f as "3.00".
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00");
	private TextView graphicDetailsText;//图文详情
	TextView detailInfoText;//商品详情
	private WebView webView;//图文详情要加载url
	/**
	 * Null or empty means a click on the attributes text opens nothing.
	 */
	ArrayList<DataMap<String, String>> shopAttributes = null;//商品属性
	private AttributesPopup attributesPopup;//商品属性列表
	/**
	 * Built in initViews and handed to each AttributesPopup.
	 */
	private Handler handler;
	//底部工具栏
	private RelativeLayout kefuLayout;
	RelativeLayout collectionLayout, addToCartLayout, buyLayout;
	
	//商品id
	String goodsId;
	/**
	 * Replaced in onCreate by the "pid" extra, which is null when the Intent carries none.
	 */
	String parentId = "";
	/**
	 * When empty, the customer-service click falls back to the saved "phone" preference.
	 */
	String servicePhone = "";
	String serviceAddress = "";
	
	//分享要用的数据
	String shareTitle = "";
	String shareContent = "";
	String shareUrl = "";
	
	//可购买商品数量
	float purchasable = 0;
	//库存
	float inventory = 0;
	
	//标签图片
	ImageView soldLabels;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail);
		//清空全局静态变量
		AppState.currentGoods = null;
		// Banner URLs and AppState.currentGoods are static, so they are cleared before the new
		// request. loadPageImages then cannot show the previous item's images. Until currentGoods
		// is set again, the buy button treats this item as not ready and opens LoginActivity.
		AppState.bannerUrls = null;//广告路径数组

		//获取商品id
		Intent intent = getIntent();
		// Also null when the "id" extra is absent; it is sent as the "id" and "gid" request
		// parameters.
		goodsId = intent.getStringExtra("id");
		parentId = intent.getStringExtra("pid");

		//初始化控件
		initViews();

		// UserInfo.userId is read from static state at this moment, not from the Intent.
		requestGoodsInfo(goodsId, UserInfo.userId, parentId);
	}

	/**
	 * 初始化视图组建
	 */
	private void initViews() {
		
		topBar = findViewById(R.id.goods_detail_top);
		// The header colour comes from a static field on HomeActivity.
		topBar.setBackgroundColor(HomeActivity.headerBgColor);
		
		//标题模块
		leftReturnButton = (RelativeLayout)findViewById(R.id.left_return_btn);
		shareButton = (RelativeLayout)findViewById(R.id.right_share_btn);
		shareButton.setVisibility(View.VISIBLE);
		titleText = (TextView)findViewById(R.id.the_title);
		titleText.setText(getResources().getString(R.string.goods_details));
		
		//广告（图片轮换组建）
		viewPager = (ViewPager)findViewById(R.id.viewpager2);
		
		//商品信息
		goodsNameText = (TextView)findViewById(R.id.detail_goods_name);
		priceText = (TextView)findViewById(R.id.detail_price);
		sendIntegralLayout = (RelativeLayout)findViewById(R.id.send_integral_title);
		sendIntegralText = (TextView)findViewById(R.id.detail_send_integral);
		integralPriceLayout = (RelativeLayout)findViewById(R.id.the_integral_price);
		integralPriceText = (TextView)findViewById(R.id.integral_price);
		originalPriceText = (TextView)findViewById(R.id.original_price);
		salesText = (TextView)findViewById(R.id.detail_saled);
		amountText = (TextView)findViewById(R.id.detail_amount);
		shopAddressLayout = (RelativeLayout)findViewById(R.id.shop_adress_lay);
		shopAddressText = (TextView)findViewById(R.id.shop_adress);
		warrantyLayout = (RelativeLayout)findViewById(R.id.warranty_in);
		warrantyDateText = (TextView)findViewById(R.id.warranty_date);
		detailInfoText = (TextView)findViewById(R.id.detail_info);
		shopAttributesLayout = (RelativeLayout)findViewById(R.id.shop_attributes_lay);
		shopAttributesText = (TextView)findViewById(R.id.shop_attributes);
		graphicDetailsText = (TextView)findViewById(R.id.graphic_details);
		
		//底部工具栏
		kefuLayout = (RelativeLayout)findViewById(R.id.kefu);
		collectionLayout = (RelativeLayout)findViewById(R.id.collection);
		addToCartLayout = (RelativeLayout)findViewById(R.id.addto_cart);
		buyLayout = (RelativeLayout)findViewById(R.id.buy);
		
		//标签图片
		soldLabels = (ImageView)findViewById(R.id.sold_labels);
		
		// Collect and add-to-cart start hidden, though their click listeners are still bound
		// below.
		collectionLayout.setVisibility(View.GONE);
		addToCartLayout.setVisibility(View.GONE);
		
		//绑定监听
		leftReturnButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		graphicDetailsText.setOnClickListener(this);
		kefuLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		addToCartLayout.setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		shopAttributesText.setOnClickListener(this);
		
		handler = new GoodsHandler(this);
	}

	/**
	 * 加载图片
	 */
	private void loadImage(String url, ImageView imageView, final ScaleType scaleType) {
		// The callback receives scaleType so the loaded image can be given that scale type.
		MyApplication.getInstance().imageLoader.displayImage(url, imageView, MyApplication.getInstance().displayOptions, new ImageLoadCallback(this, scaleType));
	}

	/**
	 * 加载图文详情
	 */
	@SuppressLint("SetJavaScriptEnabled")
	final void loadWebPage(String parentId, String goodsId) {
		webView = (WebView)findViewById(R.id.gd_webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// URL is baseUrl + parentId + "/id/" + goodsId; e.g. parentId "7" and goodsId "42" give
		// baseUrl + "7/id/42".
		webView.loadUrl(AlipayConfig.baseUrl + parentId + "/id/" + goodsId);
		
	    webView.setWebViewClient(new GoodsWebViewClient(GoodsDetailActivity.this));
	}
	
	/**
	 * 加载广告页
	 */
	final void loadPageImages() {
		// The page list is rebuilt from AppState.bannerUrls, which the INFO reply fills before this
		// runs.
		if(pageViews != null) {
			pageViews = null;
		}
		
		// 将要分页显示的View装入数组中
		pageViews = new ArrayList<View>();
		// AppState.bannerUrls must be non-null here; each URL gets its own ImageView, loaded
		// asynchronously by the image loader.
		for (int i=0; i<AppState.bannerUrls.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ScaleType.FIT_CENTER);
			// 下载图片显示
			loadImage(AppState.bannerUrls.get(i), imageView, ScaleType.FIT_CENTER);
			pageViews.add(imageView);
		}
		// A fresh adapter and listener replace any from an earlier call, so the pager always
		// matches the current list.
		pagerAdapter = new ImagePagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * 创建提示点
	 */
	final void buildPageIndicators() {
		// 索引提示点组
		ViewGroup viewGroup = (ViewGroup) this.findViewById(R.id.viewGroup);
		// ImageView组不为空就移除所有子组件
		if(viewGroup != null) {
			// Clearing old dots first keeps a second call from adding a second row.
			viewGroup.removeAllViews();
		}
		
		if(pageIndicators != null) {
			pageIndicators = null;
		}
		
		// 创建提示点
		pageIndicators = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			indicator = new ImageView(this);			
			// Each dot is 10x10 px with 5 px side margins, so it takes 20 px of width; three pages
			// give a 60 px row.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(10, 10));
			// 提示点水平间距
			params.setMargins(5, 0, 5, 0);
			indicator.setLayoutParams(params);
			
			pageIndicators[i] = indicator;
			// 默认选中第一张图片
			if (i == 0) {
				pageIndicators[i].setBackgroundResource(R.drawable.ad_radio_checked);
			} else {
				pageIndicators[i].setBackgroundResource(R.drawable.ad_radio_normal2);
			}
			// 圆点的佈局
			viewGroup.addView(pageIndicators[i]);
		}
	}

	/**
	 * 商品信息请求网络方法
	 */
	public void requestGoodsInfo(String goodsId, String userId, String parentId) {
		//获取要传入Map集合中的参数
		TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		//获取设备IMEI
		String imeiId = tm.getDeviceId();
		//获取设备手机号码
		String phoneId = tm.getLine1Number();
		// A null or empty line number is sent as "".
		if(phoneId == null || phoneId.equals("")) {
			phoneId = "";
		}
		
		//获取要转为json字符串的集合
		HashMap<String, String> data = new HashMap<String, String>();
        data.put("uid", userId);
        data.put("id", goodsId);
        data.put("pid", parentId);
        data.put("imei", imeiId);
        data.put("phone", phoneId);
        
        //获取要组合成网络请求要发送的json字符串的集合
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Request shape is {"request":"INFO","param":{uid,id,pid,imei,phone}}; the same envelope
        // is used for UFA and UCA below.
        params.put("request", "INFO");
        params.put("param", data);
        String jsonStr = JsonUtil.toJson(params);
        //创建网络请求任务并执行
		InfoRequestTask task = new InfoRequestTask("", this,
				(ViewGroup) findViewById(R.id.detail_layout), jsonStr);
		// The callback is given goodsId so the reply can be tied to this item.
		task.execute(new GoodsInfoCallback(this, goodsId));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()) {
		case R.id.left_return_btn://返回
			ViewAnimUtil.animateClick(leftReturnButton, 0.75f);
			finish();
			break;
		case R.id.right_share_btn:
			ViewAnimUtil.animateClick(shareButton, 0.75f);
			ShareUtil.share(GoodsDetailActivity.this, shareTitle, shareContent,
					shareUrl);
			break;
		case R.id.shop_attributes://商品属性
			ViewAnimUtil.animateClick(shopAttributesText, 0.95f);
			// An empty attribute list makes the click do nothing beyond the animation.
			if(shopAttributes == null || shopAttributes.size() == 0 || shopAttributes.equals("")) {//商品属性为空
				
			} else {//商品属性不为空
				//弹出Popupwindow
				attributesPopup = new AttributesPopup(GoodsDetailActivity.this, handler, shopAttributes, parentId);
				attributesPopup.showAtLocation((View) GoodsDetailActivity.this.findViewById(R.id.detail_layout),
					android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.graphic_details://图文详情
			ViewAnimUtil.animateClick(graphicDetailsText, 0.75f);
			intent = new Intent();
			intent.setClass(this, HtmlGraphicDetailsActivity.class);
			
			String graphicDetails = getResources().getString(R.string.goods_details4);
			// This URL uses UserInfo.userId in the middle segment, whereas loadWebPage uses
			// parentId.
			String graphUrl = AlipayConfig.baseUrl + UserInfo.userId + "/id/" + goodsId;
			intent.putExtra("title", graphicDetails);
			intent.putExtra("strUrl", graphUrl);
			startActivity(intent);
			break;
		case R.id.kefu://客服
			ViewAnimUtil.animateClick(kefuLayout, 0.75f);
			String sAddress = "";
			// Address comes from serviceAddress first, then the "address" entry of
			// AppState.storeInfo, otherwise "".
			if(null != serviceAddress && !serviceAddress.equals("")) {
				sAddress =serviceAddress; 
			} else if(null != AppState.storeInfo && AppState.storeInfo.size() != 0 && null != AppState.storeInfo.get("address") && !AppState.storeInfo.get("address").equals("")) {
				sAddress = AppState.storeInfo.get("address");
			}
			
			String phNum = "";
			// Phone comes from servicePhone first, then the saved "phone" preference with "" as
			// its default.
			if(null != servicePhone && !servicePhone.equals("")) {
				phNum = servicePhone;
			} else {
				phNum = AppPreferences.getInstance().getPreferences().getString("phone", "");
			}
			ViewAnimUtil.callCustomer(GoodsDetailActivity.this, phNum, sAddress);
			break;
		case R.id.collection://收藏
			ViewAnimUtil.animateClick(collectionLayout, 0.75f);
			//用户登录
			if (AppState.userInfo == null || AppState.userInfo.get("token") == null ||AppState.userInfo.get("token").length() == 0) {
				// A missing, null or empty token counts as logged out.
				startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
			} else {//用户已经登录,收藏
				//加载UFA用户数据参数集合
				HashMap<String, String> ufaData = new HashMap<String, String>();
				ufaData.put("uid", UserInfo.userId);
				ufaData.put("gid", goodsId);
				ufaData.put("pid", parentId);
				ufaData.put("token", AppState.userInfo.get("token"));
					
				//要转为json字符串的集合
				HashMap<String, Object> ufaParams = new HashMap<String, Object>();
				ufaParams.put("request", "UFA");
				ufaParams.put("param", ufaData);
				String jsonStr = JsonUtil.toJson(ufaParams);
					
				//网络请求
				CollectionTask task = new CollectionTask("", GoodsDetailActivity.this, 
						(ViewGroup) findViewById(R.id.detail_layout),
						jsonStr);
				// The outcome is handled by CollectionCallback, which is given this activity.
				task.execute(new CollectionCallback(this));
			}
			break;
		case R.id.addto_cart://加入购物车
			ViewAnimUtil.animateClick(addToCartLayout, 0.85f);
			// Checks run in the order purchasable, stock, login; e.g. purchasable 0 shows the
			// toast even to a logged-out user.
			if(purchasable <= 0) {//不可购买 purchasable
				Toast.makeText(GoodsDetailActivity.this, getResources().getString(R.string.canot_add_to_cart), Toast.LENGTH_LONG).show();
			} else if(inventory <= 0) {//库存小于等于0  inventory
				Toast.makeText(GoodsDetailActivity.this, getResources().getString(R.string.inventory), Toast.LENGTH_LONG).show();
			} else if(AppState.userInfo == null || AppState.userInfo.get("token") == null ||AppState.userInfo.get("token").length() == 0) {
				Intent i = new Intent();
				// Only this login path adds the "from" = "goodsDetail" extra; collect and buy open
				// LoginActivity without it.
				i.putExtra("from", "goodsDetail");
				i.setClass(GoodsDetailActivity.this, LoginActivity.class);
				startActivity(i);
			} else {
				//加载UCA用户数据参数集合
				HashMap<String, String> ucaData = new HashMap<String, String>();
				ucaData.put("uid", UserInfo.userId);
				ucaData.put("gid", goodsId);
				ucaData.put("pid", parentId);
				ucaData.put("token", AppState.userInfo.get("token"));
					
				//要转为json字符串的集合
				HashMap<String, Object> ucaParams = new HashMap<String, Object>();
				ucaParams.put("request", "UCA");
				ucaParams.put("param", ucaData);
				String jsonStr = JsonUtil.toJson(ucaParams);
					
				//网络请求
				AddToCartTask task = new AddToCartTask("", GoodsDetailActivity.this, 
						(ViewGroup) findViewById(R.id.detail_layout),
						jsonStr);
				task.execute(new AddToCartCallback(this));
			}
			break;
		case R.id.buy://立即购买
			ViewAnimUtil.animateClick(buyLayout, 0.85f);
			// Buy checks login and AppState.currentGoods before stock, the reverse of add-to-cart. A
			// missing currentGoods sends the user to LoginActivity even when logged in.
			if(AppState.currentGoods != null && AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
				if(purchasable <= 0) {//不可购买 purchasable
					Toast.makeText(GoodsDetailActivity.this, getResources().getString(R.string.not_provide), Toast.LENGTH_LONG).show();
				} else if(inventory <= 0) {//库存小于等于0  inventory
					Toast.makeText(GoodsDetailActivity.this, getResources().getString(R.string.inventory), Toast.LENGTH_LONG).show();
				} else {
                    // Checkout gets "from" = "1" and the item id; finishing here means back from
                    // checkout skips this screen.
                    Intent i = new Intent(GoodsDetailActivity.this, MyCheckOrderActivity.class);
					i.putExtra("from", "1");
					i.putExtra("id", goodsId);
					startActivity(i);
					finish();
				}
			} else {//用户登录
				intent = new Intent();
				intent.setClass(GoodsDetailActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:break;
		}
	}
	
	/**
	 * 滑动的页面监听器
	 */
	final class PageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Kept current by onPageScrollStateChanged so onPageScrolled can tell a drag from a
		 * settle.
		 */
		int scrollState;
		
		@Override
		public void onPageSelected(int position) {
			// Every pass marks position as checked and unmarks any other index. The end state is that
			// only the selected dot is checked.
			for (int i=0; i<pageIndicators.length; i++) {
				pageIndicators[position].setBackgroundResource(R.drawable.ad_radio_checked);
				if (position != i) {
					pageIndicators[i].setBackgroundResource(R.drawable.ad_radio_normal2);
				}
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {			
			// Dragging on the last image, with more than one page, opens the graphic details. A
			// single-image pager never triggers it.
			if(position == pageIndicators.length - 1 && position != 0 && scrollState == ViewPager.SCROLL_STATE_DRAGGING){
				//跳转到图文详情
				Intent intent = new Intent();
				intent.setClass(GoodsDetailActivity.this, HtmlGraphicDetailsActivity.class);
				String graphicDetails = getResources().getString(R.string.goods_details4);
				String graphUrl = AlipayConfig.baseUrl + UserInfo.userId + "/id/" + goodsId;
				intent.putExtra("title", graphicDetails);
				intent.putExtra("strUrl", graphUrl);
				startActivity(intent);
				// once a drag, the calls that follow in it open nothing more
				scrollState = ViewPager.SCROLL_STATE_IDLE;
			}
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			// Reset to IDLE by onPageScrolled after one open, so a single drag does not start the
			// details screen repeatedly.
			scrollState = state;
		}
	}
	
	/**
	 * 填充ViewPager页面的适配器
	 */
	final class ImagePagerAdapter extends PagerAdapter {
		/**
		 * Holds the same list instance passed in by loadPageImages.
		 */
		List<View> pageViews = null;
		
		public ImagePagerAdapter(List<View> pageViews) {
			this.pageViews = pageViews;
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(pageViews.get(position), 0);
			
			// A new click listener is attached each time a page is instantiated, carrying that
			// page's position.
			pageViews.get(position).setOnClickListener(new PageClickListener
					(ImagePagerAdapter.this, position));
			
			// The view itself is the page key, which isViewFromObject matches by identity.
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
