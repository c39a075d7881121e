/*
 * Drives HomeActivity under Robolectric against the server behind the "store.server" property,
 * covering the tab pager, the home fragment's galleries and paged goods list, header shortcuts,
 * the video, the stored door ad and the prize popup. Each test calls startHome first. startHome
 * builds the activity, pulls out its private homeFragment by reflection, and polls until the
 * asynchronous loads have filled the fragment, so views are only touched once data is in place.
 * State is shared through AppState statics and AppPreferences, so some tests seed or clear
 * preferences before a second startHome, and that second start then reads them.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.widget.AbsListView.OnScrollListener.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import com.mx.store8899.R;
import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.talbetia.lord.common.util.EncryptUtil;
import com.mx.talbetia.lord.common.util.ImageCacheUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.sdk.qrcode.activity.BarCodeTestActivity;

import global.AppState;
import global.UserInfo;
import model.DataMap;
import request.LoginRequest;

/** HomeActivity's tabs, ad door and prize hint, and its home page. */
public class HomeTest extends ShopTestCase {
	/**
	 * Reassigned by every startHome, so next() and the assertions always read the most recently
	 * built activity.
	 */
	private HomeActivity home;

	/**
	 * Each condition marks a separate reply: goods adapter, home data, event info, the
	 * recommendation gallery and the message ids. Waiting for all of them keeps later badge and
	 * gallery assertions from racing a load that has not arrived.
	 */
	private HomeFragment startHome() {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		HomeFragment f = ReflectionHelpers.getField(home, "homeFragment");
		waitFor(() -> f.goodsAdapter != null && AppState.homeData != null && f.eventInfo != null
				&& f.todaysRecommendationGallery.getChildCount() > 0 && f.messageIds.size() > 0);
		return f;
	}

	private static int icon(TextView v) {
		// Index 1 of getCompoundDrawables is the top drawable (left, top, right, bottom); the
		// shadow reports the resource it was created from, so the result compares directly with
		// R.drawable ids.
		return shadowOf(v.getCompoundDrawables()[1]).getCreatedFromResId();
	}

	private String next() {
		// Consumes the next started intent, so a second call looks at the one after it.
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The greedy regex drops everything up to the last dot, e.g. ".ui.activity.SearchActivity"
		// becomes "SearchActivity". The result is null when nothing was started.
		return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	private static void idle(long ms) {
		// Moves the paused main looper's clock forward by ms and runs what falls due; idle(0) runs
		// only tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void touch(View v, float... ys) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			// Action codes 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP: the first point
			// goes down, the last goes up and those between move, all at x 100. For example 50,
			// 120, 300, 300 is a down at 50, moves to 120 and 300, then an up at 300.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? 0 : i == ys.length - 1 ? 1 : 2, 100, ys[i], 0));
		}
	}

	/** Settles the list at the row, then reports the scroll state to the list's own listener. */
	private static void scroll(HomeFragment f, int row, int state) {
		f.goodsListView.setSelection(row);
		// Lets the selection lay out, so the listener sees the new first visible row.
		idle(0);
		// Calling the list's private listener directly delivers the state change without any real
		// fling.
		ReflectionHelpers.<OnScrollListener>getField(f.goodsListView, "mOnScrollListener").onScrollStateChanged(f.goodsListView, state);
	}

