/*
 * Opens GoodsDetailActivity for a tapped HomeGoodsAdapter row after a 0.95 scale click animation
 * on the row's click area. It passes that row's id and an empty pid. A row without a non-empty id
 * ignores the tap.
 */
package app.store.list;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mx.talbetia.lord.ui.activity.GoodsDetailActivity;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import global.AppState;

class HomeGoodsClickListener implements View.OnClickListener {
	
	final HomeGoodsAdapter adapter;
	private final int position;
	private final RelativeLayout layout;

	HomeGoodsClickListener(HomeGoodsAdapter adapter, int position, RelativeLayout layout) {
		this.adapter = adapter;
		this.position = position;
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		if(adapter.items != null && !adapter.items.equals("")){
			if(adapter.items.get(position) != null && adapter.items.get(position).get("id") != null && !adapter.items.get(position).get("id").equals("")){
				ViewAnimUtil.animateClick(layout, 0.95f);
				Intent intent = new Intent();
				intent.setClass(adapter.context, GoodsDetailActivity.class);
				intent.putExtra("id",adapter.items.get(position).get("id").toString());
				intent.putExtra("pid","");
				// Started from AppState.activity, not the adapter's context, so that global must
				// hold an activity whenever a row is tapped.
				AppState.activity.startActivity(intent);
			}
		}
	}

}
