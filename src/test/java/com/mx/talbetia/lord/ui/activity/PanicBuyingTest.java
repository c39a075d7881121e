/*
 * Exercises PanicBuyingFragment, the page at position 2 of HomeActivity's pager, and the two
 * record screens it leads to, against the server's seeded draws. Helpers reach the page through
 * its tab and page its list by selecting the footer and calling the scroll listener with
 * SCROLL_STATE_IDLE. A refresh is made with raw touch events on the pull view. Tests check the
 * rows the fragment keeps in AppState.panicBuyingList together with its isLoading and hasMore
 * flags, and the dialogs, popups and intents that taps produce.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

import com.mx.store8899.R;
import com.mx.talbetia.lord.common.util.EncryptUtil;

import global.AppState;
import model.DataMap;
import request.LoginRequest;

/** The draw list (HomeActivity's middle page), the announced draws and my draw records. */
public class PanicBuyingTest extends ShopTestCase {

	/**
	 * The fragment is found by the pager's tag format android:switcher:<pager id>:<position>, here
	 * position 2. The wait ends once the first load has built goodsAdapter.
	 */
	static PanicBuyingFragment drawPage(HomeActivity home) {
		home.findViewById(R.id.home_middle_column).performClick();
		PanicBuyingFragment page = (PanicBuyingFragment) home.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vPager + ":2");
		waitFor(() -> page.goodsAdapter != null);
		return page;
	}

	/** Scrolls the list to its loading footer, lets it come to rest. */
	static void scrollToEnd(ListView list) {
		// Unlike the order list's helper, this selects the very last position, the loading footer,
		// and does not wait; callers wait on the screen's own isLoading.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener"))
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Pulls the draw list down at its top. */
	static void pull(PanicBuyingFragment page) {
		page.goodsListView.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			// One DOWN at y 10, then MOVE and UP at y 210, makes a 200 px downward drag at x 10.
			// It goes to pullToRefreshView, not to the list.
			page.pullToRefreshView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 210, 0));
		}
	}

	/** Logs in the seed's demo user, who won draw 3. */
	static void loginDemo() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("phone", "13800000000");
		param.put("pwd", EncryptUtil.encrypt("123456"));
		param.put("phoneInfo", "test");
		new LoginRequest("", null, null, request("ULOGIN", param)).execute();
		waitFor(() -> AppState.userInfo != null);
	}

	@Test
	public void drawListPagesByLastBidRefreshesAndOpensAnOpenDraw() {
		registerAndLogin();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		PanicBuyingFragment page = drawPage(home);
		ListView list = page.goodsListView;
		// The first page holds 10 draws; the scroll to the footer loads the next 10, starting at
		// bid 11.
		assertEquals(10, AppState.panicBuyingList.size());
		scrollToEnd(list);
		waitFor(() -> !page.isLoading);
		assertEquals("11", AppState.panicBuyingList.get(10).get("bid"));
		assertEquals(20, AppState.panicBuyingList.size());
		// nothing after the last draw: paging stops, the rows stay
		scrollToEnd(list);
		waitFor(() -> !page.isLoading);
		assertFalse(page.hasMore);
		// The adapter count includes the footer, so 21 adapter rows mean 20 draws; the pull view
		// stays visible after paging stops.
		assertEquals(20, list.getAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, page.pullToRefreshView.getVisibility());

		// Position 12 is the thirteenth draw, bid 13, and tapping it starts MyPBCheckOrderActivity
		// with from set to PBCOrder and that bid.
		list.performItemClick(null, 12, 12);
		Intent order = shadowOf(home).getNextStartedActivity();
		assertEquals(MyPBCheckOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("PBCOrder", order.getStringExtra("from"));
		assertEquals("13", order.getStringExtra("bid"));

		// pulled down at the top, the list starts again from the first page
		pull(page);
		// The pull sets isLoading at once, before the reply. Afterwards the list is back to one
		// page, 10 rows plus the footer, and hasMore is true again.
		assertTrue(page.isLoading);
		waitFor(() -> !page.isLoading);
		assertEquals(10, list.getAdapter().getCount() - 1);
		assertTrue(page.hasMore);
	}

	@Test
	public void winnerOpensTheLuckyNumbers() {
		PanicBuyingFragment page = drawPage(Robolectric.buildActivity(HomeActivity.class).setup().get());
		// Row 0's winner field shows the winner shortened with dots; clicking it opens a dialog
		// with the lucky number and every drawn number.
		TextView winner = (TextView) page.goodsListView.getChildAt(0).findViewById(R.id.the_winner);
		assertEquals("13911...", winner.getText().toString());
		winner.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("苹果手机", shadowOf(dialog).getTitle().toString());
		assertEquals("幸运号码：10000011\n抽奖号码：10000001,10000011,10000021", shadowOf(dialog).getMessage().toString());
		// The positive button closes the dialog once the looper has run.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// shown twice over, the rows after the list's end are its rows again
		page.goodsAdapter.setMultiplier(2);
		// With a multiplier of 2 the adapter wraps around: the position equal to the list's size
		// maps back to row 0, so it shows the same winner.
		View again = page.goodsAdapter.getView(AppState.panicBuyingList.size(), null, page.goodsListView);
		assertEquals("13911...", ((TextView) again.findViewById(R.id.the_winner)).getText().toString());
	}

	@Test
	public void laterVisitShowsTheGoldDropThatOpensMyRecords() {
		// The only test that relies on the demo user's one HINT 1000 (draw 3) of the JVM.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		PanicBuyingFragment page = drawPage(home.get());
		// There is no popup as a guest. After the demo login, the home activity's restart makes
		// the page ask again while logged in, and the won draw raises the gold-drop popup.
		assertNull(page.animationPopup);
		loginDemo();
		home.pause().stop().restart().start().resume();
		waitFor(() -> page.animationPopup != null);
		assertTrue(page.animationPopup.isShowing());
		// btn_ikow closes the popup and starts IndianaRecordsListActivity.
		page.animationPopup.getContentView().findViewById(R.id.btn_ikow).performClick();
		assertFalse(page.animationPopup.isShowing());
		assertEquals(IndianaRecordsListActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
		// its other button only closes it
		page.showGoldDropPopup(page.getView(), true).getContentView().findViewById(R.id.positiveButton).performClick();
		// positiveButton dismisses the popup without queueing any further intent.
		assertFalse(page.animationPopup.isShowing());
		assertNull(shadowOf(home.get()).getNextStartedActivity());
	}

	@Test
	public void announcedDrawsFromTheTitleButton() {
		registerAndLogin();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		PanicBuyingFragment page = drawPage(home);
		// right_irannounced starts IRecordsAnnouncedListActivity, which is built from that intent.
		page.getView().findViewById(R.id.right_irannounced).performClick();
		IRecordsAnnouncedListActivity records = Robolectric.buildActivity(IRecordsAnnouncedListActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		waitFor(() -> records.recordAdapter != null);
		// One scroll to the footer pages the announced list up to its full 12 records.
		scrollToEnd(records.recordListView);
		waitFor(() -> !records.isLoading);
		// a refresh of the draw tab meanwhile changes neither list
		pull(page);
		assertTrue(page.isLoading);
		waitFor(() -> !page.isLoading);
		// panicBuyingList is back to its first 10 draws, and the records screen keeps its own 12,
		// every one with status 2.
		assertEquals(10, AppState.panicBuyingList.size());
		assertEquals(12, records.records.size());
		for (DataMap<String, Object> row : records.records) {
			assertEquals("2", row.get("status"));
		}
		// a draw somebody else won leads nowhere
		records.recordListView.performItemClick(null, 0, 0);
		assertNull(shadowOf(records).getNextStartedActivity());
	}

	@Test
	public void newUserOpeningDrawRecordsOnReturningHomeSeesNone() {
		registerAndLogin();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		PanicBuyingFragment page = drawPage(home.get());
		// back on the home screen the draw tab asks for its list again; 夺宝记录 opens right then
		home.pause().stop().restart().start().resume();
		// The records screen is built straight after the restart, so both first loads are in
		// flight before the wait.
		IndianaRecordsListActivity records = Robolectric.buildActivity(IndianaRecordsListActivity.class).setup().get();
		waitFor(() -> page.goodsAdapter != null && records.recordAdapter != null);
		// A new user has no draws, so the empty layout shows and the refresh view is gone, while
		// the draw tab still loads its first page of 10.
		assertEquals(View.VISIBLE, records.noDataLayout.getVisibility());
		assertEquals(View.GONE, records.refreshView.getVisibility());
		assertEquals(10, page.goodsListView.getAdapter().getCount() - 1);
		assertEquals("夺宝记录", records.titleView.getText().toString());
	}
}
