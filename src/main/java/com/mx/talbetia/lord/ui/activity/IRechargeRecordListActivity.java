/*
 * Lists the user's recharge records. onCreate clears the shared AppState.rechargeRecords, binds
 * the header, list and pull-to-refresh views, and sends a first MONEYLOG request with empty id and
 * action. Paging and pull-down refresh go to RechargeListScrollListener and
 * RechargeRefreshListener, which both receive this activity. Every request goes through
 * requestRechargeRecords, whose RechargeRecordCallback gets the task and the action string. The
 * footer added to the list holds the bottom loading hint.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.store.list.RechargeRecordAdapter;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;

import global.AppState;
import global.UserInfo;
import task.RechargeRecordTask;

import java.util.HashMap;

/**
 * 充值记录列表Activity
 */
public class IRechargeRecordListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 页面根布局
     */
    private View panicBuyingView;
    /**
     * 底部显示正在加载提示信息
     */
    private View loadingView;
    /***
     * 详情页面：显示返回按钮
     */
    private RelativeLayout leftReturnButton;
    /***
     * 显示页面标题名称
     */
    private TextView titleView;
    /**
     * Hidden in initViews, and the recharge-record title goes into titleView instead.
     */
    private TextView titleNameView;
    /***
     * 无数据
     */
    RelativeLayout noDataLayout;
    /***
     * 刷新视图
     */
    NewPullToRefreshView refreshView;
    /***
     * 显示充值记录列表
     */
    ListView recordListView;
    /***
     * 显示充值记录数据的适配器
     */
    RechargeRecordAdapter recordAdapter;
    /**
     * 底部提示语句布局
     */
    LinearLayout loadingLayout;
    /**
     * 底部提示语句
     */
    TextView noGoodsText;
    /***
     * 当前是否正处于正在加载数据状态
     */
    boolean isLoading = false;
    /***
     * 是否还有更多数据
     */
    boolean hasMore = true;

    /**
     * Inflates the loading footer with no parent, then binds the header, list and refresh views
     * from the home_panicbuying_lay layout and attaches their listeners.
     */
    private void initViews() {
        //底部提示
        loadingView = getLayoutInflater().inflate(R.layout.loading_lay, null);
        loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
        noGoodsText = (TextView) loadingView.findViewById(R.id.noGoods);

        panicBuyingView = findViewById(R.id.home_panicbuying);
        //初始化导航栏
        leftReturnButton = (RelativeLayout) findViewById(R.id.left_return_btn);
        titleView = (TextView) findViewById(R.id.the_title);
        titleNameView = (TextView) findViewById(R.id.title_name);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data);

        refreshView = (NewPullToRefreshView) findViewById(R.id.list_PullToRefreshView);

        recordListView = (ListView) findViewById(R.id.goods_list);

        panicBuyingView.setBackgroundResource(R.color.base_of_color);
        titleNameView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.recharge_record));

        // No adapter is set by this class before the footer is added; before Android 4.4,
        // addFooterView must be called before setAdapter.
        recordListView.addFooterView(loadingView);
        recordListView.setOnScrollListener(new RechargeListScrollListener(this));//判断是否滑动到底
        leftReturnButton.setOnClickListener(this);

        //下拉刷新事件
        refreshView.setOnHeaderRefreshListener(new RechargeRefreshListener(this));
    }

    /***
     * @param id     下一页的id
     * @param uid    用户uid
     * @param action 请求动作标识
     */
    public void requestRechargeRecords(String id, String uid, String action, String loadingTip, ViewGroup container, boolean stopRefresh) {
        // An empty id asks for the first page, as onCreate does; AppState.userInfo must be
        // non-null here because the token is read from it. The body is
        // {"request":"MONEYLOG","param":{"id","uid","token","action"}}.
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("id", id);
        dataMap.put("uid", uid);
        dataMap.put("token", AppState.userInfo.get("token"));
        dataMap.put("action", action);

        HashMap<String, Object> requestdata = new HashMap<String, Object>();
        requestdata.put("request", "MONEYLOG");
        requestdata.put("param", dataMap);

        String postdata = JsonUtil.toJson(requestdata);
        // loadingTip and container are what the task uses for its loading display, and stopRefresh
        // is passed through with them.
        RechargeRecordTask task = new RechargeRecordTask(
                loadingTip, this, container, postdata, stopRefresh);
        // The callback gets the action string as well as the task, so it can tell which kind of
        // request it is answering.
        task.execute(new RechargeRecordCallback(this, task, action));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btn:        /* 返回 */
                //按钮点击效果
                ViewAnimUtil.animateClick(leftReturnButton, 0.75f);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_panicbuying_lay);
        // Cleared before the first request is sent, so no records from an earlier visit remain in
        // AppState when the reply arrives.
        AppState.rechargeRecords = null;
        //初始化视图
        initViews();
        //请求充值记录列表
        requestRechargeRecords("", UserInfo.userId, "",
                getResources().getString(R.string.please_later), (ViewGroup) panicBuyingView, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
