package com.mx.talbetia.lord.ui.view;

import android.view.View;

/**
 * 点击缩放效果
 */
public class ClickAnimation {
	public static void start(View v, float scale) {
		ViewAnimUtil.animateClick(v, scale);
	}
}
