package app.store.list;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Keeps the row image at the scale type chosen by the adapter through every load callback.
 */
class PanicImageListener implements ImageLoadingListener {

	final PanicBuyingAdapter adapter;
	private final ImageView.ScaleType scaleType;

	PanicImageListener(PanicBuyingAdapter adapter, ImageView.ScaleType scaleType) {
		this.adapter = adapter;
		this.scaleType = scaleType;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		ImageView iv = ((ImageView) view);
		if (iv != null)
			iv.setScaleType(scaleType);
	}

	/**
	 * Bounds adjust to the image only in this callback; onLoadingCancelled switches that off again.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		ImageView iv = ((ImageView) view);
		if (iv != null) {
			iv.setAdjustViewBounds(true);
			iv.setScaleType(scaleType);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		ImageView iv = ((ImageView) view);
		if (iv != null)
			iv.setScaleType(scaleType);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		ImageView iv = ((ImageView) view);
		if (iv != null) {
			iv.setAdjustViewBounds(false);
			iv.setScaleType(scaleType);
		}
	}

}
