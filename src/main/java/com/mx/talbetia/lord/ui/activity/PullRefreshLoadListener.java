/*
 * Reloads the goods list from the start when the header is pulled, unless a load is already
 * running. isLoadingMore is set here and cleared by GoodsLoadCallback, so one pull sends one
 * request.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

import global.UserInfo;

class PullRefreshLoadListener implements NewPullToRefreshView.HeaderRefreshListener {

    final GoodsListFragment owner;

    PullRefreshLoadListener(GoodsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onHeaderRefresh(NewPullToRefreshView headerView) {
        if (!owner.isLoadingMore) {
            owner.isLoadingMore = true;
            owner.requestGoods("", UserInfo.userId, "", "", null, true);
        }
    }
}
