// Stand-in for the QR-code scanner SDK's scanning screen: scanning needs a camera, a device that is
// not rebuilt here. The screen opens with its title and no camera preview, and back closes it; it
// returns nothing (the app reads no scan result).

package com.mx.talbetia.sdk.qrcode.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.mx.store8899.R;

public class BarCodeTestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setGravity(Gravity.CENTER);
		title.setText(R.string.scan);
		setContentView(title);
	}
}
