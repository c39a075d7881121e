/*
 * Runs the search once the closing slide started by the search button has finished. The container
 * is hidden when the slide begins, and when it ends a keyword request is sent unless a load is
 * already running.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import global.UserInfo;

import com.mx.store8899.R;

class SearchAnimationListener implements Animation.AnimationListener {
	private final AroundStoreFragment fragment;
	private final String keywords;

	SearchAnimationListener(AroundStoreFragment fragment,String keywords) {
		this.fragment = fragment;
		this.keywords = keywords;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.searchTitleContainer.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Focus and keyboard return to their initial closed state before the request, matching the
		// setup in initViews.
		fragment.searchEdit.setFocusable(false);
		fragment.searchEdit.setFocusableInTouchMode(false);
		fragment.inputMethodManager.hideSoftInputFromWindow(fragment.searchEdit.getWindowToken(), 0);
		if (!fragment.loading) {
			fragment.loading = true;
			// The keywords go in as name, with the please_later message over mainView and refresh
			// true.
			fragment.requestStores("", this.keywords, UserInfo.userId,
					fragment.getResources().getString(R.string.please_later), "",
					(ViewGroup) fragment.mainView, true);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
