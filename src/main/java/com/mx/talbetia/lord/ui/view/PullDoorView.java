/*
 * Door view that slides up off its parent. startScroll gives it a Scroller, computeScroll applies
 * each step as the view redraws, and once the scroll ends with the view moved by at least its full
 * height, it hides itself.
 */
package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 启动广告的“门”：盖在首页上，向上拉开；松手后由Scroller弹回或滑出，滑出后隐藏
 */
public class PullDoorView extends RelativeLayout {
	private Scroller scroller;

	public PullDoorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 从当前位置滚动到toY（向上为正）；整扇门滑出后隐藏 */
	public void startScroll(Scroller scroller, int toY, int duration) {
		this.scroller = scroller;
		scroller.startScroll(0, getScrollY(), 0, toY - getScrollY(), duration);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// There is nothing to do until startScroll has supplied a Scroller.
		if (scroller == null) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (getScrollY() >= getHeight() && getScrollY() > 0) {
			setVisibility(View.GONE);
		}
	}
}