	@Test
	public void tabsSwitchPagesAndBackWarnsBeforeExit() {
		startHome();
		ViewPager pager = (ViewPager) home.findViewById(R.id.vPager);
		assertEquals(5, pager.getAdapter().getCount());
		TextView around = (TextView) home.findViewById(R.id.home_event);
		// The around tab selects page 1 and turns its label to the opaque colour 0xffec0f3e.
		around.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(0xffec0f3e, around.getCurrentTextColor());
		pager.setCurrentItem(3);	// swipe
		// Page 3 shows its selected icon while the around tab reverts to its plain one.
		assertEquals(R.drawable.home_purchase_log2, icon((TextView) home.findViewById(R.id.home_shopping_cart)));
		assertEquals(R.drawable.home_around_store_log, icon(around));
		// A first back press only warns with a toast naming the app.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(home.getString(R.string.again_according_the_exit) + home.getString(R.string.app_name),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homePageLoadsGalleriesGoodsShopAndBadge() {
		HomeFragment f = startHome();
		assertEquals(10, f.hotThisWeekGallery.getChildCount());
		assertEquals(5, f.goodsAdapter.getCount());	// ten goods, two a row
		// the pictures come from the server through the app's image loader
		ImageView picture = (ImageView) f.todaysRecommendationGallery.getChildAt(0).findViewById(R.id.goods_image);
		// Waits for both the drawable on screen and the first goods picture in the image cache
		// under its URL.
		waitFor(() -> picture.getDrawable() != null && ImageCacheUtil.getCachedImage(AppState.homeGoods.get(0).get("picture"), home) != null);
		SharedPreferences prefs = AppPreferences.getInstance().getPreferences();
		// These values come from the server's reply and are stored during the first home load.
		assertEquals("1,2,4", prefs.getString("paytype", ""));
		assertEquals("wx0000000000000000", prefs.getString("wxappid", ""));
		assertEquals(View.VISIBLE, f.eventPicTitle.getVisibility());
		assertEquals(R.drawable.the_message_box_log2, icon(f.messageBox));	// nothing read yet
		f.todaysRecommendationGallery.getChildAt(1).findViewById(R.id.item_lay).performClick();
		// The second recommendation item carries id "4" in the intent it starts.
		assertEquals("4", shadowOf(home).getNextStartedActivity().getStringExtra("id"));
		f.messageBox.performClick();
		assertEquals("MessageBoxActivity", next());
		int read = f.messageIds.size();
		// The reply is handled when messageIds grows; after the box was opened, the badge reverts
		// to the plain icon.
		f.loadHomeList();	// all read now
		waitFor(() -> f.messageIds.size() > read);
		assertEquals(R.drawable.the_message_box_log, icon(f.messageBox));
		// the box was last opened with no messages: the ones there now are new
		AppPreferences.getInstance().getEditor().putString("OLD_MESID", "[]").putString("OMESID", "0").commit();
		int seen = f.messageIds.size();
		f.loadHomeList();
		waitFor(() -> f.messageIds.size() > seen);
		assertEquals(R.drawable.the_message_box_log2, icon(f.messageBox));
	}

	@Test
	public void goodsPageOnScrollReturnToTopAndPullToRefresh() {
		HomeFragment f = startHome();
		scroll(f, 6, SCROLL_STATE_IDLE);
		waitFor(() -> !f.loadingMore);
		// Settling at row 6 and going idle loaded the next page, whose first goods item has id
		// "11".
		assertEquals("11", AppState.homeGoods.get(10).get("id"));
		scroll(f, 11, SCROLL_STATE_TOUCH_SCROLL);
		// Dragging while past the first screen shows the return-to-top button.
		assertEquals(View.VISIBLE, f.returnToTopButton.getVisibility());
		f.returnToTopButton.performClick();
		idle(600);
		// After the 600 ms return animation the list is back to its first page of 10 goods, with
		// the button hidden.
		assertEquals(10, AppState.homeGoods.size());
		assertEquals(View.GONE, f.returnToTopButton.getVisibility());
		for (int n : new int[] {20, 28, 28}) {	// the last page is short, the next one empty
			// Settling past the last row asks for another page each time, giving 10, 20, 28 and
			// then 28 again once the server has nothing more.
			scroll(f, f.goodsAdapter.getCount() + 1, SCROLL_STATE_IDLE);
			waitFor(() -> !f.loadingMore);
			assertEquals(n, AppState.homeGoods.size());
		}
		// The empty final page shows the no-more-goods text.
		assertEquals(View.VISIBLE, f.noGoodsText.getVisibility());
		f.goodsListView.setSelection(0);
		idle(0);
		// Dragging down from 50 to 300 at the top of the list starts a pull-to-refresh.
		touch(f.pullRefreshView, 50, 120, 300, 300);
		// Both the banner and shop loads are flagged at once, before any reply.
		assertTrue(f.bannerLoading && f.shopLoading);
		// Refresh resets to the first page and re-enables paging.
		waitFor(() -> !f.bannerLoading && !f.shopLoading && AppState.homeGoods.size() == 10);
		assertTrue(f.hasMore);
		assertEquals(View.GONE, f.noGoodsText.getVisibility());
	}

