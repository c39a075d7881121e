/*
 * Closes the fragment's gold-drop popup. When a container is given, its views are removed first; a
 * null container is skipped.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

class CloseDialogListener  implements View.OnClickListener
{
	final PanicBuyingFragment owner;
	private final LinearLayout layout;

	CloseDialogListener (PanicBuyingFragment owner, LinearLayout layout)
	{
		this.owner = owner;
		this.layout = layout;
	}

	@Override
	public void onClick(View view)
	{
		if (layout != null) 
		{
			layout.removeAllViews();
		}
		owner.animationPopup.dismiss();
	}
}
