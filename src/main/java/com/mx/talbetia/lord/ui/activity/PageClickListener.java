/*
 * Stores the adapter that made it and the picture position in GoodsDetailActivity's image pager;
 * onClick does nothing with either.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

/**
 * Keeps the picture position that ImagePagerAdapter supplies, like GameItemClickListener; a tap
 * on a picture opens nothing (dragging past the last one opens the graphic details).
 */
class PageClickListener implements View.OnClickListener {
	private final int position;
	final GoodsDetailActivity.ImagePagerAdapter owner;

	PageClickListener(GoodsDetailActivity.ImagePagerAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
	}
}
