/*
 * A ListView that wraps whatever adapter it is given, so each row carries a right-aligned menu of
 * buttons built by the SwipeMenuCreator for that row's view type. onTouchEvent watches each
 * gesture. A mostly horizontal drag past the touch slop shows the pressed row's menu on a leftward
 * drag and hides it on a rightward one, and the list then consumes the rest of the gesture.
 * MenuAdapter builds or reuses MenuRow views and hides their menu on every bind. A button click
 * hides the menu and reports the row position and button index to the OnMenuItemClickListener. The
 * creator must be set before rows are created, since each row builds its menu once.
 */
package com.mx.talbetia.lord.common.util.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 侧滑菜单列表：向左滑动一行，在行的右边显示它的菜单按钮（由SwipeMenuCreator按行的类型创建），
 * 向右滑动收起；点击一个按钮收起菜单并回调OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {
	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * Scaled to the screen density, so a drag must move more than this many pixels before it
	 * counts as a swipe.
	 */
	private final int touchSlop;
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private float downX, downY;
	/**
	 * Set once per gesture when a horizontal swipe is recognised and cleared only on ACTION_DOWN,
	 * so every later event of that gesture is consumed here.
	 */
	private boolean swiping;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter stays null instead of being wrapped; otherwise getAdapter returns the
		// wrapper, not the adapter passed in.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
		} else if (!swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = ev.getX() - downX;
			// Horizontal movement must beat both the slop and the vertical movement. For example,
			// dx = -40 and dy = 10 with a slop of 16 starts a left swipe, while dx = 20 and dy =
			// 30 is left to the list as a scroll.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				// The row is found from the down point, not the current one, so the menu opens on
				// the row the finger started on. If that point is on no row, pointToPosition gives
				// INVALID_POSITION, getChildAt returns null and the instanceof check skips it.
				View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
				if (row instanceof MenuRow) {
					((MenuRow) row).menuView.setVisibility(dx < 0 ? VISIBLE : GONE);
				}
				// 横向滑动不是点击：取消列表的按下状态
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
		}
		// Once swiping, events are no longer passed to ListView, so it neither scrolls nor treats
		// the gesture as a click.
		return swiping || super.onTouchEvent(ev);
	}

	/** 一行：适配器的内容，右边叠加菜单按钮 */
	private class MenuRow extends FrameLayout implements View.OnClickListener {
		/**
		 * Built once, from the view type the row was created for. The adapter forwards
		 * getItemViewType, so a recycled row only comes back for the same type and its menu still
		 * fits.
		 */
		final SwipeMenu menu;
		final LinearLayout menuView;
		/**
		 * Updated on each bind in getView, so a click reports the position the row shows now.
		 */
		int position;

		MenuRow(View content, int viewType) {
			super(SwipeMenuListView.this.getContext());
			addView(content);
			menu = new SwipeMenu(viewType);
			if (menuCreator != null) {
				menuCreator.create(menu);
			}
			menuView = new LinearLayout(getContext());
			// Buttons are added in the order of menu.items, so a button's child index in menuView
			// equals its item index in the menu.
			for (SwipeMenuItem item : menu.items) {
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setBackgroundDrawable(item.background);
				button.setText(item.title);
				button.setTextSize(item.titleSize);
				button.setTextColor(item.titleColor);
				button.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
				button.setOnClickListener(this);
				menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
			menuView.setVisibility(GONE);
			// Added after the content, so the menu is drawn above it at the right edge while child
			// 0 stays the adapter's content view.
			addView(menuView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		}

		@Override
		public void onClick(View v) {
			// The menu is hidden before the callback, so the listener sees the row already closed.
			menuView.setVisibility(GONE);
			if (menuItemClickListener != null) {
				menuItemClickListener.onMenuItemClick(position, menu, menuView.indexOfChild(v));
			}
		}
	}

	/** 把适配器的每一行包进MenuRow，其余都交给原适配器 */
	private class MenuAdapter implements ListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cast holds because every view this list recycles was made by this adapter.
			MenuRow row = (MenuRow) convertView;
			// The wrapped adapter gets its own earlier view back as convertView, so its recycling
			// works as if it were unwrapped.
			View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
			if (row == null) {
				row = new MenuRow(content, adapter.getItemViewType(position));
			} else if (row.getChildAt(0) != content) {
				row.removeViewAt(0);
				row.addView(content, 0);
			}
			row.position = position;
			// Hidden on every bind so that a menu opened on one row is not still showing after the
			// row is recycled for another position.
			row.menuView.setVisibility(GONE);
			return row;
		}

		@Override public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
		@Override public boolean isEnabled(int position) { return adapter.isEnabled(position); }
		@Override public void registerDataSetObserver(DataSetObserver observer) { adapter.registerDataSetObserver(observer); }
		@Override public void unregisterDataSetObserver(DataSetObserver observer) { adapter.unregisterDataSetObserver(observer); }
		@Override public int getCount() { return adapter.getCount(); }
		@Override public Object getItem(int position) { return adapter.getItem(position); }
		@Override public long getItemId(int position) { return adapter.getItemId(position); }
		@Override public boolean hasStableIds() { return adapter.hasStableIds(); }
		@Override public int getItemViewType(int position) { return adapter.getItemViewType(position); }
		@Override public int getViewTypeCount() { return adapter.getViewTypeCount(); }
		@Override public boolean isEmpty() { return adapter.isEmpty(); }
	}
}
