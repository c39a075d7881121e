/*
 * Robolectric tests for the list screens reached from the home tabs. Each screen loads a first
 * page of 10 rows, scrolls to the end for a second page bringing the total to 12, and pulls to
 * refresh back to 10. Both the widgets and the AppState lists that RequestTask fills are checked.
 * Replies arrive asynchronously, so every step waits on a loading flag or a list size before
 * asserting. Helpers idle the main looper, send a real touch pull, fire the end-of-list scroll
 * state, open a home tab and find pager fragments.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.store8899.R;

import global.AppState;

/** The browsing tabs: nearby stores, purchase goods, events, discount and points goods. */
public class BrowseTabsTest extends ShopTestCase {

	private static void idle() {
		// Runs main-looper tasks that fall due within the next second, letting posted layout,
		// animation and tab switches finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A real pull: down, drag 190 px down with the list at its top, up. */
	private static void pull(View refreshView, AbsListView list) {
		// The pull starts with the list at its top, so the list is scrolled there first.
		list.setSelection(0);
		idle();
		// Events are 20 ms apart at x 50: down at y 10, moves to 100 and 200, and up at 200. That
		// makes a 190 px drag, sent to the refresh view rather than to the list.
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		float[] ys = {10, 100, 200, 200};
		for (int i = 0; i < actions.length; i++) {
			refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0));
		}
	}

	/** Scrolls to the last row and stops there, through the scroll listener the code registered. */
	private static void scrollToEnd(AbsListView list) {
		list.setSelection(list.getCount() - 1);
		idle();
		// Checks that the last row really is on screen before reporting the scroll as stopped.
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		// The idle scroll state is handed straight to the registered listener. Stopping at the
		// last row is what starts the next page in these tests.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static HomeActivity homeTab(int tabView) {
		// setup runs the activity through create, start and resume before the tab view is clicked.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(tabView).performClick();
		idle();
		return home;
	}

	@SuppressWarnings("unchecked")
	private static <T> T page(HomeActivity home, int tab) {
		// FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>. Here
		// position 0 is the home page, 1 the nearby stores and 3 the purchase goods. Returns null
		// if that page was never created.
		return (T) home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + tab);
	}

	private static Intent started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Fails the test when nothing was started; the intent is consumed either way.
		assertNotNull(next);
		return next;
	}

	@Test
	public void nearbyStoresPageByLengthAndRefresh() {
		AroundStoreFragment f = page(homeTab(R.id.home_event), 1);
		// The first page holds 10 stores.
		waitFor(() -> AppState.stores != null && AppState.stores.size() == 10);
		scrollToEnd(f.listView);
		waitFor(() -> !f.loading);
		// fill appends the second page: 10 + 2 = 12.
		assertEquals(12, AppState.stores.size());
		assertEquals("便民店·香蜜湖路", AppState.stores.get(11).get("name"));
		// The list holds two views besides its rows: 12 stores give a count of 14, just as 1 gives
		// 3 and 0 gives 2 below.
		assertEquals(14, f.listView.getCount());
		// past the last page: paging stops and the no-goods text shows
		scrollToEnd(f.listView);
		waitFor(() -> !f.loading);
		assertFalse(f.hasMore);
		assertEquals(View.VISIBLE, f.noGoodsText.getVisibility());
		pull(f.refreshView, f.listView);
		// The pull sets loading at once, before any reply arrives.
		assertTrue(f.loading);
		waitFor(() -> !f.loading);
		// The refresh cleared all 12 and refilled the list with the first 10, and the no-goods
		// text hides again.
		assertEquals(10, AppState.stores.size());
		assertEquals(View.GONE, f.noGoodsText.getVisibility());
	}

	@Test
	public void locateAsksForThePermissionThenListsTheNearestStoresFirst() {
		// the device stands at 便民店·北环大道, sixth in the plain list
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(114.06340);
		here.setLatitude(22.54581);
		// The shadow LocationManager returns this point as the last known GPS fix.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		HomeActivity home = homeTab(R.id.home_event);
		AroundStoreFragment f = page(home, 1);
		waitFor(() -> AppState.stores != null && AppState.stores.size() == 10);
		View locate = f.mainView.findViewById(R.id.left_single_location);
		locate.performClick();
		// The first tap only asks for permission; no request starts yet.
		assertFalse(f.loading);
		String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
		assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_COARSE_LOCATION));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		// Grants the permissions in the shadow application, then delivers the result as the system
		// would, with request code 1.
		home.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		// The grant itself starts the located request.
		assertTrue(f.loading);
		waitFor(() -> !f.loading);
		// The store at the device's point comes first, at zero distance.
		assertEquals("便民店·北环大道", AppState.stores.get(0).get("name"));
		assertTrue(storeText(f, 0).endsWith("距离：0.000公里"));
		// location off: the plain list again
		locate.performClick();
		waitFor(() -> !f.loading);
		// A second tap turns location off and restores the plain order.
		assertEquals("便民店·深南大道", AppState.stores.get(0).get("name"));
		assertTrue(storeText(f, 0).endsWith("距离：0.28公里"));
	}

	private static String storeText(AroundStoreFragment f, int row) {
		// Builds a fresh row for the position instead of reading a laid-out child, so any row can
		// be read wherever the list is scrolled.
		return ((TextView) f.adapter.getView(row, null, f.listView).findViewById(R.id.row_text)).getText().toString();
	}

	@Test
	public void nearbyStoresSearchByName() {
		AroundStoreFragment f = page(homeTab(R.id.home_event), 1);
		waitFor(() -> AppState.stores != null && AppState.stores.size() == 10);
		// Opens the search bar.
		f.mainView.findViewById(R.id.search_title).performClick();
		idle();
		assertEquals(View.VISIBLE, f.searchTitleContainer.getVisibility());
		// blank keywords: a toast, the bar stays open
		f.searchEdit.setText("  ");
		f.mainView.findViewById(R.id.search_btn).performClick();
		idle();
		assertEquals(f.getString(R.string.please_enter), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, f.searchTitleContainer.getVisibility());
		// One store matches: the bar closes, and the list holds 1 row plus the two extra views.
		f.searchEdit.setText("华强");
		f.mainView.findViewById(R.id.search_btn).performClick();
		idle();
		waitFor(() -> !f.loading);
		assertEquals(View.GONE, f.searchTitleContainer.getVisibility());
		assertEquals(1, AppState.stores.size());
		assertEquals("便民店·华强北路", AppState.stores.get(0).get("name"));
		assertEquals(3, f.listView.getCount());
		// no store of that name: an empty list and the no-goods text
		f.mainView.findViewById(R.id.search_title).performClick();
		idle();
		f.searchEdit.setText("无此店");
		f.mainView.findViewById(R.id.search_btn).performClick();
		idle();
		waitFor(() -> !f.loading);
		assertEquals(0, AppState.stores.size());
		assertEquals(2, f.listView.getCount());
		assertEquals(View.VISIBLE, f.noGoodsText.getVisibility());
		// back: the bar slides away and the full list returns
		f.mainView.findViewById(R.id.search_title).performClick();
		idle();
		// Return closes the bar and reloads the first page: 10 stores and 12 views.
		f.mainView.findViewById(R.id.search_return_btn).performClick();
		idle();
		waitFor(() -> !f.loading);
		assertEquals(View.GONE, f.searchTitleContainer.getVisibility());
		assertEquals(10, AppState.stores.size());
		assertEquals(12, f.listView.getCount());
	}

	@Test
	public void purchaseGoodsInListAndGrid() {
		HomeActivity home = homeTab(R.id.home_shopping_cart);
		// Page 3 of the pager is the purchase goods list, which the cart tab opens.
		GoodsListFragment f = page(home, 3);
		waitFor(() -> AppState.goodsList != null && AppState.goodsList.size() == 10);
		scrollToEnd(f.listView);
		waitFor(() -> !f.isLoadingMore);
		assertEquals(12, AppState.goodsList.size());
		assertEquals("16", AppState.goodsList.get(11).get("id"));
		// 不锈钢保温杯 at its discount price
		assertEquals("¥49.00", ((TextView) f.listView.getAdapter().getView(0, null, f.listView).findViewById(R.id.row_text)).getText().toString());
		pull(f.listRefreshView, f.listView);
		waitFor(() -> !f.isLoadingMore);
		assertEquals(10, AppState.goodsList.size());
		// The layout switch hides the list and shows the grid, which pages and refreshes on its
		// own.
		home.findViewById(R.id.right_single_double_row).performClick();
		idle();
		assertEquals(View.GONE, f.listRefreshView.getVisibility());
		assertEquals(View.VISIBLE, f.gridRefreshView.getVisibility());
		scrollToEnd(f.gridView);
		waitFor(() -> !f.isLoadingMore);
		// The grid adds no extra views, so 12 goods give a count of 12.
		assertEquals(12, f.gridView.getCount());
		pull(f.gridRefreshView, f.gridView);
		assertTrue(f.isLoadingMore);
		waitFor(() -> !f.isLoadingMore);
		assertEquals(10, f.gridView.getCount());
		// Cells are clicked directly, so each carries its own click listener. After the refresh
		// the second cell is goods 2.
		f.gridView.getChildAt(1).performClick();
		Intent next = started(home);
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("id"));
	}

	@Test
	public void eventsFromTheHomePicture() {
		// Written before HomeActivity is built, so the home page starts with this value in place.
		AppPreferences.getInstance().getEditor().putString("appmodule", "1,2").commit();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		HomeFragment hf = page(home, 0);
		// The picture is clicked only after the home page has its event info.
		waitFor(() -> hf.eventInfo != null);
		home.findViewById(R.id.event_pic_title).performClick();
		Intent next = started(home);
		assertEquals(EventListActivity.class.getName(), next.getComponent().getClassName());
		EventListActivity list = Robolectric.buildActivity(EventListActivity.class, next).setup().get();
		// EventListActivity hosts the fragment in its content view.
		EventFragment f = (EventFragment) list.getSupportFragmentManager().findFragmentById(android.R.id.content);
		waitFor(() -> AppState.eventList != null && AppState.eventList.size() == 10);
		scrollToEnd(f.eventListView);
		waitFor(() -> !f.loadingMore);
		assertEquals(12, AppState.eventList.size());
		pull(f.refreshView, f.eventListView);
		assertTrue(f.loadingMore);
		waitFor(() -> !f.loadingMore);
		assertEquals(10, AppState.eventList.size());
		// The second row opens the event with id 2, and its title is checked once the content
		// arrives.
		f.eventListView.getChildAt(1).performClick();
		next = started(list);
		assertEquals("2", next.getStringExtra("id"));
		EventActivity event = Robolectric.buildActivity(EventActivity.class, next).setup().get();
		waitFor(() -> event.contentText.length() > 0);
		assertEquals("店庆活动第2期", event.titleText.getText().toString());
		// an event the server does not know
		next.putExtra("id", "999");
		Robolectric.buildActivity(EventActivity.class, next).setup();
		waitFor(() -> list.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void discountAndPointsGoodsForVip() {
		registerAndLogin();
		// JF is written before the points screen is built. With this value the points tab is
		// added; with "0" it is not.
		AppPreferences.getInstance().getEditor().putString("JF", "1000").commit();
		HomeActivity home = homeTab(R.id.home_personal_center);
		home.findViewById(R.id.Integral_details).performClick();
		Intent next = started(home);
		IntegralDetailsActivity a = Robolectric.buildActivity(IntegralDetailsActivity.class, next).setup().get();
		HomeDiscountFragment f = (HomeDiscountFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
		// Both lists load when the screen opens, without the points tab being selected.
		waitFor(() -> AppState.discountGoods != null && AppState.discountGoods.size() == 10
				&& AppState.integralGoods != null && AppState.integralGoods.size() == 10);
		scrollToEnd(f.discountListView);
		waitFor(() -> !f.discountLoading);
		assertEquals(12, AppState.discountGoods.size());
		pull(f.discountRefreshView, f.discountListView);
		waitFor(() -> !f.discountLoading);
		assertEquals(10, AppState.discountGoods.size());
		// the points tab (Robolectric's TabHost keeps its tabs apart from the TabWidget)
		assertNotNull(shadowOf((TabHost) a.findViewById(R.id.tabhost)).getSpecByTag("tab2"));
		scrollToEnd(f.integralListView);
		waitFor(() -> !f.integralLoading && AppState.integralGoods.size() == 12);
		// Scrolls back to the top so that child 1 is the second goods row.
		f.integralListView.setSelection(0);
		idle();
		f.integralListView.getChildAt(1).findViewById(R.id.Immediately_change).performClick();
		next = started(a);
		assertEquals(MyCheckOrderActivity.class.getName(), next.getComponent().getClassName());
		// Exchange opens the order preview, marked as coming from exchange, for goods 18.
		assertEquals("exchange", next.getStringExtra("from"));
		assertEquals("18", next.getStringExtra("id"));
		Robolectric.buildActivity(MyCheckOrderActivity.class, next).setup();
		// The preview has made goods 18 current by the time setup returns.
		assertEquals("18", AppState.currentGoods.get("id"));
	}

	private static HomeDiscountFragment discount(String jf) {
		// Stores JF, then builds the points screen and returns the fragment in its content view.
		AppPreferences.getInstance().getEditor().putString("JF", jf).commit();
		IntegralDetailsActivity a = Robolectric.buildActivity(IntegralDetailsActivity.class).setup().get();
		return (HomeDiscountFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	@Test
	public void pointsGoodsNeedVipAndLogin() {
		// With JF "0" the points tab is never added and AppState.integralGoods stays null.
		HomeDiscountFragment f = discount("0");
		waitFor(() -> AppState.discountGoods != null && AppState.discountGoods.size() == 10);
		assertNull(shadowOf((TabHost) f.getActivity().findViewById(R.id.tabhost)).getSpecByTag("tab2"));
		assertNull(AppState.integralGoods);
		f = discount("1000");
		waitFor(() -> AppState.integralGoods != null && AppState.integralGoods.size() == 10);
		// Without registerAndLogin, exchanging opens LoginActivity.
		f.integralListView.getChildAt(0).findViewById(R.id.Immediately_change).performClick();
		assertEquals(LoginActivity.class.getName(), started(f.getActivity()).getComponent().getClassName());
		// a recycled row shows no old price that its goods lacks
		AppState.integralGoods.get(0).put("price", "19.9");
		// Row 0 shows a price of 19.9 as ¥19.90. Row 1 reuses that view, and with balance 0 its
		// old price is cleared instead of keeping row 0's text.
		AppState.integralGoods.get(1).put("price", "5");
		AppState.integralGoods.get(1).put("balance", "0");
		View row = f.integralGoodsAdapter.getView(0, null, f.integralListView);
		assertEquals("¥19.90", ((TextView) row.findViewById(R.id.old_price)).getText().toString());
		row = f.integralGoodsAdapter.getView(1, row, f.integralListView);
		assertEquals("", ((TextView) row.findViewById(R.id.old_price)).getText().toString());
	}
}
