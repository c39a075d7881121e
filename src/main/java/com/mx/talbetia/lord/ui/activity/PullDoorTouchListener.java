/*
 * Drags HomeActivity's door advert by touch, keeping the start point on the activity so each
 * gesture is measured from its own ACTION_DOWN.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * 拖动广告门：随手指向上拉开，松手时拉过屏幕高度的三分之一则滑出，否则弹回
 */
class PullDoorTouchListener implements View.OnTouchListener {
	final HomeActivity activity;
	private final Scroller scroller;

	PullDoorTouchListener(HomeActivity activity, Scroller scroller) {
		this.activity = activity;
		this.scroller = scroller;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.touchStartX = (int) event.getRawX();
			activity.touchStartY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only upward drags move the door: e.g. start 1200 and finger at 900 scrolls to 300,
			// while moving below the start clamps to 0.
			activity.doorAdView.scrollTo(0, Math.max(0, activity.touchStartY - y));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// E.g. with screenHeight 1920 the threshold is 640, so a 700 pull slides the door out
			// and a 600 pull springs it back.
			if (activity.touchStartY - y > activity.screenHeight / 3) {
				activity.doorAdView.startScroll(scroller, activity.screenHeight, 450);
			} else {
				activity.doorAdView.startScroll(scroller, 0, 1000);
			}
			break;
		default:
			break;
		}
		// Consuming every event keeps the MOVE and UP events coming to this listener.
		return true;
	}
}
