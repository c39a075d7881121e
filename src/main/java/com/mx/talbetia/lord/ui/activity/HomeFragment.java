/*
 * Shows a shop's home screen: a goods list whose header holds a brand image, shortcut buttons, a
 * promotional video WebView, three horizontal product galleries and an event banner, and whose
 * footer shows load-more state. onCreateView measures the screen, inflates the root, header and
 * footer layouts, wires them in initViews, and then fires the ATTR, INDEX and SHOP requests. Each
 * request is a JSON map with a "request" name and a "param" map, and its result goes to a callback
 * built with this fragment. Taps run through HomeClickListener, keyed by an integer action.
 * onResume starts the video and mutes the music stream, and onPause clears the page and restores
 * the volume.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.store.list.GoodsListAdapter;
import model.DataMap;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.NetworkUtil;
import com.mx.talbetia.lord.ui.view.CustomDialog;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.talbetia.sdk.qrcode.activity.BarCodeTestActivity;
import com.mx.store8899.R;
import global.AppState;
import global.UserInfo;
import task.BannerRequest;
import task.MessageListRequest;
import task.ProductRequest;
import task.ActivityDataRequest;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能描述： 主界面的首页
 */
public class HomeFragment extends Fragment {

    /**
     * Set in onAttach, so it is valid from onCreateView onward; onCreateView casts it to Activity
     * to read the display size.
     */
    Context context;

    private View homeView;//主界面View

    private View headerView;//主界面头部View
    private View footerView;//主界面尾部View

    private RelativeLayout qrcodeButton;//二维扫码
    private RelativeLayout searchButton;//搜索按钮
    View titleBar;//顶部栏

    private TextView categoryButton;//分类按钮
    private TextView contactCustomer;//联系客服
    private TextView orderTracking;//订单跟踪
    private TextView myCollection;//我的收藏
    TextView messageBox;//消息盒子
    private TextView todaysRecommendationTitle;//今日推荐
    private TextView hotThisWeekTitle;//本周热销
    private TextView guessYouLikeTitle;//猜你喜欢
    ListView goodsListView;//商品列表
    int scrollPosition;
    Button returnToTopButton;//返回顶部按钮
    ImageView homeHeaderImage;//主页头部图片
    RelativeLayout surfaceViewTitle;//视频标题
    WebView videoWebView;//视频WebView
    Button videoPlayButton;//视频播放按钮
    ProgressBar videoPlayLoading;//视频加载进度

    private RelativeLayout fullScreenButton;//全屏按钮

    TextView noGoodsText;//最后无商品提示

    RelativeLayout eventPicTitle;//活动标题
    ImageView eventPic;//活动图片

    LinearLayout loadingLayout;//加载更多图层

    RelativeLayout todaysRecommendationLayout;//今日推荐商品标题Layout
    RelativeLayout hotThisWeekLayout;//本周热销商品标题Layout
    RelativeLayout guessYouLikeLayout;//猜你喜欢商品标题Layout

    LinearLayout todaysRecommendationGallery;//今日推荐水平ScrollView
    LinearLayout hotThisWeekGallery;//本周热销水平ScrollView
    LinearLayout guessYouLikeGallery;//猜你喜欢水平ScrollView

    ImageView qrcodeIcon;//二维码图标
    ImageView searchEditIcon;//搜索图标
    TextView qrcodeText;//二维码文字
    TextView searchEditText;//搜索图标文字
    TextView homeSearchEdit;//搜索编辑框

    TextView lineTitle;//搜索编辑框的下划线

    boolean loadingMore = false;//是否正在加载更多
    boolean hasMore = true;//是否还有更多数据

    DataMap<String, String> eventInfo = null;//活动广告数据

    GoodsListAdapter goodsAdapter;//商品列表适配器

    /**
     * Scratch buffer used only by the return-to-top action: it is emptied, filled with the first
     * ten shared goods, and then copied back into AppState.homeGoods.
     */
    private ArrayList<DataMap<String, String>> displayedGoods = new ArrayList<DataMap<String, String>>();//返回顶部时保留的商品

    boolean dataReady = false;
    boolean viewReady = false;
    /**
     * When the message box is opened, this list's toString() and size are written to preferences
     * under OLD_MESID and OMESID.
     */
    ArrayList<String> messageIds = new ArrayList<String>();
    boolean messageReady = false;
    boolean bannerLoading = false;//正在加载推荐数据
    boolean shopLoading = false;//正在加载店铺信息
    boolean hasNewMessage = false;//有新消息

