/*
 * Keeps HomeActivity.drawerOpen in step with the sliding menu by setting it each time the menu
 * finishes opening.
 */
package com.mx.talbetia.lord.ui.activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 抽屉式菜单打开时记录其状态
 */
class DrawerOpenListener implements SlidingMenu.OnOpenListener {
	final HomeActivity activity;

	DrawerOpenListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpen() {
		activity.drawerOpen = true;
	}
}
