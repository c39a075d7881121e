/*
 * Adds or removes a "no data" TextView in a container. The view is tagged with the AddressPicker
 * class object so it can be found again. Repeated calls with empty data therefore add only one
 * hint, and a later call with data removes it.
 */
package com.mx.talbetia.lord.common.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mx.store8899.R;

import java.util.List;

import global.AppState;

/**
 * 页面无数据或加载失败时，在页面的容器中显示提示
 */
public class AddressPicker {
	/**
	 * @param root        页面根视图；为null时在当前页面中查找容器
	 * @param containerId 显示提示的容器
	 * @param data        页面的数据，为null或为空时显示提示，否则去掉提示
	 * @param mode        提示方式（1：文字提示）
	 */
	public void show(View root, int containerId, List<?> data, int mode) {
		// With root null, this looks the container up in AppState.activity, which must be set. A
		// missing id, or a view that is not a ViewGroup, makes the call do nothing.
		View found = root != null ? root.findViewById(containerId) : AppState.activity.findViewById(containerId);
		if (!(found instanceof ViewGroup)) {
			return;
		}
		ViewGroup container = (ViewGroup) found;
		View hint = container.findViewWithTag(AddressPicker.class);
		if (data == null || data.isEmpty()) {
			if (hint == null) {
				TextView text = new TextView(container.getContext());
				text.setTag(AddressPicker.class);
				text.setText(R.string.no_data);
				text.setPadding(20, 40, 20, 40);
				container.addView(text);
			}
		} else if (hint != null) {
			container.removeView(hint);
		}
	}
}
