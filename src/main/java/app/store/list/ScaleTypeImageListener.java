package app.store.list;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Reapplies the same scale type in every image callback, whatever the load outcome.
 */
class ScaleTypeImageListener implements dv.d_2 {

	final GoodsListAdapter adapter;
	private final ImageView.ScaleType scaleType;

	ScaleTypeImageListener(GoodsListAdapter adapter, ImageView.ScaleType scaleType) {
		this.adapter = adapter;
		this.scaleType = scaleType;
	}

	@Override
	public void a(String imageUri, View view) {
		ImageView iv = ((ImageView) view);
		if (iv != null)
			iv.setScaleType(scaleType);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		ImageView iv = ((ImageView) view);
		if (iv != null) {
			iv.setAdjustViewBounds(true);
			iv.setScaleType(scaleType);
		}
	}

	@Override
	public void a(String imageUri, View view, dv.b_2 failReason) {
		ImageView iv = ((ImageView) view);
		if (iv != null)
			iv.setScaleType(scaleType);
	}

	@Override
	public void b(String imageUri, View view) {
		ImageView iv = ((ImageView) view);
		if (iv != null) {
			iv.setAdjustViewBounds(false);
			iv.setScaleType(scaleType);
		}
	}

}
