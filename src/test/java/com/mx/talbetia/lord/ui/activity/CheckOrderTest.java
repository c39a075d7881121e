/*
 * Exercises the order confirmation screen for the three ways of reaching it: buy now from goods
 * detail, the cart's buy button, and exchanging points goods. It also covers submitting, a missing
 * address and leaving the screen. Shared helpers create an address, open the confirmation from
 * whatever activity started it, and press submit plus the dialog's confirm button. Other tests
 * reuse these helpers, so their waits and click order must stay as they are. The screen reads
 * prices, freight and points totals from the server, and the tests compare them as joined strings.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import com.mx.store8899.R;
import com.mx.talbetia.lord.common.util.AppPreferences;

import global.AppState;
import task.RequestTask;

/** Order confirmation: bought now, from the cart and exchanged for points; paying; no address; leaving. */
public class CheckOrderTest extends ShopTestCase {

	/** Saves an address through the app's edit screen (UAS). */
	static void addAddress(String receiver) {
		// Fills in and submits the real address edit screen, then waits until it finishes after
		// the server's reply.
		AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
		edit.receiverText.setText(receiver);
		edit.phoneText.setText("13900000001");
		edit.addressText.setText(receiver + "的地址");
		edit.findViewById(R.id.submit_address).performClick();
		waitFor(edit::isFinishing);
	}

	/** Opens the confirmation that the activity started and waits for its preview (UOC). */
	static ActivityController<MyCheckOrderActivity> confirm(Activity from) {
		// Builds the confirmation from the intent the given activity last started, so a buy action
		// must have run on it just before. The wait ends once freight text appears, which means
		// the preview reply has arrived.
		ActivityController<MyCheckOrderActivity> order = Robolectric.buildActivity(MyCheckOrderActivity.class,
				shadowOf(from).getNextStartedActivity()).setup();
		waitFor(() -> order.get().freightView.length() > 0);
		return order;
	}

