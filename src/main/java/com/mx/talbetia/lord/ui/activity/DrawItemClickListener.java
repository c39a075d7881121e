/*
 * Routes a tap on a treasure-draw row. Rows come from the given list, or from
 * AppState.panicBuyingList read at tap time when no list was given. A guest who taps an open draw
 * goes to login. A signed-in user opens MyPBCheckOrderActivity for an open draw, or for a closed
 * draw whose bcidphone equals their phone. Every other tap does nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import global.AppState;
import model.DataMap;

import java.util.ArrayList;

/**
 * 夺宝行点击：进行中的夺宝进入购买（from为"PBCOrder"），本人中奖的夺宝进入填写收货地址，
 * 其他行不响应；未登录时先去登录
 */
class DrawItemClickListener implements AdapterView.OnItemClickListener {
    final Context context;
    /** 行数据；为null时取首页夺宝列表AppState.panicBuyingList（它会重建，所以点击时再取） */
    private final ArrayList<DataMap<String, Object>> rows;

    DrawItemClickListener(Context context) {
        this(context, null);
    }

    DrawItemClickListener(Context context, ArrayList<DataMap<String, Object>> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The loading footer comes after the last row.
        ArrayList<DataMap<String, Object>> list = rows != null ? rows : AppState.panicBuyingList;
        if (list == null || position >= list.size()) {
            return;
        }
        DataMap<String, Object> row = list.get(position);
        // Only status "1" counts as open; any other value, including null, is treated as closed.
        boolean open = "1".equals(row.get("status"));
        boolean loggedIn = AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0;
        if (!loggedIn) {
            if (open) {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
            return;
        }
        // For a closed draw, the tap ends here if bcidphone is missing or differs from the
        // signed-in user's phone.
        if (!open && (row.get("bcidphone") == null || !row.get("bcidphone").equals(AppState.userInfo.get("phone")))) {
            return;
        }
        Intent intent = new Intent(context, MyPBCheckOrderActivity.class);
        // An open draw sends "PBCOrder"; a won draw sends an empty string.
        intent.putExtra("from", open ? "PBCOrder" : "");
        intent.putExtra("bid", row.get("bid").toString());
        context.startActivity(intent);
    }
}