	@Test
	public void headerButtonsOpenTheirScreens() {
		HomeFragment f = startHome();
		// headerView is private, so it is read by reflection.
		View header = ReflectionHelpers.getField(f, "headerView");
		f.getView().findViewById(R.id.right_qrcode_btn).performClick();
		assertEquals(BarCodeTestActivity.class.getSimpleName(), next());
		f.getView().findViewById(R.id.home_search_edit).performClick();
		assertEquals("SearchActivity", next());
		f.homeHeaderImage.performClick();
		assertEquals("BrandActivity", next());
		f.eventPicTitle.performClick();
		assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("id"));	// EventActivity
		header.findViewById(R.id.hot_this_week_title).performClick();
		Intent list = shadowOf(home).getNextStartedActivity();
		// The hot-this-week list is opened with from 2 and attr "2", titled with that string.
		assertEquals(2, list.getIntExtra("from", 0));
		assertEquals("2", list.getStringExtra("attr"));
		assertEquals(home.getString(R.string.hot_this_week), list.getStringExtra("name"));
		header.findViewById(R.id.order_tracking).performClick();
		// As a guest, order tracking goes to LoginActivity with from "home".
		assertEquals("home", shadowOf(home).getNextStartedActivity().getStringExtra("from"));	// LoginActivity
		header.findViewById(R.id.contact_customer).performClick();
		// The customer dialog shows the phone and then the address from home data.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("0755-88000000\n深圳"));
		registerAndLogin();
		header.findViewById(R.id.order_tracking).performClick();
		assertEquals("MyOrderActivity", next());
		header.findViewById(R.id.my_collection).performClick();
		assertEquals("ShoppingCartActivity", next());
		// With home data cleared, the brand header starts nothing and shows a toast instead.
		AppState.homeData = null;
		f.homeHeaderImage.performClick();
		assertNull(next());
		assertEquals(home.getString(R.string.toast_reminder_colourful6), ShadowToast.getTextOfLatestToast());
		header.findViewById(R.id.contact_customer).performClick();	// the phone, without the address
		assertEquals("0755-88000000\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// the next start reads what SERVICE saved: several modules open the event list, and the video plays
		HomeFragment again = startHome();
		again.eventPicTitle.performClick();
		assertEquals("EventListActivity", next());
		// The web view loads the video URL stored in preferences by the earlier load.
		assertEquals(AppPreferences.getInstance().getPreferences().getString("video", null), shadowOf(again.videoWebView).getLastLoadedUrl());
	}

