/*
 * Applies a banner request's reply to HomeFragment's three galleries: today's recommendations,
 * this week's hot items and guess-you-like. Each list that is present fills its gallery and shows
 * its section, and a missing list hides its section. Every outcome clears bannerLoading.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import callback.TaskCallback;
import task.BannerRequest;

import com.mx.store8899.R;

class BannerCallback implements TaskCallback {
	final HomeFragment fragment;
	private final BannerRequest request;

	BannerCallback(final HomeFragment fragment, final BannerRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		if (request.resultCode == 1000) {
			// Each section is decided on its own, so a reply with only a hot list shows that one
			// section and hides the other two.
			if (null != request.recommendList && !request.recommendList.equals("")) {
				fragment.todaysRecommendationLayout.setVisibility(View.VISIBLE);
				fragment.fillGallery(fragment.context, request.recommendList, fragment.todaysRecommendationGallery);
			} else {
				fragment.todaysRecommendationLayout.setVisibility(View.GONE);
			}
			if (null != request.hotList && !request.hotList.equals("")) {
				fragment.hotThisWeekLayout.setVisibility(View.VISIBLE);
				fragment.fillGallery(fragment.context, request.hotList, fragment.hotThisWeekGallery);
			} else {
				fragment.hotThisWeekLayout.setVisibility(View.GONE);
			}
			if (null != request.likeList && !request.likeList.equals("")) {
				fragment.guessYouLikeLayout.setVisibility(View.VISIBLE);
				fragment.fillGallery(fragment.context, request.likeList, fragment.guessYouLikeGallery);
			} else {
				fragment.guessYouLikeLayout.setVisibility(View.GONE);
			}
		} else {
			// Any code other than 1000 leaves all three sections as they were and only shows the
			// toast.
			Toast.makeText(fragment.context, fragment.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		}
		// StoreHeaderRefreshListener starts a new banner load only while this flag is false.
		fragment.bannerLoading = false;
	}

	@Override
	public void onFailure() {
		fragment.bannerLoading = false;
		Toast.makeText(fragment.context, fragment.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
