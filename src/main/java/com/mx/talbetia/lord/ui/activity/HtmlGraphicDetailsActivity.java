/*
 * Shows an H5 page in the layout's WebView under a header bar with a back button and a title, both
 * taken from the title and strUrl intent extras. onCreate only binds views and reads the extras;
 * the page is loaded in onStart, and onPause wipes the WebView history, form data and cache, so
 * each return to the screen reloads the page from the start. The header button and the back key
 * both step back through WebView history before finishing.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;

/***
 * 显示图文详情页面
 *
 */
public class HtmlGraphicDetailsActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    /**
     * 页面布局中头部栏目
     */
    private View goodsDetailTop;
    /***
     * 详情页面：显示返回按钮
     */
    private RelativeLayout leftReturnButton;
    /***
     * 显示页面标题名称
     */
    private TextView titleView;
    private RelativeLayout detailLayout;
    // H5界面地址
    private String pageUrl;
    // 页面名称
    private String pageTitle;


    /***
     * 加载页面
     *
     * @param url
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadPage(String url) {
        // 支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // 设置可以支持缩放
        webView.getSettings().setSupportZoom(true);

        //获取内容
        webView.loadUrl(url);
        // A new GraphicDetailsWebViewClient is attached on every load, since onStart calls this
        // each time the screen becomes visible.
        webView.setWebViewClient(new GraphicDetailsWebViewClient(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btn:		/* 返回 */
                //按钮点击效果
                ViewAnimUtil.animateClick(leftReturnButton, 0.75f);
                // Same rule as the back key in onKeyDown: go back in page history first, and
                // finish only when there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;

        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_graphic_details);

        // A missing or empty extra leaves the field null, so the title shows no text.
        if (null != getIntent().getStringExtra("title")//获取页面名称
                && !getIntent().getStringExtra("title").equals("")) {
            pageTitle = getIntent().getStringExtra("title");
        }
        if (null != getIntent().getStringExtra("strUrl")//获取H5地址
                && !getIntent().getStringExtra("strUrl").equals("")) {
            pageUrl = getIntent().getStringExtra("strUrl");
        }
        goodsDetailTop = findViewById(R.id.goods_detail_top);
        // Uses the header color shared by HomeActivity.
        goodsDetailTop.setBackgroundColor(HomeActivity.headerBgColor);
        detailLayout = (RelativeLayout) findViewById(R.id.detail_layout);

        //初始化导航栏
        leftReturnButton = (RelativeLayout) findViewById(R.id.left_return_btn);
        leftReturnButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.the_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(pageTitle);

        leftReturnButton.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Detaches the WebView from its parent layout before destroying it.
            detailLayout.removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Keys other than back return false without calling super.
        return false;
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.clearHistory();
            webView.clearFormData();
            // Passing true also deletes the disk cache, not only the in-memory one.
            webView.clearCache(true);
        }
        super.onPause();
    }

    /**
     * Loading here rather than in onCreate reloads the page after each onPause wipe; webView is
     * already bound because onCreate always runs first.
     */
    @Override
    protected void onStart() {
        // 显示指定的地址
        loadPage(pageUrl);
        super.onStart();
    }

}
