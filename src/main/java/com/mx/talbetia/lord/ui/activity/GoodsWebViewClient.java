/*
 * WebViewClient for GoodsDetailActivity that keeps a reference to the activity and overrides no
 * callback.
 */
package com.mx.talbetia.lord.ui.activity;

import android.webkit.WebViewClient;

/**
 * 商品详情页的图文详情：链接在页面内打开，不交给浏览器
 */
class GoodsWebViewClient extends WebViewClient {
	final GoodsDetailActivity activity;

	GoodsWebViewClient(GoodsDetailActivity activity) {
		this.activity = activity;
	}
}
