/*
 * Handles the back button's closing slide. It hides the search container when the slide starts,
 * then resets the edit field and reloads the list without keywords.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.view.animation.Animation;

import global.UserInfo;

class SearchHideAnimationListener implements Animation.AnimationListener {
	private final AroundStoreFragment fragment;

	SearchHideAnimationListener(AroundStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.searchTitleContainer.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.searchEdit.setFocusable(false);
		fragment.searchEdit.setFocusableInTouchMode(false);
		fragment.inputMethodManager.hideSoftInputFromWindow(fragment.searchEdit.getWindowToken(), 0);
		// Sends no message and no root view, and the request is skipped if a load is already
		// running.
		if (!fragment.loading) {
			fragment.loading = true;
			fragment.requestStores("", "", UserInfo.userId,
					"", "", null, true);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
