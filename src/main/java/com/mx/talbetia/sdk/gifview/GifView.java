/*
 * Bare View subclass with only the layout constructor, so it draws nothing of its own.
 */
package com.mx.talbetia.sdk.gifview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 显示GIF动画的控件（欢迎页只声明了它的字段）
 */
public class GifView extends View {
	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
