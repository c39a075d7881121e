/*
 * Universal Image Loader listener that applies one fixed scale type to the target ImageView when
 * loading starts, completes, fails or is cancelled. The placeholder, the loaded bitmap and any
 * failure image are therefore scaled alike. The scale type is given at construction, for example
 * CENTER_CROP.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageScaleTypeListener implements ImageLoadingListener {
	final HomeFragment fragment;
	private final ImageView.ScaleType scaleType;

	ImageScaleTypeListener(final HomeFragment fragment, final ImageView.ScaleType scaleType) {
		this.fragment = fragment;
		this.scaleType = scaleType;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Casting null is legal in Java, and the null check then skips the call when the loader
		// gives no view.
		ImageView imageView = (ImageView) view;
		if (null != imageView) {
			imageView.setScaleType(this.scaleType);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		ImageView imageView = (ImageView) view;
		if (null != imageView) {
			imageView.setScaleType(this.scaleType);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		ImageView imageView = (ImageView) view;
		if (null != imageView) {
			imageView.setScaleType(this.scaleType);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		ImageView imageView = (ImageView) view;
		if (null != imageView) {
			imageView.setScaleType(this.scaleType);
		}
	}
}
