/*
 * Drives three behaviours of HomeFragment's goods list. While the first row is on screen, the
 * title bar, its line, the search text and the QR code elements fade in as that row scrolls up,
 * and they stay opaque for any later first row. When scrolling stops at the list bottom, it
 * requests the page after the last home item, guarded by hasMore and loadingMore. While the user
 * drags a list of more than ten items, it fades in the return-to-top button away from the top and
 * hides it near the top.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import global.UserInfo;

class HeaderScrollAlphaListener implements AbsListView.OnScrollListener {
	final HomeFragment fragment;

	HeaderScrollAlphaListener(final HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0) {
			View firstView = fragment.goodsListView.getChildAt(0);
			if (null != firstView) {
				// getTop turns negative as the first row scrolls up, so top is the number of
				// pixels scrolled off.
				int top = -firstView.getTop();

				// Recomputed on each call in integer math; for example, a 1920-pixel screen gives
				// 1920 * 2 / 5 = 768.
				fragment.scrollPosition = fragment.screenHeight * 2 / 5;

				// Outside 0 to scrollPosition nothing changes, so the colours from the last
				// in-range call stay.
				if (top > fragment.scrollPosition || top < 0) {
					return;
				}

				// weight runs from 0 to 1. With scrollPosition 768, a top of 384 gives 0.5 and an
				// alpha of (int)(255 * 0.5) = 127.
				float weight = top / (float) (fragment.scrollPosition);

				// Only the alpha follows the scroll; each element keeps its fixed RGB colour.
				fragment.titleBar.setBackgroundColor(Color.argb((int) (255 * weight), 255, 255, 255));
				fragment.lineTitle.getBackground().setAlpha((int) (255 * weight));
				fragment.homeSearchEdit.setTextColor(Color.argb((int) (255 * weight), 167, 169, 172));

				fragment.qrcodeText.setTextColor(Color.argb((int) (255 * weight), 32, 31, 31));
				fragment.searchEditText.setTextColor(Color.argb((int) (255 * weight), 32, 31, 31));

				fragment.qrcodeIcon.setAlpha((int) (255 * weight));
				fragment.searchEditIcon.setAlpha((int) (255 * weight));

				fragment.titleBar.invalidate();
			}
		} else if (firstVisibleItem >= 1) {
			// With the first row off screen, every element is fully opaque.
			fragment.titleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
			fragment.lineTitle.getBackground().setAlpha(255);
			fragment.homeSearchEdit.setTextColor(Color.argb(255, 167, 169, 172));

			fragment.qrcodeText.setTextColor(Color.argb(255, 32, 31, 31));
			fragment.searchEditText.setTextColor(Color.argb(255, 32, 31, 31));

			fragment.qrcodeIcon.setAlpha(255);
			fragment.searchEditIcon.setAlpha(255);
		} else {
			// Reached only for a negative firstVisibleItem, which makes every element fully
			// transparent.
			fragment.titleBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
			fragment.lineTitle.getBackground().setAlpha(0);
			fragment.homeSearchEdit.setTextColor(Color.argb(0, 167, 169, 172));

			fragment.qrcodeText.setTextColor(Color.argb(0, 32, 31, 31));
			fragment.searchEditText.setTextColor(Color.argb(0, 32, 31, 31));

			fragment.qrcodeIcon.setAlpha(0);
			fragment.searchEditIcon.setAlpha(0);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Listen for scroll to bottom event
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// Paging needs loaded goods and hasMore. loadingMore is set before the request so
				// that further idle events cannot start another load.
				if (null != global.AppState.homeGoods && fragment.hasMore) {
					if (!fragment.loadingMore) {
						fragment.loadingMore = true;
						fragment.loadingLayout.setVisibility(View.VISIBLE);

						// Load the page after the last item
						if (null != global.AppState.homeGoods) {
							// The last item's id is the cursor, sent with the action DOWN. An
							// empty list or an empty last map skips the request.
							if (global.AppState.homeGoods.size() != 0 && null != global.AppState.homeGoods.get(global.AppState.homeGoods.size() - 1) &&
									global.AppState.homeGoods.get(global.AppState.homeGoods.size() - 1).size() != 0 &&
									!global.AppState.homeGoods.get(global.AppState.homeGoods.size() - 1).equals("")) {
								fragment.loadIndexData(
										global.AppState.homeGoods.get(global.AppState.homeGoods.size() - 1).get("id"),
										UserInfo.userId, "DOWN", null, null, false);
							}
						}
					}
				}
			}
		} else if (state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			// While dragging a long list, show the return-to-top button away from the top and hide it near the top
			if (null != global.AppState.homeGoods && global.AppState.homeGoods.size() > 10) {
				// A last visible position of 5 or less counts as near the top; with rows 0 to 5 on
				// screen, for example, the button is hidden.
				if (view.getLastVisiblePosition() <= 5) {
					// The visibility check keeps the hide from running again on every drag near
					// the top.
					if (fragment.returnToTopButton.getVisibility() == View.VISIBLE) {
						fragment.hideReturnToTop();
					}
				} else {
					// Only a GONE button is faded in, so a drag while the button already shows
					// does not restart the fade.
					if (fragment.returnToTopButton.getVisibility() == View.GONE) {
						fragment.returnToTopButton.setVisibility(View.VISIBLE);

						// Fades alpha from 0 to 1 over 500 milliseconds with the nineoldandroids
						// animator.
						AnimatorSet as = new AnimatorSet();
						as.playTogether(new Animator[] { ObjectAnimator.ofFloat(fragment.returnToTopButton, "alpha", new float[] { 0.0F, 1.0F }) });
						as.setDuration(500L).start();
					}
				}
			}
		}

	}
}
