/*
 * Reuses the past-results list page, adding a status and the login token to its request and giving
 * the page its own title.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;

import com.mx.store8899.R;

import global.AppState;

import java.util.HashMap;

/**
 * 夺宝记录：登录用户参与过（已支付）或中奖的夺宝，列表形式同往期揭晓
 */
public class IndianaRecordsListActivity extends IRecordsAnnouncedListActivity {
    /**
     * Status "1" narrows the request; AppState.userInfo must be non-null here, since the token is
     * read from it.
     */
    @Override
    void putFilter(HashMap<String, String> param) {
        param.put("status", "1");
        param.put("token", AppState.userInfo.get("token"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(getResources().getString(R.string.indiana_records));
    }
}
