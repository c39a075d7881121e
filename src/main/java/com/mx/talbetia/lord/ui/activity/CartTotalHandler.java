/*
 * Recomputes the shopping-cart summary whenever ShoppingCartFragment's handler receives message 0,
 * which the load callback, the select-all listener and the edit button send. It walks
 * AppState.cartList and adds up price, balance, count and integral for rows whose index appears in
 * AppState.selectedItems, writing the totals into the owning fragment's fields. It then updates
 * the select-all box, the item counter and the price and balance labels. The sum of counts over
 * all rows, selected or not, is also stored in preferences under the current phone account.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.store8899.R;

import global.AppState;

class CartTotalHandler extends Handler {
	final ShoppingCartFragment owner;

	CartTotalHandler(ShoppingCartFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// The box is checked only when no row state is false; an empty map, or any mix of true
			// and false, leaves it unchecked.
			if (!AppState.checkedStates.containsValue(Boolean.valueOf(true))) {
				owner.selectAllBox.setChecked(false);
			} else if (!AppState.checkedStates.containsValue(Boolean.valueOf(false))) {
				owner.selectAllBox.setChecked(true);
			} else if (AppState.checkedStates.containsValue(Boolean.valueOf(false))) {
				owner.selectAllBox.setChecked(false);
			}

			owner.totalPrice = 0.0F;
			owner.totalCount = 0;
			owner.totalBalance = 0;
			owner.totalIntegral = 0;
			int hasBuyed = 0;
			if ((AppState.cartList != null) && (AppState.cartList.size() != 0)) {
				for (int i = 0; i < AppState.cartList.size(); i++) {
					// each row starts from zero: one without a count, or a selected one whose jifen
					// is neither 0 nor 1, adds nothing of the row before it
					int balance = 0;
					int integral = 0;
					float price = 0.0F;
					int count = 0;
					// count must be a non-empty integer string; a missing or empty value counts as
					// 0, while a non-numeric one makes Integer.valueOf throw.
					if ((AppState.cartList.get(i).get("count") != null) && (AppState.cartList.get(i).get("count").length() != 0) && (!AppState.cartList.get(i).get("count").equals(""))) {
						count = Integer.valueOf(AppState.cartList.get(i).get("count")).intValue();
					}
					// hasBuyed counts every row, not only the selected ones.
					hasBuyed += count;
					if (AppState.selectedItems.containsValue(String.valueOf(i))) {
						// For a jifen 0 row, price uses dprice when it is non-zero and price
						// otherwise, and balance feeds integral. Example: count 2, dprice "12.5"
						// and balance "3" give price 25.0 and integral 6.
						if ((AppState.cartList.get(i).get("jifen") != null) && (AppState.cartList.get(i).get("jifen").length() != 0) && (Float.parseFloat(AppState.cartList.get(i).get("jifen")) == 0.0F)) {
							if ((AppState.cartList.get(i).get("dprice") != null) && (Float.valueOf(AppState.cartList.get(i).get("dprice")).floatValue() != 0.0F)) {
								price = Float.valueOf(AppState.cartList.get(i).get("dprice")).floatValue() * count;

							} else {
								price = Float.valueOf(AppState.cartList.get(i).get("price")).floatValue() * count;

							}

							if ((AppState.cartList.get(i).get("balance") != null) && (!AppState.cartList.get(i).get("balance").equals("")) && (!AppState.cartList.get(i).get("balance").equals("0"))) {
								integral = (int) (Float.valueOf(AppState.cartList.get(i).get("balance")).floatValue() * count);

							} else {
								integral = 0;
							}
							balance = 0;
						}
						// For a jifen 1 row, balance times count goes to balance and price goes to
						// price. Example: count 3, balance "4" and price "10" give balance 12 and
						// price 30.0; the int cast truncates, so balance "1.5" with count 3 gives
						// 4.
						if ((AppState.cartList.get(i).get("jifen") != null) && (AppState.cartList.get(i).get("jifen").length() != 0) && (Float.parseFloat(AppState.cartList.get(i).get("jifen")) == 1.0F)) {
							balance = (int) (Float.valueOf(AppState.cartList.get(i).get("balance")).floatValue() * count);

							if ((AppState.cartList.get(i).get("price") != null) && (Float.valueOf(AppState.cartList.get(i).get("price")).floatValue() != 0.0F)) {
								price = Float.valueOf(AppState.cartList.get(i).get("price")).floatValue() * count;
							} else {
								price = 0.0F;
							}
							integral = 0;
						}

						owner.totalPrice += price;
						owner.totalBalance += balance;
						owner.totalCount += count;
						owner.totalIntegral += integral;
					}

				}
			}
			// The row count is written under the saved phone account as key; both branches store
			// the value of hasBuyed, because the else branch runs only when it is 0.
			String phone = AppPreferences.getInstance().getPreferences().getString("phone_account", "");

			if (hasBuyed != 0) {
				AppPreferences.getInstance().getEditor().putInt(phone, hasBuyed).commit();
			} else {
				AppPreferences.getInstance().getEditor().putInt(phone, 0).commit();
			}

			owner.buyNumText.setText("(" + owner.totalCount + ")");
			// If no selected row has a price or a balance, both total rows are hidden and the buy
			// button turns grey. Otherwise the button turns red and only the non-zero totals are
			// shown. sumIntegral shows totalBalance, while totalIntegral is kept on the fragment
			// for checkout.
			if ((owner.totalPrice == 0.0F) && (owner.totalBalance == 0)) {
				owner.priceTitleLayout.setVisibility(View.GONE);
				owner.integralTitleLayout.setVisibility(View.GONE);
				owner.buyLayout.setBackgroundColor(Color.LTGRAY);// 去结算背景
			} else {
				owner.buyLayout.setBackgroundColor(owner.getResources().getColor(R.color.little_red_color));
				owner.sumPriceTitle.setTextColor(owner.getResources().getColor(R.color.little_red_color));
				owner.sumPrice.setTextColor(owner.getResources().getColor(R.color.little_red_color));
				owner.sumIntegralTitle.setTextColor(owner.getResources().getColor(R.color.little_red_color));
				owner.sumIntegral.setTextColor(owner.getResources().getColor(R.color.little_red_color));

				owner.priceTitleLayout.setVisibility(View.VISIBLE);
				owner.integralTitleLayout.setVisibility(View.VISIBLE);
				if ((owner.totalPrice != 0.0F) && (owner.totalBalance == 0)) {
					owner.integralTitleLayout.setVisibility(View.GONE);
					owner.sumPrice.setText(owner.getResources().getString(R.string.currency_symbol) + owner.priceFormat.format(owner.totalPrice));
				} else if ((owner.totalPrice == 0.0F) && (owner.totalBalance != 0)) {
					owner.priceTitleLayout.setVisibility(View.GONE);
					owner.sumIntegral.setText(String.valueOf(owner.totalBalance));
				} else {
					owner.sumPrice.setText(owner.getResources().getString(R.string.currency_symbol) + owner.priceFormat.format(owner.totalPrice));
					owner.sumIntegral.setText(String.valueOf(owner.totalBalance));
				}
			}

			// When the cart has no rows left, the fragment shows its empty-cart view.
			if (AppState.cartList.size() == 0) {
				owner.editorBtn.setVisibility(View.GONE);
				owner.listView.setVisibility(View.GONE);
				owner.bottomLayout.setVisibility(View.GONE);
				owner.emptyLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
}
