/*
 * Applies the select-all box to every cart row in AppState, then makes CartTotalHandler recompute
 * and the adapter redraw.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.CompoundButton;

import global.AppState;

class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ShoppingCartFragment owner;

	SelectAllCheckListener(ShoppingCartFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int i;
		if (isChecked) {
			for (i = 0; i < AppState.cartList.size(); i++) {
				AppState.checkedStates.put(String.valueOf(i), Boolean.valueOf(true));
				AppState.selectedItems.put(String.valueOf(i), String.valueOf(i));
			}
		} else if (!AppState.checkedStates.containsValue(Boolean.valueOf(false))) {
			for (i = 0; i < AppState.cartList.size(); i++) {
				AppState.checkedStates.put(String.valueOf(i), Boolean.valueOf(false));
			}
			AppState.selectedItems.clear();
		}
		owner.updateHandler.sendEmptyMessage(0);
		owner.cartAdapter.notifyDataSetChanged();
	}
}
