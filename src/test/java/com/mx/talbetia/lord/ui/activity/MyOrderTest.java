/*
 * Drives MyOrderActivity under Robolectric against the shop server. Orders are made through raw
 * requests (send, makeOrders), and the screen is reached through My center (myCenter, open). Rows
 * are swiped or scrolled with synthetic touch and scroll events. Every test logs in first, because
 * send reads the user id and token that the login leaves in UserInfo and AppState. Each check then
 * reads the adapter's row count and AppState.orderList, which the activity fills, after a delete,
 * a page load or a tap.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.mx.talbetia.lord.common.util.EncryptUtil;
import com.mx.store8899.R;

import java.util.Collections;
import java.util.HashMap;

import global.AppState;
import global.UserInfo;
import request.LoginRequest;
import task.RequestTask;

/** My orders (MyOrderActivity): the paged swipe-menu list, delete of unpaid and opening of paid orders. */
public class MyOrderTest extends ShopTestCase {

	/** Sends one request of the logged-in user through a request task and waits for its reply. */
	static RequestTask send(String code, HashMap<String, Object> param) {
		// Every call carries the current login, so send must run only after a login has set
		// UserInfo.userId and the token; it writes them into the caller's own map.
		param.put("uid", UserInfo.userId);
		param.put("token", AppState.userInfo.get("token"));
		RequestTask task = new RequestTask("", null, null, request(code, param));
		task.execute();
		// RequestTask.code stays 0 until the reply is handled, so any nonzero value, success or
		// not, ends the wait; callers check the code themselves.
		waitFor(() -> task.code != 0);
		return task;
	}

	/** Unpaid orders of one goods each, made as the app makes them: UCA puts it in the cart, UOA orders it. */
	private static void makeOrders(int count) {
		HashMap<String, Object> address = new HashMap<String, Object>();
		address.put("receiver", "王五");
		address.put("phone", "13700000000");
		address.put("address", "深圳市");
		// One address is saved once and its aid is reused by every order, so for count = 11 there
		// is one UAS, then 11 UCA and 11 UOA requests.
		String aid = (String) send("UAS", address).data.get("aid");
		for (int i = 0; i < count; i++) {
			HashMap<String, Object> cart = new HashMap<String, Object>();
			cart.put("gid", "14");
			send("UCA", cart);
			// The order's goods list holds one line for gid 14 with count 1, both as strings,
			// which matches the cart entry just added.
			HashMap<String, String> line = new HashMap<String, String>();
			line.put("gid", "14");
			line.put("count", "1");
			HashMap<String, Object> order = new HashMap<String, Object>();
			order.put("goods", Collections.singletonList(line));
			order.put("aid", aid);
			order.put("paytype", "1");
			// 1000 is the success code these tests expect; a failed order stops the test here
			// instead of leaving fewer rows than the list test counts on.
			assertEquals(1000, send("UOA", order).code);
		}
	}

