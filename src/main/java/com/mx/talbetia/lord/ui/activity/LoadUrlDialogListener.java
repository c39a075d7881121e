/*
 * Dialog button handler that closes the dialog and swaps the home fragment's play button for its
 * loading indicator. It then loads the stored URL into the fragment's video web view.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;
import android.view.View;

class LoadUrlDialogListener  implements DialogInterface.OnClickListener
{
	final HomeFragment.HomeClickListener owner;
	private final String url;

	LoadUrlDialogListener (HomeFragment.HomeClickListener owner, String url)
	{
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		owner.homeFragment.videoPlayButton.setVisibility(View.GONE);
		owner.homeFragment.videoPlayLoading.setVisibility(View.VISIBLE);
		owner.homeFragment.videoWebView.loadUrl(url);
	}
}
