/*
 * Drives the shopping cart screen end to end against the server: lines are added through direct
 * UCA requests or through the goods detail screen, and then the cart fragment's totals, selection
 * boxes, edit mode and buy button are checked. Each test logs in a fresh user first, so the cart
 * starts empty. Cart rows are read from the fragment's adapter, and the main looper is idled after
 * each click so that posted total updates land before the assertions. The buy button starts
 * MyCheckOrderActivity, and that activity is then built from the captured intent to check which
 * lines reach the order.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import com.mx.store8899.R;

import global.AppState;
import global.UserInfo;
import task.RequestTask;

public class CartTest extends ShopTestCase {

	/**
	 * Sends UCA straight to the server without any screen, always with pid "0", using the
	 * logged-in user's id and token. It blocks until the task's code becomes non-zero, that is,
	 * until a reply has arrived. Calling it twice with the same gid adds to one line's count and
	 * does not create a second row: gids 1, 1, 17 give two rows.
	 */
	private static void addToCart(String gid) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", UserInfo.userId);
		param.put("gid", gid);
		param.put("pid", "0");
		param.put("token", AppState.userInfo.get("token"));
		RequestTask task = new RequestTask("", null, null, request("UCA", param));
		task.execute();
		waitFor(() -> task.code != 0);
	}

	/**
	 * The cart fragment is looked up at android.R.id.content, so the activity must already be set
	 * up before this call.
	 */
	private static ShoppingCartFragment openCart(ShoppingCartActivity activity) {
		return (ShoppingCartFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	/**
	 * Builds a fresh row view from the adapter each time, with no view to recycle. It therefore
	 * shows the adapter's current data, and clicks on it reach the same listeners as an on-screen
	 * row.
	 */
	private static View row(ShoppingCartFragment cart, int position, int id) {
		return cart.cartAdapter.getView(position, null, cart.listView).findViewById(id);
	}

	@Test
	public void cartTotalsFollowSelectionCountsAndEditModeThenBuy() {
		registerAndLogin();
		addToCart("1");
		addToCart("1");
		addToCart("17");
		ShoppingCartActivity activity = Robolectric.setupActivity(ShoppingCartActivity.class);
		ShoppingCartFragment cart = openCart(activity);
		waitFor(() -> cart.cartAdapter != null);
		// Two rows: gid 1 with a count of 2 (cash) and gid 17 (points).
		assertEquals(2, cart.listView.getAdapter().getCount());
		// cash 2 x 49.00 and 100 points, all selected
		assertEquals("¥98.00", cart.sumPrice.getText().toString());
		assertEquals("100", cart.sumIntegral.getText().toString());
		// The bracketed figure counts units rather than rows: 2 of gid 1 plus 1 of gid 17 gives 3.
		assertEquals("(3)", cart.buyNumText.getText().toString());

		// unselecting the cash row leaves only the points sum
		row(cart, 0, R.id.cart_check).performClick();
		// Selection changes update the totals through posted work, so the looper is idled before
		// reading them.
		shadowOf(activity.getMainLooper()).idle();
		assertFalse(cart.selectAllBox.isChecked());
		// With no cash row checked, the cash title is hidden and the count falls to the 1 points
		// unit.
		assertEquals(View.GONE, cart.priceTitleLayout.getVisibility());
		assertEquals("(1)", cart.buyNumText.getText().toString());

		cart.selectAllBox.setChecked(true);
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("(3)", cart.buyNumText.getText().toString());
		cart.selectAllBox.setChecked(false);
		shadowOf(activity.getMainLooper()).idle();
		// With select-all cleared, the points title is hidden as well, so both total sections are
		// gone.
		assertEquals(View.GONE, cart.integralTitleLayout.getVisibility());
		// With nothing checked, buying shows the nothing-selected toast instead of starting an
		// order.
		activity.findViewById(R.id.shopcar_buy).performClick();
		assertEquals("您还没有选择商品", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		// edit mode: one more of the cash row, then confirming selects every row again
		activity.findViewById(R.id.editor_btn).performClick();
		// Edit mode hides the bottom bar and shows each row's plus control.
		assertEquals(View.GONE, cart.bottomLayout.getVisibility());
		assertEquals(View.VISIBLE, row(cart, 0, R.id.cart_plus).getVisibility());
		row(cart, 0, R.id.cart_plus).performClick();
		// The second press leaves edit mode. gid 1 now has 3 units, so the checked total is 3 ×
		// 49.00 = 147.00.
		activity.findViewById(R.id.editor_btn).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(cart.selectAllBox.isChecked());
		assertEquals("¥147.00", cart.sumPrice.getText().toString());

		// only the checked cash row goes on to the order
		row(cart, 1, R.id.cart_check).performClick();
		shadowOf(activity.getMainLooper()).idle();
		activity.findViewById(R.id.shopcar_buy).performClick();
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyCheckOrderActivity.class.getName(), order.getComponent().getClassName());
		// "from" is "2" for cart orders; buy-now orders use "1". The sum is 147 and the balance
		// extra is 0.
		assertEquals("2", order.getStringExtra("from"));
		assertEquals(147f, order.getFloatExtra("sum", 0), 0.001);
		assertEquals(0, order.getIntExtra("sum_balance", 1));
		MyCheckOrderActivity check = Robolectric.buildActivity(MyCheckOrderActivity.class, order).setup().get();
		assertEquals(1, check.goodsList.size());
		assertEquals("1", check.goodsList.get(0).get("gid"));
		assertEquals("3", check.goodsList.get(0).get("count"));
		AppState.cartList.get(0).put("jifen", "");	// neither cash nor points: counted, not summed
		// Resends the update message so the fragment recomputes from AppState.cartList. Row 0 is
		// still checked with 3 units, so the count stays 3 while its emptied jifen hides the cash
		// title.
		cart.updateHandler.sendEmptyMessage(0);
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("(3)", cart.buyNumText.getText().toString());
		assertEquals(View.GONE, cart.priceTitleLayout.getVisibility());
	}

	@Test
	public void eachChosenAttributeIsACartLineToCheckout() {
		// The permission is granted before the goods detail screen is opened.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		registerAndLogin();
		CheckOrderTest.addAddress("王五");
		GoodsDetailActivity detail = GoodsDetailTest.open("6");
		// Each pass opens the attribute popup, picks child i, and adds that choice to the cart.
		// The toast count is taken before the click, and the loop waits for a new toast, which
		// means the server has answered.
		for (int i = 0; i < 2; i++) {	// 白色, then 黑色
			detail.shopAttributesText.performClick();
			((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(i).performClick();
			shadowOf(detail.getMainLooper()).idle();
			int toasts = ShadowToast.shownToastCount();
			detail.addToCartLayout.performClick();
			waitFor(() -> ShadowToast.shownToastCount() > toasts);
		}
		ShoppingCartActivity activity = Robolectric.setupActivity(ShoppingCartActivity.class);
		ShoppingCartFragment cart = openCart(activity);
		waitFor(() -> cart.cartAdapter != null);
		// Two attributes of one goods give two cart lines, listed in the order they were added.
		assertEquals(2, cart.listView.getAdapter().getCount());
		assertEquals("白色", ((TextView) row(cart, 0, R.id.cart_value)).getText().toString());
		assertEquals("黑色", ((TextView) row(cart, 1, R.id.cart_value)).getText().toString());
		activity.findViewById(R.id.shopcar_buy).performClick();
		MyCheckOrderActivity check = Robolectric.buildActivity(MyCheckOrderActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// Each line goes to checkout with its own pid: 1 for the first attribute and 2 for the
		// second.
		assertEquals("1", check.goodsList.get(0).get("pid"));
		assertEquals("2", check.goodsList.get(1).get("pid"));

		// ordering only the 黑色 line leaves the 白色 line in the cart
		row(cart, 0, R.id.cart_check).performClick();
		shadowOf(activity.getMainLooper()).idle();
		activity.findViewById(R.id.shopcar_buy).performClick();
		MyCheckOrderActivity order = CheckOrderTest.confirm(activity).get();
		assertEquals(1, order.goodsList.size());
		CheckOrderTest.submit(order);
		waitFor(order::isFinishing);
		// A newly set-up cart activity reloads from the server, so it shows what the submitted
		// order left behind.
		ShoppingCartFragment after = openCart(Robolectric.setupActivity(ShoppingCartActivity.class));
		waitFor(() -> after.cartAdapter != null);
		assertEquals(1, after.listView.getAdapter().getCount());
		assertEquals("白色", ((TextView) row(after, 0, R.id.cart_value)).getText().toString());
	}

	@Test
	public void emptyCartShowsEmptyStateAndGoShoppingReturns() {
		registerAndLogin();
		ShoppingCartActivity activity = Robolectric.setupActivity(ShoppingCartActivity.class);
		ShoppingCartFragment cart = openCart(activity);
		// An empty cart is recognised when the empty layout becomes visible; the list view is
		// hidden then.
		waitFor(() -> cart.emptyLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, ((ListView) activity.findViewById(R.id.shop_car_listview)).getVisibility());
		activity.findViewById(R.id.go_shopping).performClick();
		// Go shopping only finishes the cart activity.
		assertTrue(activity.isFinishing());
	}
}
