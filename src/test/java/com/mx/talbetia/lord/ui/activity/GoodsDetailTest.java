/*
 * Tests the goods detail screen: its fields from the INFO reply, the attribute popup, graphic
 * details, the phone dialog, sharing, collecting, and the add-to-cart and buy-now checks. open
 * builds the screen just as a goods row starts it and waits for the reply, and other test classes
 * reuse it. drag feeds a horizontal swipe to the picture pager. The phone state permission is
 * granted before each test.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import global.AppState;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.mx.store8899.R;
import com.mx.talbetia.lord.common.util.ImageCacheUtil;

public class GoodsDetailTest extends ShopTestCase {

	@Before
	public void grantPhoneState() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** Opens the detail screen as a goods row does and waits for INFO. */
	static GoodsDetailActivity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("pid", "0");
		GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
		// The collect layout becomes visible once the INFO reply has filled the screen, so
		// returning after that means the fields are set.
		waitFor(() -> a.collectionLayout.getVisibility() == View.VISIBLE);
		return a;
	}

	/**
	 * Sends down, five evenly spaced moves 10 ms apart, then up at 60 ms, all at y = 10. From 300
	 * to 100 the moves go to 260, 220, 180, 140 and 100.
	 */
	static void drag(View view, float from, float to) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, 10, 0));
	}

	@Test
	public void detailShowsGoodsAndOpensItsParts() {
		GoodsDetailActivity a = open("3");
		assertEquals("电动牙刷", a.goodsNameText.getText().toString());
		assertEquals("¥89.00", a.priceText.getText().toString());
		assertEquals("¥99.00", a.originalPriceText.getText().toString());
		// other tests buy goods 3 too, so sales and stock are the server's current ones
		assertEquals("已售：" + AppState.currentGoods.get("sales"), a.salesText.getText().toString());
		assertEquals("库存：" + AppState.currentGoods.get("inventory"), a.amountText.getText().toString());
		assertEquals("地址：深圳市福田区深南大道1000号", a.shopAddressText.getText().toString());
		assertEquals("保修期：12个月", a.warrantyDateText.getText().toString());
		assertEquals(2, a.viewPager.getAdapter().getCount());
		// both pictures come from the server through the app's image loader
		waitFor(() -> AppState.bannerUrls.stream().allMatch(url -> ImageCacheUtil.getCachedImage(url, a) != null));
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.viewGroup)).getChildCount());

		// the attribute popup picks 黑色
		a.shopAttributesText.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) popup.getContentView()).getChildAt(1).performClick();
		shadowOf(a.getMainLooper()).idle();
		assertEquals("黑色", a.shopAttributesText.getText().toString());
		assertEquals("2", a.parentId);

		a.findViewById(R.id.graphic_details).performClick();
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(HtmlGraphicDetailsActivity.class.getName(), details.getComponent().getClassName());
		HtmlGraphicDetailsActivity html = Robolectric.buildActivity(HtmlGraphicDetailsActivity.class, details).setup().get();
		assertEquals(details.getStringExtra("strUrl"), shadowOf((WebView) html.findViewById(R.id.webView)).getLastLoadedUrl());
		// A volume key leaves the graphic details open.
		html.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(html.isFinishing());

		// dragging on the last picture opens the graphic details too
		a.viewPager.setCurrentItem(1, false);
		drag(a.viewPager, 300, 100);
		assertEquals(HtmlGraphicDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// One swipe starts exactly one activity.
		assertNull(shadowOf(a).getNextStartedActivity());	// once a drag

		a.findViewById(R.id.kefu).performClick();
		// The customer service button shows an alert whose message starts with the shop's phone
		// number.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("0755-88000000"));

		a.findViewById(R.id.right_share_btn).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
		// Share goes through a chooser whose inner intent carries a link ending in the goods path
		// for id 3.
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("/goods/0/id/3"));
	}

	@Test
	public void pointsGoodsShowsPointsAndOnePictureDoesNotOpenDetails() {
		GoodsDetailActivity a = open("17");
		// Points goods show only a points price, with the cash price empty and the points and
		// warranty sections hidden.
		assertEquals("100\t积分", a.integralPriceText.getText().toString());
		assertEquals("", a.priceText.getText().toString());
		assertEquals(View.GONE, a.sendIntegralLayout.getVisibility());
		assertEquals(View.GONE, a.warrantyLayout.getVisibility());
		// Goods 17 has one picture, so the swipe opens nothing.
		drag(a.viewPager, 300, 100);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void collectNeedsLoginAndShowsInMyCollection() {
		GoodsDetailActivity a = open("5");
		// Without login, collecting starts the login activity and nothing else.
		a.collectionLayout.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		registerAndLogin();
		MyCollectionActivity empty = Robolectric.setupActivity(MyCollectionActivity.class);
		// A logged-in user's collection starts empty, which shows its empty button.
		waitFor(() -> empty.emptyButton.getVisibility() == View.VISIBLE);

		a.collectionLayout.performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		MyCollectionActivity list = Robolectric.setupActivity(MyCollectionActivity.class);
		waitFor(() -> list.collectionAdapter != null);
		assertEquals(1, list.collectionAdapter.getCount());
		View row = list.collectionAdapter.getView(0, null, list.collectionListView);
		assertEquals("移动电源", ((TextView) row.findViewById(R.id.goods_content)).getText().toString());
		row.performClick();
		assertEquals("5", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void addToCartChecksPurchasableThenStockThenLogin() {
		// The checks run in this order: goods 9 cannot be added at all, goods 16 has no stock, and
		// only goods 3 reaches the login check.
		open("9").addToCartLayout.performClick();
		assertEquals("该商品不能加入购物车", ShadowToast.getTextOfLatestToast());
		open("16").addToCartLayout.performClick();
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		GoodsDetailActivity a = open("3");
		a.addToCartLayout.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		registerAndLogin();
		a.addToCartLayout.performClick();
		// The earlier detail screen is reused after logging in, and this time the add reaches the
		// server.
		waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void buyNowNeedsLoginAndPurchasableGoods() {
		GoodsDetailActivity a = open("3");
		a.buyLayout.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		registerAndLogin();
		// Goods 9 cannot be bought now, and this is checked only after login.
		open("9").buyLayout.performClick();
		assertEquals("该商品暂不提供购买", ShadowToast.getTextOfLatestToast());
		a = open("3");
		a.buyLayout.performClick();
		Intent order = shadowOf(a).getNextStartedActivity();
		assertEquals(MyCheckOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("1", order.getStringExtra("from"));
		assertEquals("3", order.getStringExtra("id"));
		// Buy now starts the confirmation with from "1" and the goods id, and finishes the detail
		// screen.
		assertTrue(a.isFinishing());
		MyCheckOrderActivity check = Robolectric.buildActivity(MyCheckOrderActivity.class, order).setup().get();
		assertEquals("3", check.goodsList.get(0).get("gid"));
	}
}