    /**
     * Non-null only between initVideo and onPause, so it also marks that a saved volume is waiting
     * to be restored.
     */
    private AudioManager audioManager = null;//声音管理
    /**
     * Music stream volume read just before muting; onPause writes it back.
     */
    private int savedVolume = 0;//静音前的音量

    /**
     * Drives the header heights: 16:9 for the brand image and video area, 2:5 for the event
     * picture; e.g. 1080 gives 1080*9/16 = 607 (integer division drops .5) and 1080*2/5 = 432.
     */
    private int screenWidth;//主界面宽度
    int screenHeight;//主界面高度

    /**
     * Read from the "appmodule" preference in onCreateView; the event banner compares it against
     * exact two-value strings.
     */
    private String appModule = "";

    /**
     * Stores position in the arguments bundle under "index".
     */
    public static HomeFragment newInstance(int position) {

        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("index", position);
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * 首页各按钮的点击事件
     */
    class HomeClickListener implements View.OnClickListener {

        /**
         * Replaced by the constructor argument; a value with no matching case falls to default and
         * the tap does nothing.
         */
        private int action = 100;
        final HomeFragment homeFragment = HomeFragment.this;

        public HomeClickListener(int action) {
            this.action = action;
        }

        /**
         * The clicked view v is not read; the action fixed when the listener was registered picks
         * the branch, so one class serves every button with values 0 to 13.
         */
        @Override
        public void onClick(View v) {
            switch (action) {
                case 0://分类
                    // Without a listener set through setIndexListener, a category tap neither
                    // animates nor switches tabs.
                    if (indexListener != null) {
                        ViewAnimUtil.animateClick(categoryButton, .75F);
                        indexListener.onIndexSelected(0);
                    }

                    break;
                case 1://二维码
                    ViewAnimUtil.animateClick(qrcodeButton, .75F);
                    Intent scanIntent = new Intent(context, BarCodeTestActivity.class);//二维扫码
                    startActivity(scanIntent);
                    break;
                case 2://搜索
                    // Both the search box and the search button register action 2, so both animate
                    // whichever one was tapped.
                    ViewAnimUtil.animateClick(homeSearchEdit, .95F);
                    ViewAnimUtil.animateClick(searchButton, .95F);
                    Intent intent = new Intent();
                    intent.setClass(context, SearchActivity.class);
                    startActivity(intent);
                    break;
                case 3://品牌故事接口
                    ViewAnimUtil.animateClick(homeHeaderImage, .95F);
                    // The brand page opens only after the shared home data has been loaded; before
                    // that a reminder toast is shown.
                    if (AppState.homeData != null && !AppState.homeData.equals("")) {
                        Intent brandIntent = new Intent(context, BrandActivity.class);
                        startActivity(brandIntent);
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.toast_reminder_colourful6), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 4://联系客服

                    ViewAnimUtil.animateClick(contactCustomer, .85F);
                    // The phone number comes from the "phone" preference, defaulting to empty; the
                    // address is null until the shared home data exists.
                    String phone = AppPreferences.getInstance().getPreferences().getString("phone", "");
                    ViewAnimUtil.callCustomer(context, phone, AppState.homeData == null ? null : AppState.homeData.get("address"));

                    break;
                case 5://订单跟踪
                    ViewAnimUtil.animateClick(orderTracking, .85F);
                    // Logged in means a non-null, non-empty "token" in the shared user info;
                    // otherwise the login screen opens with from=home.
                    if (AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
                        Intent orderIntent = new Intent();
                        orderIntent.setClass(context, MyOrderActivity.class);
                        startActivity(orderIntent);
                    } else {
                        Intent loginIntent = new Intent();
                        loginIntent.putExtra("from", "home");
                        loginIntent.setClass(context, LoginActivity.class);
                        startActivity(loginIntent);
                    }
                    break;
                case 6://我的收藏
                    // Despite the field name, the logged-in path opens the shopping cart screen,
                    // with the same token check and login fallback as order tracking.
                    ViewAnimUtil.animateClick(myCollection, .85F);
                    if (AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
                        Intent cartIntent = new Intent(context, ShoppingCartActivity.class);
                        startActivity(cartIntent);
                    } else {
                        Intent loginIntent = new Intent();
                        loginIntent.putExtra("from", "home");
                        loginIntent.setClass(context, LoginActivity.class);
                        startActivity(loginIntent);
                    }
                    break;
                case 7://消息盒子
                    ViewAnimUtil.animateClick(messageBox, .85F);
                    // Saving the current ids and their count before opening the box records what
                    // was present when the user last looked; the icon is then reset to the plain
                    // message drawable.
                    AppPreferences.getInstance().getEditor().putString("OLD_MESID", messageIds.toString()).commit();
                    AppPreferences.getInstance().getEditor().putString("OMESID", String.valueOf(messageIds.size())).commit();
                    applyIconAndColor(messageBox, R.drawable.the_message_box_log, getResources().getColor(R.color.font_color));
                    Intent messageIntent = new Intent();
                    messageIntent.setClass(context, MessageBoxActivity.class);
                    startActivity(messageIntent);
                    break;
                case 8://今日推荐
                    ViewAnimUtil.animateClick(todaysRecommendationTitle, .9F);
                    Intent recommendationIntent = new Intent();
                    // All three gallery titles open the same list screen with from=2; only "attr"
                    // ("1", "2" or "3") and the title string tell them apart.
                    recommendationIntent.putExtra("from", 2);
                    recommendationIntent.putExtra("name", getResources().getString(R.string.todays_recommendation));
                    recommendationIntent.putExtra("attr", "1");
                    recommendationIntent.setClass(context, CommonGoodsListActivity.class);
                    startActivity(recommendationIntent);
                    break;
                case 9://本周热销
                    ViewAnimUtil.animateClick(hotThisWeekTitle, .9F);
                    Intent hotIntent = new Intent();
                    hotIntent.putExtra("from", 2);
                    hotIntent.putExtra("name", getResources().getString(R.string.hot_this_week));
                    hotIntent.putExtra("attr", "2");
                    hotIntent.setClass(context, CommonGoodsListActivity.class);
                    startActivity(hotIntent);
                    break;
                case 10://猜你喜欢
                    ViewAnimUtil.animateClick(guessYouLikeTitle, .9F);
                    Intent guessIntent = new Intent();
                    guessIntent.putExtra("from", 2);
                    guessIntent.putExtra("attr", "3");
                    guessIntent.putExtra("name", getResources().getString(R.string.guess_you_like));
                    guessIntent.setClass(context, CommonGoodsListActivity.class);
                    startActivity(guessIntent);
                    break;
                case 11://返回顶部
                    // Removing the list from itself empties it.
                    displayedGoods.removeAll(displayedGoods);
                    hideReturnToTop();
                    // Copies the first ten entries back into the shared list. This expects
                    // AppState.homeGoods to hold at least ten entries when the button is shown.
                    // hasMore is reset afterwards so that scrolling can load further pages again.
                    for (int i = 0; i < 10; i++) {
                        displayedGoods.add(AppState.homeGoods.get(i));
                    }
                    // The shared list object is kept and only its contents are replaced, so
                    // anything holding that reference now sees just the ten copied items.
                    AppState.homeGoods.removeAll(AppState.homeGoods);
                    AppState.homeGoods.addAll(displayedGoods);
                    hasMore = true;
                    noGoodsText.setVisibility(View.GONE);
                    goodsAdapter.notifyDataSetChanged();
                    // Position 0 is the list header, so this jumps back to the brand image.
                    goodsListView.setSelection(0);
                    break;
                case 12://活动详情
                    ViewAnimUtil.animateClick(eventPicTitle, .95F);
                    // Nothing happens until event data has been loaded and is non-empty.
                    if (eventInfo != null && eventInfo.size() != 0 && !eventInfo.equals("")) {

                        // Any two distinct values out of 1, 2 and 3, in either order, open the
                        // event list; e.g. "2,3" goes there, while "1" or "1,2,3" falls through to
                        // the single-event path.
                        if (appModule != null && appModule.length() != 0 &&
                                (appModule.equals("1,2") || appModule.equals("2,1")
                                        || appModule.equals("2,3") || appModule.equals("3,2")
                                        || appModule.equals("1,3") || appModule.equals("3,1"))) {

                            Intent eventIntent = new Intent();
                            eventIntent.setClass(context, EventListActivity.class);
                            startActivity(eventIntent);

                        } else {
                            // The single-event path needs a non-empty "aid"; without one the tap
                            // is ignored.
                            if (eventInfo.get("aid") != null && eventInfo.get("aid").length() != 0 && !eventInfo.get("aid").equals("")) {

                                Intent eventIntent = new Intent();
                                eventIntent.setClass(context, EventActivity.class);
                                eventIntent.putExtra("id", eventInfo.get("aid").toString());
                                startActivity(eventIntent);
                            }

                        }
                    }
                    break;
                case 13://播放宣传视频

                    ViewAnimUtil.animateClick(videoPlayButton, .9F);
                    // The video address comes from the "video" preference; with an empty value or
                    // no WebView the tap does nothing.
                    String url = AppPreferences.getInstance().getPreferences().getString("video", "");
                    if (videoWebView != null && url != null && !url.equals("")) {
                        // When online, the play button is swapped for the spinner and the page
                        // loads straight away; when offline, a confirm dialog lets the user cancel
                        // or load anyway.
                        if (NetworkUtil.isNetworkAvailable()) {
                            videoPlayButton.setVisibility(View.GONE);
                            videoPlayLoading.setVisibility(View.VISIBLE);
                            videoWebView.loadUrl(url);
                        } else {
                            CustomDialog.ConfirmDialogBuilder builder = new CustomDialog.ConfirmDialogBuilder(context);
                            builder.setMessage(getResources().getString(R.string.wifi_not_open));
                            // 设置取消操作
                            builder.setNegativeButton(
                                    getResources().getString(R.string.cancel),
                                    new DismissDialogListener(this));
                            // 设置确认操作
                            builder.setPositiveButton(
                                    getResources().getString(R.string.determine),
                                    new LoadUrlDialogListener(this, url));
                            builder.create().show();
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to its
     * minimum size and placed above the text. colorId is a resolved color value, since callers
     * pass getColor results.
     */
    void applyIconAndColor(TextView textView, int resId, int colorId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setTextColor(colorId);
    }

    /**
     * 加载图片
     *
     * @param imagePath 图片路径
     * @param imageView 图片控件
     */
    void loadImage(String imagePath, ImageView imageView, ImageView.ScaleType scaleType) {
        // 使用ImageLoader显示图片
        MyApplication
                .getInstance()
                .imageLoader
                .displayImage(
                        imagePath,
                        imageView,
                        MyApplication.getInstance().displayOptions,
                        new ImageScaleTypeListener(this, scaleType));
    }

    /********
     * 初始化布局文件值
     ***********/
    private void initViews() {
        // Must run after homeView, headerView and footerView are inflated; views are looked up in
        // whichever of the three roots holds them.
        titleBar = homeView.findViewById(R.id.home_page_title);//顶部栏

        qrcodeButton = (RelativeLayout) homeView.findViewById(R.id.right_qrcode_btn);//二维扫码
        searchButton = (RelativeLayout) homeView.findViewById(R.id.left_search_btn);//搜索

        qrcodeIcon = (ImageView) homeView.findViewById(R.id.qrcode_btn);//二维码图标
        searchEditIcon = (ImageView) homeView.findViewById(R.id.search_edit_btn);//搜索图标
        qrcodeText = (TextView) homeView.findViewById(R.id.qrcode_btn_text);//二维码文字
        searchEditText = (TextView) homeView.findViewById(R.id.search_edit_text);//搜索图标文字
        homeSearchEdit = (TextView) homeView.findViewById(R.id.home_search_edit);//搜索编辑框

        lineTitle = (TextView) homeView.findViewById(R.id.line_title);//搜索编辑框的下划线

        // The bar and each of its parts start at zero alpha, so at the top of the list the header
        // image shows through the title bar.
        titleBar.setBackgroundColor(Color.argb(0, 255, 255, 255));//透明
        lineTitle.getBackground().setAlpha(0);//透明
        homeSearchEdit.setTextColor(Color.argb(0, 167, 169, 172));//透明
        qrcodeText.setTextColor(Color.argb(0, 32, 31, 31));//透明
        searchEditText.setTextColor(Color.argb(0, 32, 31, 31));//透明
        qrcodeIcon.setAlpha(0);//透明
        searchEditIcon.setAlpha(0);//透明

        pullRefreshView = (NewPullToRefreshView) homeView.findViewById(R.id.main_pull_refresh_view);//刷新控件
        goodsListView = (ListView) homeView.findViewById(R.id.goods_ListView);//商品列表
        returnToTopButton = (Button) homeView.findViewById(R.id.return_to_top);//返回顶部按钮

        homeHeaderImage = (ImageView) headerView.findViewById(R.id.home_header_imag);//主页头部图片
        ViewGroup.LayoutParams lp = homeHeaderImage.getLayoutParams();
        // Example: on a screen 720 wide the header image is 720*9/16 = 405 high.
        lp.height = screenWidth * 9 / 16;
        homeHeaderImage.setLayoutParams(lp);

        categoryButton = (TextView) headerView.findViewById(R.id.category_btn);//分类
        contactCustomer = (TextView) headerView.findViewById(R.id.contact_customer);//联系客服
        orderTracking = (TextView) headerView.findViewById(R.id.order_tracking);//订单跟踪
        myCollection = (TextView) headerView.findViewById(R.id.my_collection);//我的收藏
        messageBox = (TextView) headerView.findViewById(R.id.the_message_box);//消息盒子
        todaysRecommendationTitle = (TextView) headerView.findViewById(R.id.todays_recommendation_title);//今日推荐
        hotThisWeekTitle = (TextView) headerView.findViewById(R.id.hot_this_week_title);//本周热销
        guessYouLikeTitle = (TextView) headerView.findViewById(R.id.guess_you_like_title);//猜你喜欢

        surfaceViewTitle = (RelativeLayout) headerView.findViewById(R.id.surfaceView_title);//视频的标题
        videoWebView = (WebView) headerView.findViewById(R.id.video_webView);//视频WebView


        // The video area and WebView get the same 16:9 height as the brand image, so swapping
        // their visibility in onResume keeps the header size unchanged.
        ViewGroup.LayoutParams layoutParams = surfaceViewTitle.getLayoutParams();
        layoutParams.height = screenWidth * 9 / 16;
        surfaceViewTitle.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams webViewLayoutParams = videoWebView.getLayoutParams();
        webViewLayoutParams.height = screenWidth * 9 / 16;
        videoWebView.setLayoutParams(webViewLayoutParams);

        fullScreenButton = (RelativeLayout) headerView.findViewById(R.id.to_full_screen);//视频全屏按钮
        videoPlayButton = (Button) headerView.findViewById(R.id.video_playBtn);//视频播放按钮
        videoPlayLoading = (ProgressBar) headerView.findViewById(R.id.video_playBtn_load);//视频加载进度

        // The full-screen listener is given the fragment so it can reach the video fields.
        fullScreenButton.setOnClickListener(new VideoClickListener(this));//视频全屏按钮的监听

        todaysRecommendationLayout = (RelativeLayout) headerView.findViewById(R.id.todays_recommendation_lay);//今日推荐商品标题Layout
        hotThisWeekLayout = (RelativeLayout) headerView.findViewById(R.id.hot_this_week_lay);//本周热销商品标题Layout
        guessYouLikeLayout = (RelativeLayout) headerView.findViewById(R.id.guess_you_like_lay);//猜你喜欢商品标题Layout

        todaysRecommendationGallery = (LinearLayout) headerView.findViewById(R.id.todays_recommendation_gallery);//每日推荐水平ScrollView
        hotThisWeekGallery = (LinearLayout) headerView.findViewById(R.id.hot_this_week_gallery);//本周热销水平ScrollView
        guessYouLikeGallery = (LinearLayout) headerView.findViewById(R.id.guess_you_like_gallery);//猜你喜欢水平ScrollView

        eventPicTitle = (RelativeLayout) headerView.findViewById(R.id.event_pic_title);//活动标题
        eventPic = (ImageView) headerView.findViewById(R.id.event_pic);//活动图片
        ViewGroup.LayoutParams ep = eventPic.getLayoutParams();
        // Example: on a screen 720 wide the event picture is 720*2/5 = 288 high.
        ep.height = screenWidth * 2 / 5;
        eventPic.setLayoutParams(ep);

        loadingLayout = (LinearLayout) footerView.findViewById(R.id.loading_lay);//加载更多图层
        noGoodsText = (TextView) footerView.findViewById(R.id.noGoods);//最后无商品提示

        categoryButton.setOnClickListener(new HomeClickListener(0));//分类的监听
        qrcodeButton.setOnClickListener(new HomeClickListener(1));//二维码的监听
        searchButton.setOnClickListener(new HomeClickListener(2));//搜索按钮
        homeSearchEdit.setOnClickListener(new HomeClickListener(2));//搜索编辑框

        homeHeaderImage.setOnClickListener(new HomeClickListener(3));//品牌故事

        contactCustomer.setOnClickListener(new HomeClickListener(4));//联系客服
        orderTracking.setOnClickListener(new HomeClickListener(5));//订单跟踪
        myCollection.setOnClickListener(new HomeClickListener(6));//我的收藏
        messageBox.setOnClickListener(new HomeClickListener(7));//消息盒子
        todaysRecommendationTitle.setOnClickListener(new HomeClickListener(8));//今日推荐
        hotThisWeekTitle.setOnClickListener(new HomeClickListener(9));//本周热销
        guessYouLikeTitle.setOnClickListener(new HomeClickListener(10));//猜你喜欢
        returnToTopButton.setOnClickListener(new HomeClickListener(11));//返回顶部
        eventPicTitle.setOnClickListener(new HomeClickListener(12));//活动图片
        videoPlayButton.setOnClickListener(new HomeClickListener(13));//视频播放按钮

        // Header and footer are added before this code sets any adapter; older ListView versions
        // reject addHeaderView after setAdapter. The header also shifts every goods row down by
        // one list position.
        goodsListView.addHeaderView(headerView);//商品列表ListView增加headerView

        // 底部显示loding界面
        goodsListView.addFooterView(footerView);
        // The scroll listener is given the fragment so it can reach the title-bar views that start
        // transparent above.
        goodsListView.setOnScrollListener(new HeaderScrollAlphaListener(this));

    }


    /**
     * 初始化视频
     *
     * @param url
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initVideo(String url) {

        // 启用JavaScript
        videoWebView.getSettings().setJavaScriptEnabled(true);
        // 关闭内置缩放控件
        videoWebView.getSettings().setBuiltInZoomControls(false);
        // 允许缩放
        videoWebView.getSettings().setSupportZoom(true);

        // The video starts by itself only when the network is available; otherwise the play button
        // stays visible for a manual start.
        if (NetworkUtil.isNetworkAvailable()) {
            videoPlayButton.setVisibility(View.GONE);
            videoPlayLoading.setVisibility(View.VISIBLE);
            videoWebView.loadUrl(url);
        } else {
            videoPlayButton.setVisibility(View.VISIBLE);
            videoPlayLoading.setVisibility(View.GONE);
        }


        // 静音操作，先获得AudioManager对象控制声音
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Because onPause restores the volume and clears audioManager, each resume reads the
        // user's real volume again rather than the zero set on the previous resume.
        if (audioManager != null) {
            // This sets the device's music stream volume to zero, not just this page's volume, until
            // onPause puts back the volume kept here. Flags 0 means no volume UI is shown.
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }

        // 设置WebViewClient
        videoWebView.setWebViewClient(new HomeWebViewClient(this));

        // 设置WebChromeClient
        videoWebView.setWebChromeClient(new ProgressWebChromeClient(this));
    }


    /**
     * 隐藏返回列表顶部按钮
     */
    final void hideReturnToTop() {

        // Fades the button from fully opaque to transparent over 500 ms; the end listener gets the
        // fragment.
        AnimatorSet animSet = new AnimatorSet();

        animSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(returnToTopButton, "alpha", new float[]{1.0F, 0.0F})});
        animSet.setDuration(500L).start();

        animSet.addListener(new HideOnAnimationEndListener(this));
    }

    @Override
    public void onResume() {
        // Each resume resets the header to the brand image with the video area hidden; the video
        // is initialised only when the "video" preference holds an address.
        surfaceViewTitle.setVisibility(View.GONE);
        homeHeaderImage.setVisibility(View.VISIBLE);
        String url = AppPreferences.getInstance().getPreferences().getString("video", "");
        if (url != null && !url.equals("") && url.length() != 0) {//判断视频播放地址
            initVideo(url);//初始化视频
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        // Loading about:blank stops whatever the video page was playing, after history, form data
        // and cache are cleared.
        if (videoWebView != null) {
            videoWebView.clearHistory();
            videoWebView.clearFormData();
            videoWebView.clearCache(true);
            videoWebView.loadUrl("about:blank");
        }
        // Nulling the manager after restoring keeps a second onPause from writing the volume
        // again.
        if (audioManager != null) {//恢复原音量
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            audioManager = null;
        }
        super.onPause();
    }


    NewPullToRefreshView pullRefreshView;

    private IndexListener indexListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Clearing the shared goods and the adapter means a recreated view starts with no list
        // until the INDEX request fills it again.
        AppState.homeGoods = null;
        goodsAdapter = null;
        videoWebView = null;

        // Relies on onAttach having stored the hosting activity in context.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Kept for the event banner's routing choice.
        appModule = AppPreferences.getInstance().getPreferences().getString("appmodule", "");

        homeView = inflater.inflate(R.layout.home_page_lay, null);

        headerView = inflater.inflate(R.layout.home_headlan_lay, null);
        footerView = inflater.inflate(R.layout.loading_lay, null);
        initViews();

        // The three requests run independently, so their callbacks may finish in any order; only
        // INDEX gets a loading message and the root view as its container.
        loadAttrData(UserInfo.userId, null, false);//获取每日推荐、本周热售、猜你喜欢数据

        loadIndexData("", UserInfo.userId, "", getResources().getString(R.string.please_later), ((ViewGroup) homeView), false);//获取所有活动和商品列表

        loadShopData(UserInfo.userId, null, false);//获取店铺信息


        // The pull-down listener is given the fragment so it can call back into its loaders.
        pullRefreshView.setOnHeaderRefreshListener(new StoreHeaderRefreshListener(this));

        return homeView;
    }

    //获取消息列表
    public void loadHomeList() {

        // MLIST request: uid is always sent, and the token only when the user is logged in; the
        // callback receives the fragment and the task.
        HashMap<String, Object> param = new HashMap<String, Object>();

        param.put("uid", UserInfo.userId);
        if (AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
            param.put("token", AppState.userInfo.get("token"));
        }

        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("request", "MLIST");
        data.put("param", param);

        String json = JsonUtil.toJson(data);
        MessageListRequest task = new MessageListRequest("", context, null, json);
        task.execute(new MessageBadgeCallback(this, task));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getActivity() returns the activity just attached, so this matches the activity argument.
        context = getActivity();
    }

    /**
     * 功能描述：适配首页水平Scrollview中数据
     */
    public void fillGallery(Context con, final ArrayList<DataMap<String, Object>> dataMaps,
                            LinearLayout gallery) {

        // Clearing first makes a refill replace the gallery rather than append to it.
        gallery.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(con);

        for (int i = 0; i < dataMaps.size(); i++) {

            // Inflated with the gallery as parent so layout params apply, but not attached;
            // addView at the end of the loop attaches it.
            View itemLayout = inflater.inflate(R.layout.horizontal_scrollview_layout_item, gallery, false);

            RelativeLayout itemRoot = (RelativeLayout) itemLayout.findViewById(R.id.item_lay);//item_lay
            ImageView goodsImage = (ImageView) itemLayout.findViewById(R.id.goods_image);//商品Image
            TextView goodsName = (TextView) itemLayout.findViewById(R.id.goods_content);//商品Name
            TextView goodsPrice = (TextView) itemLayout.findViewById(R.id.price);//商品price

            //商品Image
            if (dataMaps != null && dataMaps.get(i).get("picture") != null
                    && dataMaps.get(i).get("picture").toString().length() != 0
                    && !dataMaps.get(i).get("picture").toString().equals("")) {
                loadImage(dataMaps.get(i).get("picture").toString(), goodsImage, ImageView.ScaleType.FIT_CENTER);

            }
            //商品Name
            if (dataMaps != null && dataMaps.get(i).get("name") != null
                    && dataMaps.get(i).get("name").toString().length() != 0
                    && !dataMaps.get(i).get("name").toString().equals("")) {
                goodsName.setText(dataMaps.get(i).get("name").toString());
            }

            //商品Price
            //jifen 0 价格正常
            if (dataMaps != null && dataMaps.get(i).get("jifen") != null
                    && dataMaps.get(i).get("jifen").toString().length() != 0
                    && Float.parseFloat(dataMaps.get(i).get("jifen").toString()) == 0) {
                //dprice   0 原价
                //dprice   !=0 折扣价
                if (dataMaps != null && dataMaps.get(i).get("dprice") != null
                        && dataMaps.get(i).get("dprice").toString().length() != 0
                        && Float.parseFloat(dataMaps.get(i).get("dprice").toString()) != 0) {

                    goodsPrice.setText(con.getResources().getString(R.string.currency_symbol) + dataMaps.get(i).get("dprice").toString());

                }
                //商品原价
                else if (dataMaps != null && dataMaps.get(i).get("price") != null
                        && dataMaps.get(i).get("price").toString().length() != 0
                        && !dataMaps.get(i).get("price").toString().equals("")) {

                    goodsPrice.setText(con.getResources().getString(R.string.currency_symbol) + dataMaps.get(i).get("price").toString());

                }
            }
            //jifen==1 兑换商品  balance 消耗的积分
            else if (dataMaps != null && dataMaps.get(i).get("jifen") != null
                    && dataMaps.get(i).get("jifen").toString().length() != 0
                    && Float.parseFloat(dataMaps.get(i).get("jifen").toString()) == 1) {

                if (dataMaps != null && dataMaps.get(i).get("balance") != null
                        && dataMaps.get(i).get("balance").toString().length() != 0
                        && !dataMaps.get(i).get("balance").toString().equals("")) {

                    goodsPrice.setText(dataMaps.get(i).get("balance").toString() + "\t" + con.getResources().getString(R.string.the_integral));
                }

            }

            // The listener gets the whole list and index i, so it reads item i when tapped rather
            // than copying values now.
            itemRoot.setOnClickListener(new GoodsDetailClickListener(this, dataMaps, i, itemLayout, con));

            gallery.addView(itemLayout);
        }
    }


    /**
     * Needed for the category button, which does nothing while this is null.
     */
    public void setIndexListener(IndexListener indexListener) {
        this.indexListener = indexListener;
    }

    /**
     * Implemented by the host to switch to the tab at the given index; the category button passes
     * 0.
     */
    public static interface IndexListener {
        public abstract void onIndexSelected(int index);
    }


    @Override
    public void onStart() {
        super.onStart();

        final String phoneAccount = AppPreferences.getInstance().getPreferences()
                .getString("phone_account", "");

        // An int preference keyed by the stored phone account name selects the alternate cart
        // icon, but only while a login token is present; otherwise the plain icon is used, with
        // the same text color in both cases.
        if (AppPreferences.getInstance().getPreferences().getInt(phoneAccount, 0) != 0
                && AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
            applyIconAndColor(myCollection, R.drawable.home_shoppingcart_log2,
                    getResources().getColor(R.color.font_color3));
        } else {
            applyIconAndColor(myCollection, R.drawable.home_shoppingcart_log,
                    getResources().getColor(R.color.font_color3));
        }

        // The message list is requested again on every start, not only on first creation.
        loadHomeList();

    }


    /**
     * 加载店铺信息
     */
    public void loadShopData(String uid, ViewGroup container, boolean clearCache) {

        // SHOP request carrying only uid; clearCache is passed through to the task.
        HashMap<String, Object> param = new HashMap<String, Object>();

        param.put("uid", uid);

        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("request", "SHOP");
        data.put("param", param);

        String json = JsonUtil.toJson(data);

        ActivityDataRequest task = new ActivityDataRequest("", context, container, json, clearCache);
        task.execute(new ActivityDataCallback(this, task));
    }


    /**
     * 加载活动和商品列表
     */
    public void loadIndexData(String lastId, String uid, String action, String loadingMsg,
                              ViewGroup container, boolean clearCache) {

        // The first call from onCreateView sends empty id and action values.
        HashMap<String, Object> param = new HashMap<String, Object>();

        param.put("uid", uid);
        // lastId is sent under "id" and action under "action".
        param.put("id", lastId);
        param.put("action", action);

        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("request", "INDEX");
        data.put("param", param);

        String json = JsonUtil.toJson(data);

        ProductRequest task = new ProductRequest(loadingMsg, context, container, json, clearCache);
        // The callback also receives clearCache in addition to the fragment and task.
        task.execute(new HomeGoodsListCallback(this, task, clearCache));
    }

    /**
     * 加载每日推荐、本周热销、猜你喜欢数据
     */
    public void loadAttrData(String uid, ViewGroup container, boolean clearCache) {

        // ATTR request carrying only uid; its result feeds the recommendation, weekly hot and
        // guess-you-like sections.
        HashMap<String, Object> param = new HashMap<String, Object>();

        param.put("uid", uid);

        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("request", "ATTR");
        data.put("param", param);

        String json = JsonUtil.toJson(data);

        BannerRequest task = new BannerRequest("", context, container, json, clearCache);
        task.execute(new BannerCallback(this, task));
    }


    @Override
    public void onDestroyView() {
        // The WebView is detached from its parent before destroy(), since a WebView should be out
        // of the view hierarchy when it is destroyed.
        if (videoWebView != null && surfaceViewTitle != null) {
            surfaceViewTitle.removeView(videoWebView);
            videoWebView.destroy();
        }
        super.onDestroyView();
    }

}
