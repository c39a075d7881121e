/*
 * Dismisses the gold-drop popup, emptying its container first when one is given. It then opens the
 * records list screen from the owning fragment.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

class RecordsButtonListener  implements View.OnClickListener
{
	final PanicBuyingFragment owner;
	private final LinearLayout layout;

	RecordsButtonListener (PanicBuyingFragment owner, LinearLayout layout)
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
		
		Intent intent = new Intent(owner.context, IndianaRecordsListActivity.class);
    	owner.startActivity(intent);
	}
}
