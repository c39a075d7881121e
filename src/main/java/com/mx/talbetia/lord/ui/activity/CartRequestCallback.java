/*
 * Applies the result of the cart request started by ShoppingCartFragment, using the task's
 * resultCode to switch the fragment between the filled cart view and the empty-cart view. On code
 * 1000 it selects every row in the shared AppState maps, binds a new CartAdapter and asks the
 * fragment's handler to recompute the totals.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.common.util.AddressPicker;
import com.mx.store8899.R;

import adapter.CartAdapter;
import callback.TaskCallback;
import request.NetworkRequestTask;
import global.AppState;

class CartRequestCallback implements TaskCallback {
	private final NetworkRequestTask request;
	final ShoppingCartFragment owner;

	CartRequestCallback(ShoppingCartFragment owner, NetworkRequestTask request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		if (request.resultCode == 1000) {
			owner.editorBtn.setVisibility(View.VISIBLE);
			owner.bottomLayout.setVisibility(View.VISIBLE);
			owner.listView.setVisibility(View.VISIBLE);
			owner.emptyLayout.setVisibility(View.GONE);

			// Marks every row as checked and selected, keyed by its index as a string, so a
			// freshly loaded cart starts fully selected; for 3 rows the keys are "0", "1" and "2".
			for (int i = 0; i < AppState.cartList.size(); i++) {
				AppState.checkedStates.put(String.valueOf(i), Boolean.valueOf(true));
				AppState.selectedItems.put(String.valueOf(i), String.valueOf(i));
			}

			owner.cartAdapter = new CartAdapter(owner.context, AppState.cartList, owner.editFlags, owner.updateHandler);
			owner.listView.setAdapter(owner.cartAdapter);

			// Message 0 makes CartTotalHandler recompute the totals and the select-all box from
			// the maps just filled.
			owner.updateHandler.sendEmptyMessage(0);
		} else if (request.resultCode == 1001) {
			owner.editorBtn.setVisibility(View.GONE);// 编辑按钮
			owner.bottomLayout.setVisibility(View.GONE);
			owner.listView.setVisibility(View.GONE);
			owner.emptyLayout.setVisibility(View.VISIBLE);// 空购物车布局
			// Empties the shared cart list by removing all of its own elements.
			AppState.cartList.removeAll(AppState.cartList);
		}
	}

	@Override
	public void onFailure() {
		// A failed request also ends on the empty-cart view.
		new AddressPicker().show(null, R.id.shop_car_layout, AppState.cartList, 1);

		owner.editorBtn.setVisibility(View.GONE);// 编辑按钮
		owner.bottomLayout.setVisibility(View.GONE);
		owner.listView.setVisibility(View.GONE);
		owner.emptyLayout.setVisibility(View.VISIBLE);// 空购物车布局
	}
}
