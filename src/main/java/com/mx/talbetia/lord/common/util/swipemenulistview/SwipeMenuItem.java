/*
 * Holds the display settings of one swipe menu button. The setters only store values, and the
 * fields are package-private so other classes in this package can read them. The icon is the only
 * value resolved on the spot, through the stored Context.
 */
package com.mx.talbetia.lord.common.util.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单按钮：背景、宽度（像素）、文字和图标
 */
public class SwipeMenuItem {
	private final Context context;
	Drawable background;
	/**
	 * Width in pixels. It stays 0 until setWidth is called.
	 */
	int width;
	String title;
	int titleSize;
	int titleColor;
	Drawable icon;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setIcon(int resId) {
		// The resource is resolved immediately, so the Context must still be usable when this is
		// called.
		icon = context.getResources().getDrawable(resId);
	}
}
