/*
 * Keeps links inside the H5 page's WebView: each URL is loaded into the same view, and returning
 * true stops WebView from loading it a second time.
 */
package com.mx.talbetia.lord.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * H5界面的WebViewClient：页面中的链接在同一个WebView中打开
 */
class HtmlWebViewClient extends WebViewClient {
	final HtmlActivity activity;

	HtmlWebViewClient(HtmlActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
