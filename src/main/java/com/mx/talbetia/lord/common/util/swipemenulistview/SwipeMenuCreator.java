/*
 * Implementations add items to the given menu, and can choose them by its view type.
 */
package com.mx.talbetia.lord.common.util.swipemenulistview;

/**
 * 按行的类型创建该行的侧滑菜单
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
