/*
 * Fills the order-check page from an order preview reply held in an AddressResult: delivery
 * address, freight, goods price, points figures and grand total, plus an optional free-shipping
 * note. The reply's data map is read for "address", "kd" and "full". Each missing or empty entry
 * leaves the matching activity state untouched, so values from an earlier preview or selection
 * persist.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.store8899.R;

import model.DataMap;
import callback.TaskCallback;
import task.AddressResult;

/** 预览订单回调 */
class OrderPreviewCallback implements TaskCallback {
    final MyCheckOrderActivity activity;
    private final AddressResult result;

    /**
     * result.data may be null; every read of it is guarded, so a null map leaves the earlier
     * address and freight on show.
     */
    OrderPreviewCallback(MyCheckOrderActivity activity, AddressResult result) {
        this.activity = activity;
        this.result = result;
    }

	@Override
    public void onSuccess() {
        // A non-empty address in the reply replaces the selection. Otherwise the earlier
        // selectedAddress is kept and shown again.
        if (result.data != null && result.data.get("address") != null && !result.data.get("address").equals("")) {
            activity.selectedAddress = (DataMap) result.data.get("address");
        }
        if (activity.selectedAddress != null && !activity.selectedAddress.equals("")) {
            // Name and phone are shown with a leading tab.
            activity.nameView.setText("\t" + activity.selectedAddress.get("receiver"));
            activity.phoneView.setText("\t" + activity.selectedAddress.get("phone"));
            activity.addressView.setText(activity.selectedAddress.get("address"));
            // addressId is taken from the same map as the shown address, so the two always match.
            activity.addressId = activity.selectedAddress.get("aid");
        }
        // Freight keeps its previous extraSum when kd is absent or empty. kd must parse as a
        // float.
        if (result.data != null && result.data.get("kd") != null && !result.data.get("kd").equals("")) {
            // E.g. kd "10" sets extraSum to 10.0, and both the freight line and the total below
            // use it.
            activity.extraSum = Float.parseFloat(result.data.get("kd").toString());
        }
        activity.freightView.setText(activity.getResources().getString(R.string.currency_symbol) + activity.priceFormat.format(activity.extraSum));
        activity.orderPriceView.setText(activity.getResources().getString(R.string.currency_symbol) + activity.priceFormat.format(activity.totalPrice));
        // The points figures are printed as plain numbers, without priceFormat.
        activity.totalIntegralView.setText(activity.totalIntegral + "");
        activity.costIntegralView.setText(activity.totalBalance + "");
        // The total is goods price plus freight, e.g. 29.7 + 10 shows as the currency symbol plus
        // 39.7 after priceFormat.
        activity.totalSumView.setText(activity.getResources().getString(R.string.currency_symbol) + activity.priceFormat.format(activity.totalPrice + activity.extraSum));

        // The free-shipping row shows the full text as received and is hidden otherwise.
        if (result.data != null && result.data.get("full") != null && !result.data.get("full").equals("")) {
            activity.freeShippingLayout.setVisibility(View.VISIBLE);
            activity.freeShippingView.setText(result.data.get("full").toString());
        } else {
            activity.freeShippingLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * On failure, all fields are left as they were.
	 */
	@Override
	public void onFailure() {
	}

}
