/*
 * Dialog button handler that closes the dialog it was clicked in and does nothing else.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

class DismissDialogListener  implements DialogInterface.OnClickListener
{
	final HomeFragment.HomeClickListener owner;

	DismissDialogListener (HomeFragment.HomeClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
