/*
 * Starts playback once the page has fully loaded, by running the page's myFunction script in the
 * activity's WebView.
 */
package com.mx.talbetia.lord.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 视频播放页的WebChromeClient：页面加载完成后调用页面的myFunction开始播放，与首页视频相同
 */
class VideoWebChromeClient extends WebChromeClient {
	final VideoPlayerActivity activity;

	VideoWebChromeClient(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Runs only at 100, full progress, so the script is on the page when it is called.
		if (newProgress == 100) {
			activity.webView.loadUrl("javascript:myFunction()");
		}
		super.onProgressChanged(view, newProgress);
	}
}
