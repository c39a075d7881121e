/*
 * Close button of the gold-drop popup: it empties the animation container, when one was given, and
 * dismisses HomeActivity.goldDropPopup.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 清空金币动画容器并关闭弹出层
 */
class GoldDropCloseListener implements View.OnClickListener {
	final HomeActivity activity;
	private final LinearLayout layout;

	GoldDropCloseListener(HomeActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		// A null layout skips only the clearing; the popup still closes.
		if (layout != null) {
			layout.removeAllViews();
		}
		activity.goldDropPopup.dismiss();
	}
}
