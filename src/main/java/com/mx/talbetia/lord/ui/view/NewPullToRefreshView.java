/*
 * Pull-to-refresh container that puts a hidden text header above its list. onInterceptTouchEvent
 * takes over a gesture only when the finger moves down more than 10 pixels while the list is at
 * its top. onTouchEvent then shows a hint in the header and, on release past REFRESH_DISTANCE,
 * switches to refreshing and calls the listener. The refreshing flag blocks new pulls until
 * onRefreshComplete hides the header.
 */
package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.store8899.R;

/**
 * 下拉刷新：包住一个列表，列表在顶部时向下拖动并松开即触发刷新
 */
public class NewPullToRefreshView extends LinearLayout {
	public interface HeaderRefreshListener {
		void onHeaderRefresh(NewPullToRefreshView view);
	}

	/** 触发刷新所需的下拉距离（像素） */
	private static final int REFRESH_DISTANCE = 120;
	/**
	 * The header is always child 0, so the wrapped list is expected at index 1.
	 */
	private final TextView header;
	private HeaderRefreshListener listener;
	private float downY;
	private boolean refreshing;

	public NewPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 20, 0, 20);
		header.setVisibility(View.GONE);
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(HeaderRefreshListener listener) {
		this.listener = listener;
	}

	/** 刷新结束，收起头部 */
	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	private boolean listAtTop() {
		// Any other child at index 1, or no child there, counts as being at the top.
		View child = getChildAt(1);
		if (!(child instanceof AbsListView)) {
			return true;
		}
		AbsListView list = (AbsListView) child;
		// At the top means the first item is shown and not scrolled past the upper edge; an empty
		// list is at the top.
		return list.getFirstVisiblePosition() == 0 && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return !refreshing && ev.getY() - downY > 10 && listAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Measured from the down position recorded during interception, because a taken-over
		// gesture never delivers its ACTION_DOWN here.
		float distance = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing && distance > 0) {
				header.setVisibility(View.VISIBLE);
				// Example: a pull of 150 pixels shows the release hint, and a pull of 80 shows the
				// pull hint.
				header.setText(distance > REFRESH_DISTANCE ? R.string.release_to_refresh : R.string.pull_to_refresh);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!refreshing && distance > REFRESH_DISTANCE && listener != null) {
				refreshing = true;
				header.setText(R.string.refreshing);
				listener.onHeaderRefresh(this);
			} else if (!refreshing) {
				header.setVisibility(View.GONE);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (!refreshing) {
				header.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		return true;
	}
}
