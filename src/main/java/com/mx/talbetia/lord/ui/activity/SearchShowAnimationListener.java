/*
 * Keeps the search container visible when the opening slide starts and after it ends; this
 * listener sends no request, and searchExpanded is set by the fragment's onClick.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.view.animation.Animation;

class SearchShowAnimationListener implements Animation.AnimationListener {
	private final AroundStoreFragment fragment;

	SearchShowAnimationListener(AroundStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.searchTitleContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.searchTitleContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
