/*
 * Shows the signed-in user's shopping cart. Each start either shows the empty-cart view when no
 * token is stored, or resets the shared AppState selection maps and sends a cart request whose
 * result CartRequestCallback applies. Row selection lives in AppState.checkedStates and
 * AppState.selectedItems, keyed by row index. CartTotalHandler turns them into this fragment's
 * total fields, while SelectAllCheckListener and the edit button change them and send message 0 to
 * updateHandler. The buy button passes those totals to MyCheckOrderActivity, and the go-shopping
 * button reports tab 0 to an attached listener.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapter.CartAdapter;
import callback.TaskCallback;
import request.NetworkRequestTask;
import global.AppState;
import global.UserInfo;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ShoppingCartFragment extends Fragment implements View.OnClickListener {

	CartAdapter cartAdapter;
	CheckBox selectAllBox;
	ListView listView;
	RelativeLayout editorBtn;
	RelativeLayout bottomLayout;// 底部结算栏布局
	/**
	 * Built in initViews as a CartTotalHandler; each change to the selection sends it message 0 so
	 * the totals stay current.
	 */
	Handler updateHandler;
	private TextView theTitle;
	private TextView titleName;
	private RelativeLayout leftReturnBtn;
	RelativeLayout integralTitleLayout;
	RelativeLayout priceTitleLayout;
	private TextView editorBtnText;
	RelativeLayout buyLayout;
	RelativeLayout emptyLayout;
	private TextView goShoppingBtn;
	private OnGoShoppingListener goShoppingListener;

	Context context;
	private View rootView;
	/**
	 * Totals of the selected rows, rewritten by CartTotalHandler and sent as extras at checkout.
	 */
	float totalPrice;
	int totalCount;
	int totalBalance;
	int totalIntegral;
	/**
	 * Edit-mode markers shared with CartAdapter; after the first edit click it holds exactly one
	 * of "but_List" (editing) or "no_but_List".
	 */
	ArrayList<String> editFlags = new ArrayList();
	TextView buyNumText;
	TextView sumPriceTitle;
	TextView sumPrice;
	TextView sumIntegralTitle;
	TextView sumIntegral;
	/**
	 * Formats to two decimal places, so a total of 25.5 shows as 25.50.
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00");

	@SuppressLint("HandlerLeak")
	private void initViews() {
		// Drops the previous cart and starts empty selection maps, so nothing stays selected
		// before the next load.
		AppState.cartList = null;
		AppState.checkedStates = null;
		AppState.selectedItems = null;
		AppState.checkedStates = new HashMap();
		AppState.selectedItems = new HashMap();
		leftReturnBtn = (RelativeLayout) rootView.findViewById(R.id.left_return_btn);
		leftReturnBtn.setVisibility(View.GONE);

		theTitle = (TextView) rootView.findViewById(R.id.the_title);
		theTitle.setVisibility(View.GONE);

		titleName = (TextView) rootView.findViewById(R.id.title_name);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText(getResources().getString(R.string.shopping_cart));

		editorBtn = (RelativeLayout) rootView.findViewById(R.id.editor_btn);
		editorBtn.setVisibility(View.VISIBLE);

		editorBtnText = (TextView) rootView.findViewById(R.id.editor_btn_text);

		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.shopcar_noshoping);

		goShoppingBtn = (TextView) rootView.findViewById(R.id.go_shopping);

		listView = (ListView) rootView.findViewById(R.id.shop_car_listview);

		bottomLayout = (RelativeLayout) rootView.findViewById(R.id.shopcar_bottom_lay);
		selectAllBox = (CheckBox) rootView.findViewById(R.id.shopcar_select_all);
		buyLayout = (RelativeLayout) rootView.findViewById(R.id.shopcar_buy);
		buyNumText = (TextView) rootView.findViewById(R.id.shopcar_buy_num);
		priceTitleLayout = (RelativeLayout) rootView.findViewById(R.id.shopcar_price_title);
		sumPriceTitle = (TextView) rootView.findViewById(R.id.shopcar_sum_price_title);
		sumPrice = (TextView) rootView.findViewById(R.id.shopcar_sum_price);
		integralTitleLayout = (RelativeLayout) rootView.findViewById(R.id.shopcar_integral_title);
		sumIntegralTitle = (TextView) rootView.findViewById(R.id.shopcar_sum_price_title2);
		sumIntegral = (TextView) rootView.findViewById(R.id.shopcar_sum_integral);

		// The box is checked before its listener is attached, so this call does not run
		// SelectAllCheckListener.
		selectAllBox.setChecked(true);

		goShoppingBtn.setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		editorBtn.setOnClickListener(this);

		selectAllBox.setOnCheckedChangeListener(new SelectAllCheckListener(this));

		updateHandler = new CartTotalHandler(this);

	}

	/**
	 * Stores index in the arguments bundle, which the framework keeps when it re-creates the
	 * fragment.
	 */
	public static ShoppingCartFragment newInstance(int index) {
		ShoppingCartFragment f = new ShoppingCartFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		f.setArguments(bundle);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		cartAdapter = null;
		rootView = inflater.inflate(R.layout.shopping_cart_layout, null);

		initViews();

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// context is used by the request task, the toasts and the checkout intent.
		context = getActivity();
	}

	public void setOnGoShoppingListener(OnGoShoppingListener l) {
		goShoppingListener = l;
	}

	public void loadCartData(String url, ViewGroup container, boolean showLoading) {
		// The request body is JSON with request "UCL" and a param map holding uid and token.
		HashMap param = new HashMap();
		param.put("uid", UserInfo.userId);
		param.put("token", AppState.userInfo.get("token"));

		HashMap map = new HashMap();
		map.put("request", "UCL");
		map.put("param", param);
		String content = JsonUtil.toJson(map);

		// The callback keeps the task so it can read resultCode once the request finishes.
		NetworkRequestTask task = new NetworkRequestTask("", context, (ViewGroup) rootView, content);
		task.execute(new TaskCallback[] { new CartRequestCallback(this, task) });
	}

	@Override
	public void onStart() {
		super.onStart();
		// Without a stored token, no request is sent and the empty-cart view is shown.
		if ((AppState.userInfo == null) || (AppState.userInfo.get("token") == null) || (AppState.userInfo.get("token").length() == 0)) {
			editorBtn.setVisibility(View.GONE);// 编辑按钮
			bottomLayout.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);// 空购物车布局
		} else {
			// Every start reloads the cart with fresh selection maps.
			AppState.cartList = null;
			AppState.checkedStates = null;
			AppState.selectedItems = null;
			AppState.checkedStates = new HashMap();
			AppState.selectedItems = new HashMap();
			loadCartData("", (ViewGroup) rootView, false);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editor_btn:
			// Leaving edit mode restores the editor label and bottom bar, swaps the marker,
			// reselects every row and recomputes the totals. Trace from an empty list: clicks give
			// ["but_List"], then ["no_but_List"], then ["but_List"], because each add is paired
			// with removing the other marker.
			if (editFlags.contains("but_List")) {
				editorBtnText.setText(getResources().getString(R.string.the_editor));
				bottomLayout.setVisibility(View.VISIBLE);
				editFlags.add("no_but_List");
				editFlags.remove("but_List");

				for (int i = 0; i < AppState.cartList.size(); i++) {
					AppState.checkedStates.put(String.valueOf(i), Boolean.valueOf(true));
					AppState.selectedItems.put(String.valueOf(i), String.valueOf(i));
				}

				selectAllBox.setChecked(true);
				updateHandler.sendEmptyMessage(0);
			} else {
				// Entering edit mode hides the checkout bar.
				editorBtnText.setText(getResources().getString(R.string.the_confirm));
				bottomLayout.setVisibility(View.GONE);
				editFlags.add("but_List");
				editFlags.remove("no_but_List");
			}
			cartAdapter.notifyDataSetChanged();

			break;
		case R.id.shopcar_buy:
			ViewAnimUtil.animateClick(buyLayout, 0.9F);
			// Checkout needs at least one selected row; the extras carry the totals last computed
			// by CartTotalHandler.
			if ((AppState.selectedItems == null) || (AppState.selectedItems.size() == 0)) {
				Toast.makeText(context, getResources().getString(R.string.hasnot_been), Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(context, MyCheckOrderActivity.class);
				intent.putExtra("from", "2");
				intent.putExtra("sum", totalPrice);
				intent.putExtra("sum_balance", totalBalance);
				intent.putExtra("sum_integral", totalIntegral);
				startActivity(intent);
			}
			break;

		case R.id.go_shopping:
			// Without a listener, the click does nothing.
			if (goShoppingListener != null) {
				ViewAnimUtil.animateClick(goShoppingBtn, 0.9F);
				goShoppingListener.onTabSelected(0);
			}
			break;

		}
	}

	/**
	 * Implemented by the host to switch tabs; the go-shopping button sends index 0.
	 */
	public abstract interface OnGoShoppingListener {
		public abstract void onTabSelected(int index);
	}
}
