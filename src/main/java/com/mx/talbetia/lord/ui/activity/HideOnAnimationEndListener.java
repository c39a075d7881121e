/*
 * Animator listener that sets HomeFragment's return-to-top button to GONE when an animation ends;
 * HeaderScrollAlphaListener fades the button back in only when it finds it GONE.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class HideOnAnimationEndListener implements Animator.AnimatorListener {
	final HomeFragment fragment;

	HideOnAnimationEndListener(final HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationCancel(final Animator animation) {
	}

	@Override
	public void onAnimationRepeat(final Animator animation) {
	}

	@Override
	public void onAnimationEnd(final Animator animation) {
		fragment.returnToTopButton.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationStart(final Animator animation) {
	}
}
