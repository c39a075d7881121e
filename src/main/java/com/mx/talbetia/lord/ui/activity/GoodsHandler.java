/*
 * Receives the attribute picked in the goods attribute dialog and stores it in three places: the
 * label text, activity.parentId, and the "proM" entry of AppState.currentGoods.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

import global.AppState;
import model.DataMap;

/**
 * 商品属性弹窗选中属性后（what 0，obj 为属性{id, value}）：显示属性，
 * 之后的收藏、加入购物车和立即购买都用这个属性。
 */
class GoodsHandler extends Handler {
	final GoodsDetailActivity activity;

	GoodsHandler(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// Other message codes are ignored; AppState.currentGoods must already be set when message
		// 0 arrives.
		if (msg.what == 0) {
			DataMap<String, String> attribute = (DataMap<String, String>) msg.obj;
			activity.shopAttributesText.setText(attribute.get("value"));
			activity.parentId = attribute.get("id");
			AppState.currentGoods.put("proM", attribute);
		}
	}
}
