/*
 * Fills MyPBCheckOrderActivity with the prize's name and picture and, when the reply holds an
 * address map, makes that map the current delivery address. A code other than 1000 or a failed
 * request shows a toast, and the page stays open.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.store8899.R;

import callback.TaskCallback;
import model.DataMap;
import task.RequestTask;

/**
 * 中奖商品和它的收货地址（CHECKADDRESS）：已提交的或默认的地址成为当前地址
 */
class CheckAddressCallback implements TaskCallback {
    final MyPBCheckOrderActivity activity;
    private final RequestTask task;

    CheckAddressCallback(MyPBCheckOrderActivity activity, RequestTask task) {
        this.activity = activity;
        this.task = task;
    }

	@SuppressWarnings("unchecked")
	@Override
    public void onSuccess() {
        if (task.code != 1000) {
            onFailure();
            return;
        }
        activity.goodsDescribe.setText(task.data.get("name").toString());
        MyApplication.getInstance().imageLoader.displayImage(task.data.get("picture").toString(), activity.goodsImage, MyApplication.getInstance().displayOptions);
        // The reply's address is "" when the user has none.
        if (task.data.get("address") instanceof DataMap) {
            activity.addressInfo = (DataMap<String, String>) task.data.get("address");
            // The tab indents each value after its label.
            activity.receiverName.setText("\t" + activity.addressInfo.get("receiver"));
            activity.receiverPhone.setText("\t" + activity.addressInfo.get("phone"));
            activity.receiverAddress.setText(activity.addressInfo.get("address"));
            // The aid is also stored on its own as receiverAddressId, next to the whole map.
            activity.receiverAddressId = activity.addressInfo.get("aid");
        }
    }

	@Override
	public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failed_get_address), Toast.LENGTH_SHORT).show();
	}
}
