/*
 * Plays a video page in a full-screen WebView with the screen kept on, loading the URL passed as
 * the video_url extra. The volume keys move the music stream up or down in steps of two. Pausing
 * blanks the page and clears history, form data and cache, and resuming loads the video again.
 * Back does the same clearing and then finishes.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;

public class VideoPlayerActivity extends BaseActivity implements
		OnClickListener {
	private int savedVolume;
	private AudioManager audioManager = null;
	private RelativeLayout titleLayout;
	private RelativeLayout returnBtn;
	private String videoUrl = null;
	WebView webView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewAnimUtil.animateClick(returnBtn, 0.75F);
			finish();
			break;

		default:
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both flags apply to the window before setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.video_player_layout);
		videoUrl = getIntent().getStringExtra("video_url");
		titleLayout = (RelativeLayout) findViewById(R.id.surfaceView_title);
		returnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		webView = (WebView) findViewById(R.id.video_webView);

		returnBtn.setOnClickListener(this);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Reads the current music volume and sets it back unchanged, so savedVolume starts from
		// the real level.
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);

		// JavaScript is on so the page's own player can run; zoom stays allowed but has no
		// on-screen controls.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		webView.loadUrl(videoUrl);

		webView.setWebViewClient(new VideoWebViewClient(this));

		webView.setWebChromeClient(new VideoWebChromeClient(this));
	}

	@Override
	protected void onDestroy() {
		// Detaches the WebView from the title layout before destroying it.
		if (webView != null && titleLayout != null) {
			titleLayout.removeView(webView);
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (webView != null) {
				webView.clearHistory();
				webView.clearFormData();
				webView.clearCache(true);
				webView.loadUrl("about:blank");
			}
			finish();
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (audioManager != null) {
				// Clamps to the stream maximum. With a maximum of 15 and a level of 14, one press
				// gives 15.
				savedVolume = Math.min(savedVolume + 2, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						savedVolume, 0);
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (audioManager != null) {
				// Clamps at zero. A level of 1 drops to 0, not to -1.
				savedVolume = Math.max(savedVolume - 2, 0);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						savedVolume, 0);
			}
			break;
		default:
			super.onKeyDown(keyCode, event);
			break;
		}

		// Every key is reported as handled, including those passed to super.
		return true;
	}

	@Override
	protected void onPause() {
		// Loading a blank page stops playback while the activity is hidden; onResume tests for
		// this URL.
		if (webView != null) {
			webView.clearHistory();
			webView.clearFormData();
			webView.clearCache(true);
			webView.loadUrl("about:blank");
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause left a blank page: the video loads again
		if (webView != null && "about:blank".equals(webView.getUrl())) {
			webView.loadUrl(videoUrl);
		}
	}

}
