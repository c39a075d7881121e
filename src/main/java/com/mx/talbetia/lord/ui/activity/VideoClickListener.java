/*
 * Opens VideoPlayerActivity with the video URL saved in preferences under "video", passed as the
 * video_url extra. With no saved URL, a click does nothing, not even the click animation.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;

import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;

/**
 * Video listener
 */
class VideoClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	VideoClickListener(final HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) {
		String video = AppPreferences.getInstance().getPreferences().getString("video", "");
		if (null != video && !video.equals("") && video.length() != 0) {
			// ViewAnimUtil's click animation runs on the tapped view, with 0.7, before the
			// activity starts.
			ViewAnimUtil.animateClick(view, 0.7f);
			Intent intent = new Intent();
			intent.setClass(fragment.context, VideoPlayerActivity.class);
			intent.putExtra("video_url", video);
			fragment.startActivity(intent);
		}
	}

}
