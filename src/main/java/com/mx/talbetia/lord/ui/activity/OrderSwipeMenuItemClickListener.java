/*
 * Acts on a tapped swipe-menu item according to the order's mstatus in the shared order list.
 * Status "0" calls deleteOrder, "1" and "2" call openOrder, and every other case calls
 * deleteOrder. Only the row position decides the action; menu and index are not read.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.common.util.swipemenulistview.SwipeMenu;
import com.mx.talbetia.lord.common.util.swipemenulistview.SwipeMenuListView;

import global.AppState;

/** 对订单的操作 */
class OrderSwipeMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final MyOrderActivity activity;

    OrderSwipeMenuItemClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {

        if (AppState.orderList != null && AppState.orderList.size() != 0 && AppState.orderList.get(position).get("mstatus") != null
                && AppState.orderList.get(position).get("mstatus").equals("0")) {
            activity.deleteOrder(position);
        } else if (AppState.orderList != null && AppState.orderList.size() != 0 && AppState.orderList.get(position).get("mstatus") != null
                && AppState.orderList.get(position).get("mstatus").equals("1")) {
            activity.openOrder(position);
        } else if (AppState.orderList != null && AppState.orderList.size() != 0 && AppState.orderList.get(position).get("mstatus") != null
                && AppState.orderList.get(position).get("mstatus").equals("2")) {
            activity.openOrder(position);
        } else {
            // Also reached when the list is null or empty or the status is missing, so deleteOrder
            // still receives the position.
            activity.deleteOrder(position);
        }
    }

}
