/*
 * Handles taps on the bcidphone text of a PanicBuyingAdapter row. When that row has a non-empty
 * bcidnumber, it plays a 0.7 scale click animation and asks the adapter to show its dialog.
 * Otherwise the tap does nothing.
 */
package app.store.list;

import android.view.View;

import com.mx.talbetia.lord.ui.view.ViewAnimUtil;

class WinnerClickListener implements View.OnClickListener {
	
	final PanicBuyingAdapter adapter;
	private final int position;
	private final String name;
	private final String number;

	WinnerClickListener(PanicBuyingAdapter adapter, int position, String name, String number) {
		this.adapter = adapter;
		this.position = position;
		this.name = name;
		this.number = number;
	}

	@Override
	public void onClick(View view) {
		if(adapter.items != null && adapter.items.get(position).get("bcidnumber") != null && !adapter.items.get(position).get("bcidnumber").equals("")){
			ViewAnimUtil.animateClick(view, 0.7f);
			adapter.showOrderDialog(name, number, adapter.items.get(position).get("bcidnumber").toString());
		}
	}
}
