/*
 * WebViewClient for HtmlGraphicDetailsActivity that only holds the activity, so every callback
 * uses WebViewClient's default handling.
 */
package com.mx.talbetia.lord.ui.activity;

import android.webkit.WebViewClient;

/**
 * 图文详情页：链接在页面内打开，不交给浏览器（返回键可回退）
 */
class GraphicDetailsWebViewClient extends WebViewClient {
	final HtmlGraphicDetailsActivity activity;

	GraphicDetailsWebViewClient(HtmlGraphicDetailsActivity activity) {
		this.activity = activity;
	}
}
