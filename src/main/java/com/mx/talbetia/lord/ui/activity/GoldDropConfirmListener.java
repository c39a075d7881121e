/*
 * Confirm button of the gold-drop popup: it does the same cleanup as the close button, then opens
 * IndianaRecordsListActivity from HomeActivity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 清空金币动画容器、关闭弹出层，再打开夺宝记录
 */
class GoldDropConfirmListener implements View.OnClickListener {
	final HomeActivity activity;
	private final LinearLayout layout;

	GoldDropConfirmListener(HomeActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		// A null layout skips only the clearing; the popup is dismissed and the records screen
		// opened either way.
		if (layout != null) {
			layout.removeAllViews();
		}
		activity.goldDropPopup.dismiss();
		activity.startActivity(new Intent(activity, IndianaRecordsListActivity.class));
	}
}
