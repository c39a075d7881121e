/*
 * Lists announced draws page by page. requestRecords is the single loading entry; every request
 * goes out as ONELIST with status "2" and is answered through AnnouncedRecordCallback with the
 * action that started it. Rows are collected in records, the same list the row click handler
 * reads. The list footer holds the loading layout and the no-goods text, and onCreate loads the
 * first page.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.store.list.PanicBuyingAdapter;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;

import cz.ListRequestTask;
import global.UserInfo;
import model.DataMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 往期揭晓列表Activity：ONELIST（status为"2"），行数据放在本页自己的records（不放进首页夺宝列表）
 */
public class IRecordsAnnouncedListActivity extends BaseActivity implements View.OnClickListener {
    private View panicBuyingView;
    private View loadingView;
    private RelativeLayout leftReturnButton;
    TextView titleView;
    RelativeLayout noDataLayout;
    NewPullToRefreshView refreshView;
    ListView recordListView;
    PanicBuyingAdapter recordAdapter;
    LinearLayout loadingLayout;
    TextView noGoodsText;
    boolean isLoading = false;
    boolean hasMore = true;
    /**
     * Final and shared: the task's ownList and the click listener hold this same reference, so the
     * list must be changed in place and never replaced.
     */
    final ArrayList<DataMap<String, Object>> records = new ArrayList<DataMap<String, Object>>();

    private void initViews() {
        loadingView = getLayoutInflater().inflate(R.layout.loading_lay, null);
        loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
        noGoodsText = (TextView) loadingView.findViewById(R.id.noGoods);

        panicBuyingView = findViewById(R.id.home_panicbuying);
        leftReturnButton = (RelativeLayout) findViewById(R.id.left_return_btn);
        titleView = (TextView) findViewById(R.id.the_title);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data);
        refreshView = (NewPullToRefreshView) findViewById(R.id.list_PullToRefreshView);
        recordListView = (ListView) findViewById(R.id.goods_list);

        findViewById(R.id.title_name).setVisibility(View.GONE);
        titleView.setText(getResources().getString(R.string.announced));

        // The footer is added before any adapter is set, which older ListView versions require.
        recordListView.addFooterView(loadingView);
        recordListView.setOnScrollListener(new AnnouncedListScrollListener(this));
        // Passing records makes taps read this page's rows instead of AppState.panicBuyingList.
        recordListView.setOnItemClickListener(new DrawItemClickListener(this, records));
        leftReturnButton.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(new AnnouncedRefreshListener(this));
    }

    /** 列表的筛选条件：已揭晓 */
    void putFilter(HashMap<String, String> param) {
        param.put("status", "2");
    }

    /***
     * @param bid    上一页最后一行的bid，第一页为""
     * @param action 请求动作标识，翻页为"DOWN"
     */
    public void requestRecords(String bid, String action, String loadingTip, ViewGroup container, boolean refresh) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("bid", bid);
        param.put("uid", UserInfo.userId);
        param.put("action", action);
        // Added last, so every ONELIST request from this page carries status "2".
        putFilter(param);

        HashMap<String, Object> requestData = new HashMap<String, Object>();
        requestData.put("request", "ONELIST");
        requestData.put("param", param);

        ListRequestTask task = new ListRequestTask(loadingTip, this, container, JsonUtil.toJson(requestData), refresh);
        // ownList is set before execute, so the task has the list before it runs.
        task.ownList = records;
        // The callback is given the same task and action that were used for the request.
        task.execute(new AnnouncedRecordCallback(this, task, action));
    }

    @Override
    public void onClick(View v) {
        // Other view ids fall through with no action.
        switch (v.getId()) {
            case R.id.left_return_btn:        /* 返回 */
                ViewAnimUtil.animateClick(leftReturnButton, 0.75f);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_panicbuying_lay);
        initViews();
        // First load: empty bid and action, the wait message shown over panicBuyingView, and
        // refresh false.
        requestRecords("", "", getResources().getString(R.string.please_later), (ViewGroup) panicBuyingView, false);
    }
}
