/*
 * Populates GoodsDetailActivity after an INFO request from AppState.currentGoods. It fills the
 * name, price, sales, stock, address and warranty views and copies attributes, stock, contact and
 * share fields onto the activity. It then shows the collect and cart buttons and builds the
 * images, indicators and web detail page. Points goods (jifen 1) and cash goods use different
 * price layouts. text and number are the only readers of the map and turn missing values into ""
 * and 0.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.res.Resources;
import android.graphics.Paint;
import android.view.View;
import android.widget.Toast;

import com.mx.store8899.R;

import java.util.ArrayList;

import callback.TaskCallback;
import global.AppState;
import model.DataMap;

/**
 * 商品详情（INFO）回调：RequestTask 把结果放在 AppState.currentGoods（图片在 AppState.bannerUrls），
 * 这里填充页面、图片轮换和图文详情。
 */
class GoodsInfoCallback implements TaskCallback {
	final GoodsDetailActivity activity;
	private final String goodsId;

	GoodsInfoCallback(GoodsDetailActivity activity, String goodsId) {
		this.activity = activity;
		this.goodsId = goodsId;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess() {
		DataMap<String, Object> goods = AppState.currentGoods;
		// 只有1000的结果会放入currentGoods
		if (goods == null) {
			return;
		}
		Resources res = activity.getResources();
		String symbol = res.getString(R.string.currency_symbol);
		// Prices are parsed as floats: a missing or empty value becomes 0, and a non-numeric
		// string throws NumberFormatException.
		activity.marketPrice = number(goods, "price");
		activity.salePrice = number(goods, "dprice");
		activity.integralCost = number(goods, "balance");
		activity.goodsNameText.setText(text(goods, "name"));
		if (number(goods, "jifen") == 1) {//积分商品：所需积分（加现金）
			// Points are shown truncated to int, so balance "150.5" shows 150. The cash part
			// appears only when price is non-zero.
			activity.integralPriceText.setText((int) activity.integralCost + "\t" + res.getString(R.string.the_integral));
			activity.priceText.setText(activity.marketPrice != 0 ? symbol + activity.priceFormat.format(activity.marketPrice) : "");
			activity.sendIntegralLayout.setVisibility(View.GONE);
			activity.originalPriceText.setVisibility(View.GONE);
		} else {//现金商品：有折扣价时划掉原价，另送积分
			activity.integralPriceLayout.setVisibility(View.GONE);
			// With price 99 and dprice 79, the formatted 79 is shown and 99 is struck through.
			// With dprice 0, only 99 shows and nothing is struck.
			activity.priceText.setText(symbol + activity.priceFormat.format(activity.salePrice != 0 ? activity.salePrice : activity.marketPrice));
			if (activity.salePrice != 0) {
				activity.originalPriceText.setText(symbol + activity.priceFormat.format(activity.marketPrice));
				activity.originalPriceText.setPaintFlags(activity.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			if (activity.integralCost != 0) {
				activity.sendIntegralText.setText(res.getString(R.string.send_integral, (int) activity.integralCost));
			} else {
				activity.sendIntegralLayout.setVisibility(View.GONE);
			}
		}
		activity.salesText.setText(res.getString(R.string.sold_count, text(goods, "sales")));
		activity.amountText.setText(res.getString(R.string.stock_count, text(goods, "inventory")));
		activity.shopAddressText.setText(res.getString(R.string.shop_address, text(goods, "address")));
		// warranty is parsed as a number only to test for zero; the raw text is what gets
		// displayed.
		if (number(goods, "warranty") != 0) {
			activity.warrantyDateText.setText(res.getString(R.string.warranty_period, text(goods, "warranty")));
		} else {
			activity.warrantyLayout.setVisibility(View.GONE);
		}
		activity.detailInfoText.setText(text(goods, "description"));
		// This is an unchecked cast: attributes must be a list of string maps, or null.
		activity.shopAttributes = (ArrayList<DataMap<String, String>>) goods.get("attributes");
		activity.purchasable = number(goods, "purchasable");
		activity.inventory = number(goods, "inventory");
		activity.servicePhone = text(goods, "phone");
		activity.serviceAddress = text(goods, "address");
		activity.shareTitle = text(goods, "sharetitle");
		activity.shareContent = text(goods, "sharecontent");
		activity.shareUrl = text(goods, "shareurl");
		// 商品已加载，可以收藏和加入购物车
		activity.collectionLayout.setVisibility(View.VISIBLE);
		activity.addToCartLayout.setVisibility(View.VISIBLE);

		activity.loadPageImages();
		activity.buildPageIndicators();
		// parentId is whatever the activity holds at this point, which may have been set earlier
		// by GoodsHandler.
		activity.loadWebPage(activity.parentId, goodsId);
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}

	private static String text(DataMap<String, Object> goods, String key) {
		return goods.get(key) != null ? goods.get(key).toString() : "";
	}

	private static float number(DataMap<String, Object> goods, String key) {
		// An empty string maps to 0 without parsing.
		return text(goods, key).length() != 0 ? Float.parseFloat(text(goods, key)) : 0;
	}
}
