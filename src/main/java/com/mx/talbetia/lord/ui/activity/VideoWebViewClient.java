/*
 * Keeps navigation inside the player page: every link loads in the same WebView, and returning
 * true stops the system from opening it elsewhere.
 */
package com.mx.talbetia.lord.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 视频播放页的WebViewClient：页面中的链接在同一个WebView中打开
 */
class VideoWebViewClient extends WebViewClient {
	final VideoPlayerActivity activity;

	VideoWebViewClient(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
