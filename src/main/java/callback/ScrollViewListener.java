/*
 * Receives the scroll view along with its new and previous x and y offsets.
 */
package callback;

import com.mx.talbetia.lord.ui.view.HScrollView;

/**
 * 横向滚动视图的滚动监听
 */
public interface ScrollViewListener {
	void onScrollChanged(HScrollView scrollView, int x, int y, int oldx, int oldy);
}
