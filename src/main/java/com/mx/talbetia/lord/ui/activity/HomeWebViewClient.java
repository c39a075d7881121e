/*
 * Keeps links inside the home video WebView: each URL is loaded into the same view, and returning
 * true stops WebView from loading it a second time.
 */
package com.mx.talbetia.lord.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 首页视频的WebViewClient：页面中的链接在同一个WebView中打开
 */
class HomeWebViewClient extends WebViewClient {
	final HomeFragment fragment;

	HomeWebViewClient(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