	@Test
	public void homeVideoOfflineAsksBeforePlaying() {
		String url = System.getProperty("store.server") + "video";
		AppPreferences.getInstance().getEditor().putString("video", url).commit();
		// A null active network makes the app see itself as offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		HomeFragment f = startHome();
		f.videoPlayButton.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.wifi_not_open), shadowOf(dialog).getMessage().toString());
		// Declining closes the dialog and loads nothing.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(f.videoWebView).getLastLoadedUrl());
		f.videoPlayButton.performClick();
		// Accepting loads the stored URL and hides the play button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(url, shadowOf(f.videoWebView).getLastLoadedUrl());
		assertEquals(View.GONE, f.videoPlayButton.getVisibility());
		((View) ReflectionHelpers.getField(f, "headerView")).findViewById(R.id.to_full_screen).performClick();
		// Full screen passes the same URL on as "video_url".
		assertEquals(url, shadowOf(home).getNextStartedActivity().getStringExtra("video_url"));	// VideoPlayerActivity
	}

	@Test
	public void homeVideoMutesMusicOnlyWhileShown() {
		AppPreferences.getInstance().getEditor().putString("video", System.getProperty("store.server") + "video").commit();
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Volume 7 is the level that pausing must restore.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		// A plain FragmentActivity hosts the fragment, so HomeActivity plays no part in the volume
		// change.
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		HomeFragment f = HomeFragment.newInstance(0);
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// Runs the add at once, so the fragment is shown, and music already muted, before the next
		// line.
		host.get().getSupportFragmentManager().executePendingTransactions();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		waitFor(() -> f.goodsAdapter != null && AppState.homeData != null && f.eventInfo != null && f.todaysRecommendationGallery.getChildCount() > 0);
		// Pausing the host restores the music volume to 7.
		host.pause();
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void serviceDataAndTheStoredAdDoor() throws Exception {
		startHome();
		assertEquals("示例商城", AppState.homeData.get("name"));
		SharedPreferences prefs = AppPreferences.getInstance().getPreferences();
		// The stored ad list is parsed with the app's own AdListParser; the server sent seven ads.
		ArrayList<DataMap<String, Object>> ads = JsonUtil.parse(prefs.getString("guang_gao", ""), new AdListParser(home)).get("result");
		assertEquals(7, ads.size());
		assertEquals(View.GONE, home.doorAdView.getVisibility());	// no ad was stored at this start
		// the ads' pictures are downloaded for the next start
		waitFor(() -> ads.stream().allMatch(x -> ImageCacheUtil.getCachedImage((String) x.get("iurl"), home) != null));
		// the door shows one at random: keep the first, the one with a link
		String ad = (String) ads.get(0).get("iurl"), link = (String) ads.get(0).get("link");
		// A list with a single ad makes the door's random choice certain.
		prefs.edit().putString("guang_gao", "{\"result\":[{\"iurl\":\"" + ad + "\",\"link\":\"" + link + "\"}]}").commit();
		startHome();
		// This start finds a stored ad and shows the door view.
		assertEquals(View.VISIBLE, home.doorAdView.getVisibility());
		home.findViewById(R.id.btn_hint).performClick();
		assertEquals(link, shadowOf(home).getNextStartedActivity().getStringExtra("addressUrl"));	// HtmlActivity
		// An upward swipe from 400 to 50 dismisses the door.
		touch(home.doorAdView, 400, 200, 50);
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 8; i++) {	// Robolectric draws no frames: draw them as the screen would
			idle(100);
			// Eight draws, 100 ms apart, cover 800 ms of the dismiss animation.
			home.getWindow().getDecorView().draw(canvas);
		}
		assertEquals(View.GONE, home.doorAdView.getVisibility());
	}

	/** The only test using the seed's second demo user, whose won draw is hinted once per JVM. */
	@Test
	public void prizeHintShowsTheGoldDrop() {
		registerAndLogin();
		startHome();
		// Checked right after the fresh account logs in, before the second seed user takes over.
		assertNull(home.goldDropPopup);	// a fresh user has won nothing
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("phone", "13800000001");
		param.put("pwd", EncryptUtil.encrypt("123456"));
		// Logs the second seed user in directly through LoginRequest with the encrypted password,
		// without the login screen.
		new LoginRequest("", null, null, request("ULOGIN", param)).execute();
		waitFor(() -> "u2".equals(UserInfo.userId));
		AppPreferences.getInstance().getEditor().remove("guang_gao").commit();	// the hint is asked only without ads
		startHome();
		waitFor(() -> home.goldDropPopup != null);
		View popup = home.goldDropPopup.getContentView();
		// btn_ikow closes the popup and empties its container.
		popup.findViewById(R.id.btn_ikow).performClick();
		assertFalse(home.goldDropPopup.isShowing());
		assertEquals(0, ((ViewGroup) popup.findViewById(R.id.container)).getChildCount());
		// Showing the popup again directly with true gives the variant whose positive button opens
		// the records list.
		home.showGoldDropPopup(home.doorAdView, true).getContentView().findViewById(R.id.positiveButton).performClick();
		assertFalse(home.goldDropPopup.isShowing());
		assertEquals("IndianaRecordsListActivity", next());
	}
}
