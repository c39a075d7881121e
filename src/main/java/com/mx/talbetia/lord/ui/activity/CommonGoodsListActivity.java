/*
 * Shows a list of goods, either a home-page list chosen by attr or the results of a name search,
 * and acts as its own scroll listener and request callback. onCreate sends the first request. Each
 * reply appends its goods to goodsList, which the adapter shows directly. Only search results
 * page: when the list stops at its last row, the last goods id is sent with "DOWN" as the cursor.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.store.list.GoodsListAdapter;

import com.mx.talbetia.lord.common.util.AddressPicker;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;

import callback.TaskCallback;
import global.UserInfo;
import model.DataMap;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品列表：from为2时是首页的一个推荐列表（attr：1今日推荐、2本周热销、3猜你喜欢），
 * from为1时是按名称搜索到的商品（name为搜索内容），滑到底部时加载下一页
 */
public class CommonGoodsListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, TaskCallback {
	private View returnButton;
	private GoodsListAdapter goodsAdapter;
	private final ArrayList<DataMap<String, String>> goodsList = new ArrayList<DataMap<String, String>>();
	/** 正在进行的请求，为null时没有请求 */
	private RequestTask task;
	private int from;
	private String name;
	private String attr;
	private boolean hasMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_goods_list);
		// Without the extra, from defaults to 2, the home-page list mode.
		from = getIntent().getIntExtra("from", 2);
		name = getIntent().getStringExtra("name");
		attr = getIntent().getStringExtra("attr");

		returnButton = findViewById(R.id.left_return_btn);
		returnButton.setOnClickListener(this);
		((TextView) findViewById(R.id.the_title)).setText(name);
		ListView goodsListView = (ListView) findViewById(R.id.goods_list);
		goodsAdapter = new GoodsListAdapter(this, goodsList);
		goodsListView.setAdapter(goodsAdapter);
		goodsListView.setOnScrollListener(this);

		loadGoods("", "");
	}

	/**
	 * @param lastId 已加载的最后一个商品id（搜索翻页）
	 * @param action "DOWN"时加载下一页
	 */
	void loadGoods(String lastId, String action) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", UserInfo.userId);
		// Home-page lists send only uid; attr is not sent, and the matching list is picked from
		// the reply instead.
		if (from == 1) {
			param.put("name", name);
			param.put("id", lastId);
			param.put("action", action);
		}
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("request", from == 1 ? "SEARCH" : "ATTR");
		data.put("param", param);

		// Only the first load shows the wait message; later pages load without one.
		task = new RequestTask(lastId.length() == 0 ? getResources().getString(R.string.please_later) : null,
				this, null, JsonUtil.toJson(data));
		task.execute(this);
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void onSuccess() {
		ArrayList list = null;
		if (task.resultCode == 1000) {
			// attr "1" takes recommendList, "2" takes hotList and anything else takes likeList. A
			// code other than 1000 leaves list null and adds nothing.
			list = from == 1 ? task.dataList : "1".equals(attr) ? task.recommendList : "2".equals(attr) ? task.hotList : task.likeList;
		}
		// Only a non-empty search page allows another request, so an empty page ends paging and
		// home-page lists never page.
		hasMore = from == 1 && list != null && !list.isEmpty();
		if (list != null) {
			goodsList.addAll(list);
			goodsAdapter.notifyDataSetChanged();
		}
		// Cleared after the results are added, so the next scroll can request another page.
		task = null;
		new AddressPicker().show(findViewById(R.id.common_goods), R.id.common_goods, goodsList, 1);
	}

	@Override
	public void onFailure() {
		task = null;
		Toast.makeText(this, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		new AddressPicker().show(findViewById(R.id.common_goods), R.id.common_goods, goodsList, 1);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		if (state == SCROLL_STATE_IDLE && hasMore && task == null && view.getLastVisiblePosition() == view.getCount() - 1) {
			// hasMore is only true after a non-empty page was added, so goodsList has a last item
			// here.
			loadGoods(goodsList.get(goodsList.size() - 1).get("id"), "DOWN");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_return_btn) {
			ViewAnimUtil.animateClick(returnButton, 0.75f);
			finish();
		}
	}
}
