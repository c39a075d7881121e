// Stand-in for the SlidingMenu library, which no registry serves: it keeps the menu's mode,
// touch mode and listeners. The app never opens the menu (every page disables the swipe), so no
// menu is drawn and showContent has nothing to close.

package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;

public class SlidingMenu {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private int mode = LEFT;
	private int touchModeAbove;
	private OnOpenListener openListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
	}

	/**
	 * Stores any value unchecked; the library's setMode throws IllegalStateException for a mode
	 * other than LEFT, RIGHT or LEFT_RIGHT.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		this.openListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		this.closedListener = listener;
	}

	/** Shows the content above the menu; the menu is never open here. */
	public void showContent() {
	}
}
