/*
 * Opens GoodsDetailActivity for the tapped row of a GoodsListAdapter after a 0.95 scale click
 * animation on the row layout. It passes the row's id and an empty pid. A row whose id is missing
 * or empty ignores the tap.
 */
package app.store.list;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mx.talbetia.lord.ui.activity.GoodsDetailActivity;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import global.AppState;

class GoodsClickListener implements View.OnClickListener {

	final GoodsListAdapter adapter;
	private final int position;
	private final RelativeLayout itemLayout;

	GoodsClickListener(GoodsListAdapter adapter, int position, RelativeLayout itemLayout) {
		this.adapter = adapter;
		this.position = position;
		this.itemLayout = itemLayout;
	}

	@Override
	public void onClick(View view) {
		if(adapter.items != null && !adapter.items.equals("") && adapter.items.get(position) != null && adapter.items.get(position).get("id") != null && !adapter.items.get(position).get("id").equals("")){
			ViewAnimUtil.animateClick(itemLayout, 0.95f);
			Intent intent = new Intent();
			intent.setClass(adapter.context, GoodsDetailActivity.class);
			intent.putExtra("id",adapter.items.get(position).get("id").toString());
			intent.putExtra("pid","");
			// The activity is started from AppState.activity rather than the adapter's context, so
			// that global must hold an activity before any row is tapped.
			AppState.activity.startActivity(intent);
		}
	}

}
