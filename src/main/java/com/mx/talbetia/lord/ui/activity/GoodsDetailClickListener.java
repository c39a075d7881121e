/*
 * Opens the goods detail screen for one entry of a list of maps, after a short click animation on
 * the row view. The entry's "id" value must be present and non-empty. It is sent as the "id" extra
 * together with an empty "pid".
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mx.talbetia.lord.ui.view.ViewAnimUtil;

import java.util.ArrayList;

import model.DataMap;

class GoodsDetailClickListener implements View.OnClickListener {
	final HomeFragment owner;

	private final ArrayList goodsList;
	private final int position;
	private final View itemView;
	private final Context context;

	GoodsDetailClickListener(HomeFragment owner, ArrayList goodsList,
			int position, View itemView, Context context) {
		this.owner = owner;
		this.goodsList = goodsList;
		this.position = position;
		this.itemView = itemView;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (goodsList != null && !goodsList.equals("")) {
			// position must be a valid index into goodsList, or get throws
			// IndexOutOfBoundsException.
			if (((DataMap) goodsList.get(position)).get("id") != null
					&& !((DataMap) goodsList.get(position)).get("id").equals("")) {
				ViewAnimUtil.animateClick(itemView, 0.9f);
				Intent intent = new Intent();
				intent.setClass(context, GoodsDetailActivity.class);
				intent.putExtra("id", ((DataMap) goodsList.get(position)).get(
						"id").toString());
				intent.putExtra("pid", "");
				context.startActivity(intent);
			}
		}
	}
}
