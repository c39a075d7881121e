package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

import global.UserInfo;

class PullRefreshReloadListener implements NewPullToRefreshView.HeaderRefreshListener {

    final GoodsListFragment owner;

    PullRefreshReloadListener(GoodsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onHeaderRefresh(NewPullToRefreshView headerView) {
        // Same guard as the other pull listener; the flag stays set until GoodsLoadCallback resets
        // it.
        if (!owner.isLoadingMore) {
            owner.isLoadingMore = true;
            owner.requestGoods("", UserInfo.userId, "", "", null, true);
        }
    }
}
