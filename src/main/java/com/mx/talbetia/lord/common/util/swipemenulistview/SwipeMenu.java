/*
 * Holds one row's view type and its menu items, in the order they were added.
 */
package com.mx.talbetia.lord.common.util.swipemenulistview;

import java.util.ArrayList;

/**
 * 一行的侧滑菜单：该行的类型（适配器的getItemViewType）和菜单按钮
 */
public class SwipeMenu {
	private final int viewType;
	/**
	 * Package-private, so other classes in this package can read the items directly.
	 */
	final ArrayList<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	SwipeMenu(int viewType) {
		this.viewType = viewType;
	}

	public int getViewType() {
		return viewType;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