	/** Opens HomeActivity on its last page, My center. */
	static HomeActivity myCenter() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_personal_center).performClick();
		// The tab click posts work to the main looper, and idle runs it so My center is showing
		// before an entry is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/** Clicks an entry of My center and starts the screen it asks for. */
	static <T extends BaseActivity> T open(HomeActivity home, Class<T> screen, int entry) {
		// Clearing first makes getNextStartedActivity return the intent from this click, not one
		// left over from setup.
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(entry).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The click must start exactly the screen asked for; that same intent then builds it, so
		// its extras reach the new activity.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Swipes the list's row left and returns the menu button it shows. */
	private static View swipe(MyOrderActivity activity, int row) {
		View rowView = activity.orderListView.getChildAt(row);
		// The gesture starts 10 px inside the list's right edge, halfway down the row, and ends
		// 200 px to the left; all events share the time t.
		float y = rowView.getTop() + rowView.getHeight() / 2f, x = activity.orderListView.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		// Each pair is an action and its x coordinate, sent in order DOWN, MOVE, UP.
		for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, x}, {MotionEvent.ACTION_MOVE, x - 200}, {MotionEvent.ACTION_UP, x - 200}}) {
			MotionEvent ev = MotionEvent.obtain(t, t, (int) e[0], e[1], y, 0);
			activity.orderListView.dispatchTouchEvent(ev);
			ev.recycle();
		}
		// The swiped row is a ViewGroup whose second child is the menu; the menu must now be
		// visible, and its first child is the button returned.
		View menu = ((ViewGroup) rowView).getChildAt(1);
		assertEquals(View.VISIBLE, menu.getVisibility());
		return ((ViewGroup) menu).getChildAt(0);
	}

	private static void scrollToEnd(MyOrderActivity activity) {
		// Selecting the second-to-last position brings the list near its end, and idle lets the
		// new layout run.
		activity.orderListView.setSelection(activity.orderListView.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		// No real fling happens, so the listener is read from the AbsListView field by reflection
		// and told SCROLL_STATE_IDLE directly; the activity then loads the next page, and the wait
		// lasts until isLoading clears.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(activity.orderListView, "mOnScrollListener");
		listener.onScrollStateChanged(activity.orderListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> !activity.isLoading);
	}

	@Test
	public void listsPagesAndSwipeDeletesAnUnpaidOrder() {
		registerAndLogin();
		// Eleven orders against a page of ten, so the first load shows 10 rows and one order is
		// left for paging.
		makeOrders(11);
		MyOrderActivity activity = open(myCenter(), MyOrderActivity.class, R.id.my_order);
		waitFor(() -> activity.orderAdapter.getCount() == 10);
		// The newest order comes first in AppState.orderList; its oid is kept to show that the
		// delete removed that order.
		String newest = (String) AppState.orderList.get(0).get("oid");

		View delete = swipe(activity, 0);
		assertEquals("", ((TextView) delete).getText().toString());
		delete.performClick();
		// The delete drops the count from 10 to 9, and the first row now belongs to a different
		// order.
		waitFor(() -> activity.orderAdapter.getCount() == 9);
		assertFalse(newest.equals(AppState.orderList.get(0).get("oid")));

		// The first scroll loads the eleventh order (9 + 1 = 10 rows). The second scroll finds
		// nothing, keeps 10 rows and shows the noGoods view in the loading footer.
		scrollToEnd(activity);
		assertEquals(10, activity.orderAdapter.getCount());
		scrollToEnd(activity);
		assertEquals(10, activity.orderAdapter.getCount());
		assertEquals(View.VISIBLE, activity.loadingView.findViewById(R.id.noGoods).getVisibility());
	}

	@Test
	public void aRefusedDeleteKeepsTheOrder() {
		registerAndLogin();
		makeOrders(1);
		MyOrderActivity activity = open(myCenter(), MyOrderActivity.class, R.id.my_order);
		waitFor(() -> activity.orderAdapter.getCount() == 1);
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("oid", AppState.orderList.get(0).get("oid"));
		// The order is deleted on the server behind the list's back, so the swipe delete that
		// follows is refused.
		assertEquals(1000, send("UOD", param).code);

		swipe(activity, 0).performClick();
		// The refusal only shows a delete_failure toast; the row stays.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.delete_failure), ShadowToast.getTextOfLatestToast());
		assertEquals(1, activity.orderAdapter.getCount());
	}

	@Test
	public void paidOrdersOpenFromTheSwipeButtonAndATap() {
		// The demo user logs in after the home page starts, whose HINT would use up the demo user's one won draw.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("phone", "13800000000");
		param.put("pwd", EncryptUtil.encrypt("123456"));
		new LoginRequest("", null, null, request("ULOGIN", param)).execute();
		waitFor(() -> AppState.userInfo != null);
		// order_tracking on the home page starts MyOrderActivity, and its intent builds the
		// screen; the demo user has two paid orders.
		home.findViewById(R.id.order_tracking).performClick();
		MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		waitFor(() -> activity.orderAdapter.getCount() == 2);

		View open = swipe(activity, 0);
		// A paid order's menu button reads Open, where an unpaid order's delete button had empty
		// text.
		assertEquals("Open", ((TextView) open).getText().toString());
		open.performClick();
		// Open shows a dialog titled with the order's name, and its message contains the order's
		// ordercode.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(AppState.orderList.get(0).get("name"), shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains((String) AppState.orderList.get(0).get("ordercode")));
		dialog.dismiss();

		View row = activity.orderListView.getChildAt(1);
		// A plain tap on row 1 shows the same kind of dialog for the second order; neither way of
		// opening removes a row.
		activity.orderListView.performItemClick(row, 1, 1);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains((String) AppState.orderList.get(1).get("ordercode")));
		assertEquals(2, activity.orderAdapter.getCount());
	}
}

