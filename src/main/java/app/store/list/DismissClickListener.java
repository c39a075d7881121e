/*
 * Closes the dialog whose button was pressed; PanicBuyingAdapter's winning-numbers dialog uses it
 * for its only button.
 */
package app.store.list;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {

	final PanicBuyingAdapter adapter;

	DismissClickListener(PanicBuyingAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
