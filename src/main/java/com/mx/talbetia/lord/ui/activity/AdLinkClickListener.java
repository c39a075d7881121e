/*
 * Opens an ad's link in HtmlActivity under the "addressUrl" extra; one listener is made per ad and
 * holds that ad's link.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * 广告的“查看详情”按钮：在H5界面中打开广告链接
 */
class AdLinkClickListener implements View.OnClickListener {
	final HomeActivity activity;
	private final String link;

	AdLinkClickListener(HomeActivity activity, String link) {
		this.activity = activity;
		this.link = link;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, HtmlActivity.class);
		intent.putExtra("addressUrl", link);
		activity.startActivity(intent);
	}
}
