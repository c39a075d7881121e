/*
 * Reports soft keyboard changes by watching height changes of this layout. A shrink is read as the
 * keyboard showing, and growth as it hiding.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘显示和隐藏的布局：键盘弹出时布局变矮
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {
	public static final int KEYBOARD_STATE_HIDE = -2;
	public static final int KEYBOARD_STATE_SHOW = -3;

	public interface KeyboardListener {
		void onKeyboardStateChanged(int state);
	}

	private KeyboardListener listener;

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardStateChangedListener(KeyboardListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// An old height of 0 marks the first layout, which is not reported. Width-only changes are
		// also ignored. A height change from 1200 to 700 reports SHOW, and from 700 back to 1200
		// reports HIDE.
		if (listener != null && oldh != 0 && h != oldh) {
			listener.onKeyboardStateChanged(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
		}
	}
}
