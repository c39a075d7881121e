/*
 * Tracks load progress in HomeFragment's video WebView. Each update calls the page's JavaScript
 * function myFunction. At 5 percent or more it hides the loading indicator, shows the video title
 * and makes the header image invisible; below that, the header image and loading indicator return.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
	final HomeFragment fragment;

	ProgressWebChromeClient(final HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Runs on every progress step, so one page load may call the script many times.
		fragment.videoWebView.loadUrl("javascript:myFunction()");

		if (newProgress >= 5) {
			fragment.videoPlayLoading.setVisibility(View.GONE);
			fragment.surfaceViewTitle.setVisibility(View.VISIBLE);
			fragment.homeHeaderImage.setVisibility(View.INVISIBLE);
		} else {
			fragment.surfaceViewTitle.setVisibility(View.GONE);
			fragment.homeHeaderImage.setVisibility(View.VISIBLE);
			if (fragment.videoPlayLoading.getVisibility() == View.GONE) {
				fragment.videoPlayLoading.setVisibility(View.VISIBLE);
			}
		}

		super.onProgressChanged(view, newProgress);
	}
}
