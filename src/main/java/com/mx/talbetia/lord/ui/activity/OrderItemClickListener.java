/*
 * Plays a click animation on the tapped order row and opens that order only when the shared order
 * list is non-empty and the row's oid is set and non-empty.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.mx.talbetia.lord.ui.view.ViewAnimUtil;

import global.AppState;

/** 对订单的操作 */
class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final MyOrderActivity activity;

    OrderItemClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // Runs before the checks, so every tapped row animates.
	    ViewAnimUtil.animateClick(view, 0.95f);
        if (AppState.orderList != null && AppState.orderList.size() != 0 && AppState.orderList.get(position).get("oid") != null
                && !AppState.orderList.get(position).get("oid").equals("")) {
            activity.openOrder(position);
        }
	}

}
