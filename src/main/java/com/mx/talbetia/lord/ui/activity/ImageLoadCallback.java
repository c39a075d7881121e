/*
 * Passes only the scale type up to ImageScaleTypeListener; the GoodsDetailActivity given to the
 * constructor is dropped and null goes up in its place.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.ImageView;

/**
 * The detail page's picture listener: the same job as ImageScaleTypeListener, which does not use
 * its page.
 */
class ImageLoadCallback extends ImageScaleTypeListener {

	ImageLoadCallback(GoodsDetailActivity activity, ImageView.ScaleType scaleType) {
		super(null, scaleType);
	}
}
