/*
 * Drives GotoRechargeActivity and IRechargeRecordListActivity, reached through My center with
 * MyCenterTest's helpers or built directly from an intent. recharge confirms a payment through the
 * screen's dialog, and the record screen is then checked for the rows the server kept, newest
 * first. Records can also be seeded with ADDREC through GoldTask, so the paging test knows the
 * exact page contents. payTypesDecideTheModes checks how the pay_type extra sets payMode and which
 * controls are shown.
 */
package com.mx.talbetia.lord.ui.activity;

import static com.mx.talbetia.lord.ui.activity.MyCenterTest.idle;
import static com.mx.talbetia.lord.ui.activity.MyCenterTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import com.mx.store8899.R;

import global.AppState;
import global.UserInfo;
import request.GoldTask;

/** Job 2: recharge from My center, and the recharge records. */
public class RechargeTest extends ShopTestCase {

	/** Picks the pay mode and amount and confirms; the payment stand-in answers unpaid. */
	private static GotoRechargeActivity recharge(Intent intent, int payButton, int amount) {
		GotoRechargeActivity activity = Robolectric.buildActivity(GotoRechargeActivity.class, intent).setup().get();
		// The pay button and the amount must be picked before rightoff_involved_in, which opens
		// the confirm dialog; its positive button sends the payment, and idle runs what the click
		// posted.
		activity.findViewById(payButton).performClick();
		activity.findViewById(amount).performClick();
		activity.findViewById(R.id.rightoff_involved_in).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return activity;
	}

	private static IRechargeRecordListActivity records(Intent intent) {
		IRechargeRecordListActivity activity = Robolectric.buildActivity(IRechargeRecordListActivity.class, intent).setup().get();
		// Either outcome of the first load ends the wait: the empty layout shows, or the adapter
		// is built.
		waitFor(() -> activity.noDataLayout.getVisibility() == View.VISIBLE || activity.recordAdapter != null);
		return activity;
	}

	private static String price(IRechargeRecordListActivity activity, int row) {
		return MyCenterTest.text(activity.recordAdapter.getView(row, null, activity.recordListView).findViewById(R.id.the_price));
	}

	@Test
	public void rechargeByWeChatAndAlipayThenRecords() {
		registerAndLogin();
		MyCenterFragment center = MyCenterTest.openMyCenter();
		// payType is filled by My center's own request, so this wait makes sure it is set before
		// the recharge intent is taken from the screen.
		waitFor(() -> center.payType.length() > 0);
		assertEquals(View.VISIBLE, records(open(center, R.id.recharge_record)).noDataLayout.getVisibility());	// none yet

		Intent intent = open(center, R.id.goto_recharge);
		for (int[] pay : new int[][] {{R.id.radioGroupButton1, R.id.text20}, {R.id.radioGroupButton0, R.id.text50}}) {
			GotoRechargeActivity activity = recharge(intent, pay[0], pay[1]);	// WeChat, then Alipay
			// Each payment fails, so the screen shows payment_failure and finishes.
			waitFor(activity::isFinishing);
			assertEquals(activity.getString(R.string.payment_failure), ShadowToast.getTextOfLatestToast());
		}
		IRechargeRecordListActivity list = records(open(center, R.id.recharge_record));
		// Both attempts are still recorded, the later 50 first and then the 20.
		assertEquals(2, list.recordAdapter.getCount());
		assertEquals("¥50.00", price(list, 0));
		assertEquals("¥20.00", price(list, 1));
		assertEquals("支付宝", MyCenterTest.text(list.recordAdapter.getView(0, null, list.recordListView).findViewById(R.id.the_type)));
		assertEquals("微信支付", MyCenterTest.text(list.recordAdapter.getView(1, null, list.recordListView).findViewById(R.id.the_type)));
	}

	@Test
	public void payTypesDecideTheModes() {
		// Each case pairs a pay_type extra with the expected payMode, followed by V or G for the
		// two radio buttons and the confirm button. For example, "1,4" gives payMode 2 with only
		// the first radio hidden, while "4,2" ends like an empty pay_type, with everything hidden.
		String[][] cases = {{"", "0GGG"}, {"1,3", "1VGV"}, {"1,4", "2GVV"}, {"2,4", "2VVV"}, {"4,2", "0GGG"}};
		for (String[] c : cases) {
			GotoRechargeActivity activity = Robolectric.buildActivity(GotoRechargeActivity.class,
					new Intent().putExtra("pay_type", c[0])).setup().get();
			String shown = activity.payMode;
			for (int id : new int[] {R.id.radioGroupButton0, R.id.radioGroupButton1, R.id.rightoff_involved_in}) {
				shown += activity.findViewById(id).getVisibility() == View.VISIBLE ? "V" : "G";
			}
			// The pay_type string is the assertion's message, so a failure names its case.
			assertEquals(c[0], c[1], shown);
		}
	}

	@Test
	public void refusedRechargeSaysSoAndStays() {
		registerAndLogin();
		// With an expired token the server refuses the recharge, so the screen shows
		// submit_failure and stays open.
		AppState.userInfo.put("token", "expired");
		GotoRechargeActivity activity = recharge(new Intent().putExtra("pay_type", "2"), R.id.radioGroupButton0, R.id.text10);
		waitFor(() -> activity.getString(R.string.submit_failure).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
	}

	private static void addRecharge(String count) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", UserInfo.userId);
		param.put("token", AppState.userInfo.get("token"));
		param.put("count", count);
		param.put("paytype", "1");
		GoldTask task = new GoldTask("", null, null, request("ADDREC", param));
		task.execute();
		// The wait is only for 1000, so a refused ADDREC runs until waitFor times out.
		waitFor(() -> task.code == 1000);
	}

	private static void scrollTo(ListView list, int position) {
		list.setSelection(position);
		// Laying the list out at 480 by 800 px applies the selection without running the looper.
		list.layout(0, 0, 480, 800);
	}

	private static void scrollToEnd(IRechargeRecordListActivity activity) {
		ListView list = activity.recordListView;
		scrollTo(list, list.getCount() - 1);
		// Here the scroll listener comes from Robolectric's shadow rather than from reflection.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> !activity.isLoading);
	}

	@Test
	public void recordsPageOnScrollAndRefreshOnPull() {
		registerAndLogin();
		// Eleven records worth 1 to 11. The first page is the newest ten, topped by ¥11.00, and
		// the second page holds only ¥1.00.
		for (int i = 1; i <= 11; i++) {
			addRecharge(String.valueOf(i));
		}
		IRechargeRecordListActivity activity = records(new Intent());
		assertEquals(10, activity.recordAdapter.getCount());
		assertEquals("¥11.00", price(activity, 0));
		scrollToEnd(activity);
		assertEquals(11, activity.recordAdapter.getCount());
		assertEquals("¥1.00", price(activity, 10));
		scrollToEnd(activity);
		assertFalse(activity.hasMore);	// the next page is empty: paging stops, the rows stay
		assertEquals(11, activity.recordAdapter.getCount());
		assertEquals(View.VISIBLE, activity.noGoodsText.getVisibility());

		addRecharge("0.5");
		// After a new record of 0.5, a drag at the top from y 10 to 300 refreshes the list: it
		// returns to one page of 10, now led by ¥0.50, and hasMore is set again.
		scrollTo(activity.recordListView, 0);
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
			activity.refreshView.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
		}
		waitFor(() -> !activity.isLoading);
		assertEquals(10, activity.recordAdapter.getCount());
		assertEquals("¥0.50", price(activity, 0));
		assertTrue(activity.hasMore);
	}
}
