/*
 * Shows the user's orders from AppState.orderList in a SwipeMenuListView with a loading footer.
 * Pages come from UOL requests: loadOrders sends the last oid and an action, and its callback sets
 * the paging flags that OrderListScrollListener and the footer read. Swipe-menu clicks go through
 * OrderSwipeMenuItemClickListener to deleteOrder or openOrder. This class never adds rows to
 * AppState.orderList: it clears it on create and removes deleted orders, and the adapter only
 * reads it.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.swipemenulistview.SwipeMenuListView;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;

import java.util.HashMap;

import callback.TaskCallback;
import global.AppState;
import global.UserInfo;
import model.DataMap;
import task.RequestTask;

/**
 * 我的订单：UOL按oid分页加载，左滑一行删除未付款的订单（mstatus为0）或查看已付款的订单
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout leftReturnButton;
	SwipeMenuListView orderListView;
	OrderAdapter orderAdapter;
	/** 列表底部的加载提示 */
	View loadingView;
	/**
	 * isLoading and hasMore are shared with the list listeners; hasMore turns false as soon as a
	 * page reply is not 1000.
	 */
	boolean isLoading = false;
	boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_layout);
		findViewById(R.id.top).setBackgroundColor(HomeActivity.headerBgColor);
		leftReturnButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		leftReturnButton.setOnClickListener(this);
		((TextView) findViewById(R.id.the_title)).setText(getResources().getString(R.string.my_order));

		loadingView = getLayoutInflater().inflate(R.layout.loading_lay, null);
		orderListView = (SwipeMenuListView) findViewById(R.id.order_listview);
		// Added before setAdapter and marked not selectable, so the footer stays at the end and
		// taps on it are not row clicks.
		orderListView.addFooterView(loadingView, null, false);
		// Cleared before the first load so a list left from an earlier visit is not shown; the
		// adapter counts 0 until rows arrive.
		AppState.orderList = null;
		orderAdapter = new OrderAdapter();
		orderListView.setAdapter(orderAdapter);
		orderListView.setMenuCreator(new OrderSwipeMenuCreator(this));
		orderListView.setOnMenuItemClickListener(new OrderSwipeMenuItemClickListener(this));
		orderListView.setOnItemClickListener(new OrderItemClickListener(this));
		orderListView.setOnScrollListener(new OrderListScrollListener(this));
		// An empty oid and an empty action ask for the first page as a refresh.
		loadOrders("", UserInfo.userId, "");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_return_btn) {
			ViewAnimUtil.animateClick(leftReturnButton, 0.75f);
			finish();
		}
	}

	/** 发送请求：param里加上用户的token */
	private RequestTask request(String code, HashMap<String, String> param, boolean refresh) {
		// AppState.userInfo must be non-null, since every request sent from here carries the
		// token.
		param.put("token", AppState.userInfo.get("token"));
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("request", code);
		data.put("param", param);
		return new RequestTask("", this, null, JsonUtil.toJson(data), refresh);
	}

	/**
	 * @param lastOid 已加载的最后一个订单的oid
	 * @param action  "DOWN"加载下一页，否则重新加载第一页
	 */
	void loadOrders(String lastOid, String uid, String action) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("oid", lastOid);
		param.put("uid", uid);
		param.put("action", action);
		// refresh is true for every action except "DOWN": "" on create gives true, while "DOWN"
		// from scrolling gives false.
		final RequestTask task = request("UOL", param, !"DOWN".equals(action));
		task.execute(new TaskCallback() {
			@Override
			public void onSuccess() {
				isLoading = false;
				// Any code other than 1000 ends paging and shows the footer's noGoods text;
				// onFailure leaves hasMore as it was, so scrolling can try again.
				hasMore = task.code == 1000;
				loadingView.findViewById(R.id.noGoods).setVisibility(hasMore ? View.GONE : View.VISIBLE);
				orderAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure() {
				isLoading = false;
				Toast.makeText(MyOrderActivity.this, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 删除未付款的订单（UOD） */
	void deleteOrder(int position) {
		// The order is captured now and removed as an object later, so the removal does not depend
		// on the position still matching when the reply arrives.
		final DataMap<String, Object> order = AppState.orderList.get(position);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("oid", (String) order.get("oid"));
		param.put("uid", UserInfo.userId);
		final RequestTask task = request("UOD", param, false);
		task.execute(new TaskCallback() {
			@Override
			public void onSuccess() {
				if (task.code == 1000) {
					AppState.orderList.remove(order);
					orderAdapter.notifyDataSetChanged();
				} else {
					// A reply other than 1000 is treated like a failed request, with the same
					// toast.
					onFailure();
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(MyOrderActivity.this, getResources().getString(R.string.delete_failure), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 查看订单 */
	void openOrder(int position) {
		DataMap<String, Object> order = AppState.orderList.get(position);
		new AlertDialog.Builder(this).setTitle((String) order.get("name"))
				.setMessage(getResources().getString(R.string.order_info, order.get("ordercode"), order.get("money"),
						status(order), order.get("addtime")))
				.setPositiveButton(getResources().getString(R.string.determine), null).show();
	}

	/** 订单状态：1、2为已付款，其余为未付款（0） */
	private int mstatus(DataMap<String, Object> order) {
		// Compares strings, so "1" gives 1, "2" gives 2, and anything else, including a missing
		// value or a number object, gives 0.
		return "1".equals(order.get("mstatus")) ? 1 : "2".equals(order.get("mstatus")) ? 2 : 0;
	}

	private String status(DataMap<String, Object> order) {
		// The index is always 0 to 2, so order_status needs at least three entries.
		return getResources().getStringArray(R.array.order_status)[mstatus(order)];
	}

	int dp2px(int dp) {
		// E.g. on a screen with density 2.0, dp2px(90) gives 180; any fraction is truncated by the
		// cast.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/** 订单列表：类型0为可删除的未付款订单，1为已付款的订单（mstatus为1或2） */
	class OrderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return AppState.orderList != null ? AppState.orderList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return AppState.orderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two types, so a recycled row is only reused for an order with the same paid state.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return mstatus(AppState.orderList.get(position)) == 0 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated only when nothing is recycled; every field below is set each
				// time, so a reused row never keeps another order's text.
				convertView = getLayoutInflater().inflate(R.layout.list_order_item, null);
			}
			DataMap<String, Object> order = AppState.orderList.get(position);
			((TextView) convertView.findViewById(R.id.order_name)).setText((String) order.get("name"));
			((TextView) convertView.findViewById(R.id.order_status)).setText(status(order));
			((TextView) convertView.findViewById(R.id.order_time)).setText((String) order.get("addtime"));
			((TextView) convertView.findViewById(R.id.order_money)).setText(getResources().getString(R.string.currency_symbol) + order.get("money"));
			MyApplication.getInstance().imageLoader.displayImage((String) order.get("picture"),
					(ImageView) convertView.findViewById(R.id.order_picture), MyApplication.getInstance().displayOptions);
			return convertView;
		}
	}
}