	/** Opens the goods' detail (INFO) and presses buy now. */
	static ActivityController<MyCheckOrderActivity> buyNow(String gid) {
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent().putExtra("id", gid).putExtra("pid", "0")).setup().get();
		// Buy is pressed only after the INFO reply has set a positive inventory.
		waitFor(() -> detail.inventory > 0);
		detail.findViewById(R.id.buy).performClick();
		return confirm(detail);
	}

	/** Puts the goods in the cart (UCA), opens the cart (UCL) and presses its buy button. */
	static ActivityController<MyCheckOrderActivity> fromCart(String... gids) {
		// Each gid is added with only gid and token, and each request waits for its reply before
		// the next is sent.
		for (String gid : gids) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("token", AppState.userInfo.get("token"));
			param.put("gid", gid);
			RequestTask add = new RequestTask("", null, null, request("UCA", param));
			add.execute();
			waitFor(() -> add.code != 0);
		}
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		// The cart's buy button is pressed only after AppState.cartList holds one entry per gid,
		// and after the looper is idled so that the rows are selected.
		waitFor(() -> AppState.cartList != null && AppState.cartList.size() == gids.length);
		shadowOf(Looper.getMainLooper()).idle();
		cart.findViewById(R.id.shopcar_buy).performClick();
		return confirm(cart);
	}

	/** Presses submit and confirms the dialog (UOA). */
	static void submit(MyCheckOrderActivity order) {
		order.findViewById(R.id.submit_order).performClick();
		// Submitting always asks for confirmation, and the positive button goes ahead with it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static String text(MyCheckOrderActivity order, int id) {
		return ((TextView) order.findViewById(id)).getText().toString();
	}

	@Test
	public void buyNowRecountsAndPaysOnDelivery() {
		registerAndLogin();
		addAddress("王五");
		MyCheckOrderActivity order = buyNow("2").get();
		// The shop's goods belong to another user: only payment on delivery ("1") is offered.
		assertEquals("1", order.payType);
		assertTrue(text(order, R.id.name).contains("王五"));
		// 69.00 goods plus 10.00 freight gives 79.00; one unit earns 7 points.
		assertEquals("¥69.00 ¥10.00 ¥79.00 7", text(order, R.id.order_price_check) + " " + text(order, R.id.freight_check)
				+ " " + text(order, R.id.total_sum_check) + " " + text(order, R.id.total_integral));
		ListView list = (ListView) order.findViewById(R.id.order_ceck_listview);
		shadowOf(list).populateItems();
		// Adding a second unit gives 138.00, which brings freight to 0.00, so the total stays
		// 138.00 and the points double to 14.
		list.getChildAt(0).findViewById(R.id.goods_add).performClick();
		waitFor(() -> text(order, R.id.freight_check).equals("¥0.00"));
		assertEquals("¥138.00 ¥138.00 14", text(order, R.id.order_price_check) + " " + text(order, R.id.total_sum_check)
				+ " " + text(order, R.id.total_integral));
		submit(order);
		waitFor(order::isFinishing);
		assertEquals(order.getString(R.string.order_submitted_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cartOrdersPaidOnlineAnswerUnpaid() {
		registerAndLogin();
		addAddress("王五");
		// The pay types the shop allows, as SHOP's reply stores them.
		AppPreferences.getInstance().getEditor().putString("paytype", "1,2,4").commit();
		MyCheckOrderActivity order = fromCart("1", "3").get();
		assertEquals(2, ((ListView) order.findViewById(R.id.order_ceck_listview)).getAdapter().getCount());
		// Goods 1 at 49.00 and goods 3 at 89.00 total 138.00.
		assertEquals("¥138.00 14", text(order, R.id.total_sum_check) + " " + text(order, R.id.total_integral));
		// With "1,2,4" allowed, the screen starts on pay type "4".
		assertEquals("4", order.payType);
		submit(order);
		waitFor(order::isFinishing);
		// Online payment cannot finish in the test, so the order is placed but the payment failure
		// toast is shown.
		assertEquals(order.getString(R.string.payment_failure), ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		order = fromCart("2").get();
		// radioGroupButton0 selects pay type "2".
		order.findViewById(R.id.radioGroupButton0).performClick();
		assertEquals("2", order.payType);
		submit(order);
		waitFor(order::isFinishing);
		assertEquals(order.getString(R.string.payment_failure), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exchangeNeedsPoints() {
		registerAndLogin();
		addAddress("王五");
		// VIP shops show the points goods (JF as SERVICE's reply stores it).
		AppPreferences.getInstance().getEditor().putString("JF", "1000").commit();
		IntegralDetailsActivity points = Robolectric.buildActivity(IntegralDetailsActivity.class).setup().get();
		waitFor(() -> AppState.integralGoods != null && !AppState.integralGoods.isEmpty());
		ListView list = (ListView) points.findViewById(R.id.integral_goods_listview);
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.Immediately_change).performClick();
		MyCheckOrderActivity order = confirm(points).get();
		// The exchange costs 100 points and ¥10.00 in cash.
		assertEquals("100 ¥10.00", text(order, R.id.cost_total_integral) + " " + text(order, R.id.total_sum_check));
		submit(order);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// A new user has no points, so submitting only shows a toast and the screen stays open.
		assertEquals(order.getString(R.string.not_enough_integral), ShadowToast.getTextOfLatestToast());
		assertFalse(order.isFinishing());
	}

	@Test
	public void noAddressAndLeaving() {
		registerAndLogin();
		MyCheckOrderActivity order = buyNow("1").get();
		order.findViewById(R.id.submit_order).performClick();
		// With no address the toast is shown and no confirm dialog is created.
		assertEquals(order.getString(R.string.address_cant_be_empty), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		order.findViewById(R.id.left_return_btn).performClick();
		// The negative answer to the leave dialog keeps the screen open; the positive answer
		// finishes it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(order.isFinishing());
		order.findViewById(R.id.left_return_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(order.isFinishing());
	}
}
