package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import global.AppState;
import global.UserInfo;

class LoadMoreScrollListenerAlt implements AbsListView.OnScrollListener {

    final GoodsListFragment owner;

    LoadMoreScrollListenerAlt(GoodsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when scrolling has stopped on the last row, more pages exist and the
        // last item has a non-empty id.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && AppState.goodsList != null && owner.hasMore && !owner.isLoadingMore && AppState.goodsList.size() != 0 && AppState.goodsList.get(AppState.goodsList.size() - 1).get("id") != null && !AppState.goodsList.get(AppState.goodsList.size() - 1).get("id").equals("")) {
            owner.isLoadingMore = true;
            owner.loadingLayout.setVisibility(View.VISIBLE);
            // The last item's id is the cursor for the DOWN page.
            owner.requestGoods(AppState.goodsList.get(AppState.goodsList.size() - 1).get("id"), UserInfo.userId, "DOWN", null, null, false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
