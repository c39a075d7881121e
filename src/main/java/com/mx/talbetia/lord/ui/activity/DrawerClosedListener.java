/*
 * Keeps HomeActivity.drawerOpen in step with the sliding menu by clearing it each time the menu
 * finishes closing.
 */
package com.mx.talbetia.lord.ui.activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 抽屉式菜单关闭时记录其状态
 */
class DrawerClosedListener implements SlidingMenu.OnClosedListener {
	final HomeActivity activity;

	DrawerClosedListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClosed() {
		activity.drawerOpen = false;
	}
}
