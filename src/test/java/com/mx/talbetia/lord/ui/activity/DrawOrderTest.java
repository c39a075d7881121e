/*
 * Tests the draw order screen, which is opened with a "from" extra and a bid. "PBCOrder" buys
 * shares of an open draw, and an empty or null "from" shows the shipping address of a draw the
 * user took part in. The helpers build the screen, click and idle the main looper, and answer the
 * latest alert dialog. Count limits, the gold check, alipay and gold payment, picking an address
 * and submitting it are checked against the server's replies. AppState.addressInfo is cleared
 * before every test, because the screen takes its address from there once one has been picked.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.mx.store8899.R;

import global.AppState;

/** The draw order screen: buying shares of an open draw, and the shipping address of a won one. */
public class DrawOrderTest extends ShopTestCase {

	@Before
	public void noPickedAddress() {
		// Clears any address picked in an earlier test so that it cannot replace the one the
		// server sends.
		AppState.addressInfo = null;
	}

	private static ActivityController<MyPBCheckOrderActivity> open(String from, String bid) {
		Intent intent = new Intent().putExtra("from", from).putExtra("bid", bid);
		return Robolectric.buildActivity(MyPBCheckOrderActivity.class, intent).setup();
	}

	private static MyPBCheckOrderActivity buy(String bid) {
		MyPBCheckOrderActivity order = open("PBCOrder", bid).get();
		// maxGoodsCount stays 0 until the draw's reply arrives, so the wait ends once the screen
		// can limit the count.
		waitFor(() -> order.maxGoodsCount != 0);
		return order;
	}

	private static void click(MyPBCheckOrderActivity order, int id) {
		order.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the latest confirmation dialog with its right (positive) or left button. */
	private static void answer(boolean confirm) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Checks that the dialog is showing before the click and hidden after it, so a missing or
		// stale dialog fails here.
		dialog.getButton(confirm ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void countStaysBetweenOneAndWhatIsLeftAndGoldMustCoverIt() {
		registerAndLogin();
		MyPBCheckOrderActivity order = buy("15");
		assertEquals("洗碗机", order.goodsDescribe.getText().toString());
		assertEquals("1", order.goodsNumView.getText().toString());
		// Decreasing from 1 keeps the count at 1.
		click(order, R.id.goods_decrease);
		assertEquals(1, order.goodsCount);
		click(order, R.id.goods_add);
		assertEquals("2", order.goodsNumView.getText().toString());
		// The tail button sets the count to the shares left, and adding after that leaves it
		// unchanged, so the count stays between 1 and the remaining shares.
		click(order, R.id.the_packet_tail);
		int left = Integer.parseInt(order.remainingNumber.getText().toString());
		assertEquals(left, order.goodsCount);
		click(order, R.id.goods_add);
		assertEquals(left, order.goodsCount);

		// a new user has no gold: no order is offered
		click(order, R.id.radioGroupButton2);
		// The latest dialog is noted first, so the check after submit proves that no confirm
		// dialog was opened.
		Dialog before = ShadowDialog.getLatestDialog();
		click(order, R.id.submit_order);
		assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ShadowDialog.getLatestDialog());

		// leaving asks first
		click(order, R.id.left_return_btn);
		answer(false);
		assertFalse(order.isFinishing());
		click(order, R.id.left_return_btn);
		answer(true);
		assertTrue(order.isFinishing());
	}

	@Test
	public void alipayOrderIsPlacedAndStaysUnpaid() {
		registerAndLogin();
		MyPBCheckOrderActivity order = buy("16");
		click(order, R.id.submit_order);
		answer(true);
		waitFor(order::isFinishing);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(order.orderCode.startsWith("PB"));
	}

	@Test
	public void goldPaysTheOrder() {
		// The seed's demo user has gold; paying spends 2 of it.
		PanicBuyingTest.loginDemo();
		MyPBCheckOrderActivity order = buy("17");
		int gold = order.goldBalance;
		click(order, R.id.radioGroupButton2);
		// Paying with gold for a count of 2 lowers the balance by 2, and a fresh reload of draw 17
		// shows that.
		click(order, R.id.goods_add);
		click(order, R.id.submit_order);
		answer(true);
		waitFor(order::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(gold - 2, buy("17").goldBalance);
	}

	@Test
	public void wonDrawTakesAPickedShippingAddress() {
		PanicBuyingTest.loginDemo();
		IndianaRecordsListActivity records = Robolectric.buildActivity(IndianaRecordsListActivity.class).setup().get();
		waitFor(() -> records.recordAdapter != null);
		int row = 0;
		// Searches the record list for bid 3. The loop has no bound, so a missing record ends with
		// an index error.
		while (!"3".equals(records.records.get(row).get("bid"))) {
			row++;
		}
		records.recordListView.performItemClick(null, row, row);
		Intent intent = shadowOf(records).getNextStartedActivity();
		// Opening a record passes an empty "from", which opens the address view rather than the
		// buying view.
		assertEquals("", intent.getStringExtra("from"));
		ActivityController<MyPBCheckOrderActivity> controller = open(intent.getStringExtra("from"), intent.getStringExtra("bid"));
		MyPBCheckOrderActivity order = controller.get();
		waitFor(() -> order.receiverAddressId != null);
		assertEquals("单反相机", order.goodsDescribe.getText().toString());
		assertEquals("\t张三", order.receiverName.getText().toString());

		click(order, R.id.edit_btn);
		AddressActivity picker = Robolectric.buildActivity(AddressActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
		waitFor(() -> picker.addressAdapter != null);
		// Row 1 of the picker is chosen, and that address has id "2"; the picker finishes at once.
		picker.addressListView.performItemClick(null, 1, 1);
		assertTrue(picker.isFinishing());
		// Cycling the controller through stop and restart lets the order screen show the picked
		// receiver.
		controller.pause().stop().restart().start().resume();
		assertEquals("\t李四", order.receiverName.getText().toString());

		click(order, R.id.submit_address);
		answer(true);
		waitFor(order::isFinishing);
		assertEquals("收货地址已提交", ShadowToast.getTextOfLatestToast());
		// the draw now ships to the picked address
		AppState.addressInfo = null;
		MyPBCheckOrderActivity again = open("", "3").get();
		waitFor(() -> again.receiverAddressId != null);
		assertEquals("2", again.receiverAddressId);
	}

	@Test
	public void drawNotWonHasNoAddressToSubmit() {
		registerAndLogin();
		MyPBCheckOrderActivity order = open(null, "1").get();
		// A draw the user did not win fails to load an address, and the screen shows a toast
		// saying so.
		waitFor(() -> "获取地址失败".equals(ShadowToast.getTextOfLatestToast()));
		Dialog before = ShadowDialog.getLatestDialog();
		click(order, R.id.submit_address);
		assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());
		// An unchanged latest dialog shows that submitting without an address asked nothing.
		assertEquals(before, ShadowDialog.getLatestDialog());
	}
}
