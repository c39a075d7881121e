/*
 * Pages in more orders when the list stops scrolling with its last row visible. If the shared
 * order list exists, more pages remain and no load is running, it sets isLoading, shows the
 * loading view and asks the activity for the page after the last order's oid, with direction DOWN.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import global.AppState;
import global.UserInfo;

/** 监听滚动条事件 */
class OrderListScrollListener implements AbsListView.OnScrollListener {
    final MyOrderActivity activity;

    OrderListScrollListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case SCROLL_STATE_IDLE:
            if (view.getLastVisiblePosition() == view.getCount()-1) {
                if(AppState.orderList!=null && activity.hasMore == true && activity.isLoading == false){
                    // Set before the request, so later idle events skip loading until isLoading is
                    // reset to false.
                    activity.isLoading = true;
                    activity.loadingView.setVisibility(View.VISIBLE);
                    if(AppState.orderList.size() != 0 && AppState.orderList.get(AppState.orderList.size()-1)!=null &&
                            AppState.orderList.get(AppState.orderList.size()-1).size()!=0 &&!AppState.orderList.get(AppState.orderList.size()-1).equals("")){
                        activity.loadOrders(AppState.orderList.get(AppState.orderList.size()-1).get("oid").toString(), UserInfo.userId, "DOWN");
                    }
                }
            }
            break;
        }
    }

}
