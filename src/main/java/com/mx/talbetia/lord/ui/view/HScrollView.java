/*
 * A HorizontalScrollView that passes each scroll offset change, after the default handling, to one
 * optional listener set through setScrollViewListener. Setting a new listener replaces the
 * previous one.
 */
package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import callback.ScrollViewListener;

/**
 * 可滑动的HScrollView
 *
 */
public class HScrollView extends HorizontalScrollView {

	/** 滚动监听事件监听器 */
	private ScrollViewListener scrollListener=null;

	public HScrollView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
	}

	public HScrollView(Context context,ViewPager vp){
		super(context);

	}

	public HScrollView(Context context,AttributeSet attrs){
		super(context,attrs);

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, the view scrolls normally; l and t are the new offsets, and oldl
		// and oldt the previous ones.
		if (scrollListener !=null) {
			scrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}

	}

	/**
	 * 设置View滚动事件监听器的函数
	 * @param scrollViewListener 滚动事件监听器
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}


}
