/*
 * Two static UI helpers: a short press animation, and a contact-customer dialog that can open the
 * dialer.
 */
package com.mx.talbetia.lord.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.mx.store8899.R;

/**
 * 点击缩放效果，以及联系客服
 */
public class ViewAnimUtil {
	/** 按下缩放：缩到scale倍再弹回 */
	public static void animateClick(View v, float scale) {
		// Scales about the view's centre. With one reverse repeat, the view shrinks over 100 ms
		// and grows back over another 100 ms.
		ScaleAnimation animation = new ScaleAnimation(1f, scale, 1f, scale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		v.startAnimation(animation);
	}

	/** 联系客服：显示电话和地址，可拨打电话 */
	public static void callCustomer(final Context context, final String phone, Object address) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.contact_customer)
				.setMessage(phone + "\n" + (address == null ? "" : address))
				.setPositiveButton(R.string.call_phone, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL only puts the number into the dialer, so no call permission
						// is needed.
						context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
