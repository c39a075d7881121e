/*
 * Covers screens reached from My center: the message box, about us, after-sales, convenience
 * services and the game center. Most are opened with MyOrderTest.open on the HomeActivity that
 * MyOrderTest.myCenter returns. The guest and early-destroy cases build their activity directly
 * instead. Assertions read the activities' public fields plus Robolectric shadows for started
 * intents, dialogs, toasts and web loads, and waitFor polls until server-backed loads arrive.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.mx.talbetia.lord.ui.view.AskDialog;
import com.mx.store8899.R;

import java.io.File;

import config.AlipayConfig;
import global.AppState;
import model.DataMap;

/** The message box, about us, after-sales service, convenience services and the game center, opened from My center. */
public class MyCenterPagesTest extends ShopTestCase {

	@Test
	public void messageBoxSubmitsAnAskAndReloads() throws Exception {
		registerAndLogin();
		MessageBoxActivity activity = MyOrderTest.open(MyOrderTest.myCenter(), MessageBoxActivity.class, R.id.my_message_box);
		waitFor(() -> activity.messageListView.getAdapter() != null);
		// The registered user's box starts with three messages.
		assertEquals(3, activity.messageListView.getAdapter().getCount());
		activity.messageTask.messageList = null;	// a 1000 reply without a list shows none
		// Runs the load callback directly on the emptied task, so no request is involved.
		new MessageLoadCallback(activity).onSuccess();
		assertEquals(View.GONE, activity.messageListView.getVisibility());

		activity.findViewById(R.id.ask).performClick();
		AskDialog dialog = (AskDialog) ShadowDialog.getLatestDialog();
		EditText input = (EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		// With nothing typed, the submit keeps the dialog open.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing());
		// A single space is sent and ends in the submit_failure toast, with the dialog still
		// shown.
		input.setText(" ");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.getString(R.string.submit_failure).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.isShowing());

		input.setText("发票怎么开？");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A real question adds a fourth row and closes the dialog; the new row is first in the
		// adapter.
		waitFor(() -> activity.messageListView.getAdapter().getCount() == 4);
		assertFalse(dialog.isShowing());
		assertEquals(activity.getString(R.string.toast_reminder_colourful9), ShadowToast.getTextOfLatestToast());
		assertEquals("发票怎么开？", ((DataMap<?, ?>) activity.messageListView.getAdapter().getItem(0)).get("content"));
	}

	@Test
	public void aGuestAskGoesToLogin() {
		MessageBoxActivity activity = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();
		waitFor(() -> activity.messageListView.getAdapter() != null);
		activity.findViewById(R.id.ask).performClick();
		// A guest's ask is sent to LoginActivity instead.
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutAfterSalesAndConvenienceServices() {
		HomeActivity home = MyOrderTest.myCenter();
		AboutOurActivity about = MyOrderTest.open(home, AboutOurActivity.class, R.id.my_about_us);
		waitFor(() -> about.contentList != null);
		assertEquals("关于我们", about.headlineText.getText().toString());
		assertTrue(about.detailText.getText().toString().startsWith("示例商城是一家综合性网上商店。\n客服电话：0755-88000000\n"));
		// The first link in the detail text points at the convenience services URL.
		assertEquals(AlipayConfig.convenienceServicesUrl, about.detailText.getUrls()[0].getURL());

		// After-sales reads the phone from home data, so that data must be loaded first.
		waitFor(() -> AppState.homeData != null);
		AfterServiceActivity service = MyOrderTest.open(home, AfterServiceActivity.class, R.id.my_after_service);
		String phone = (String) AppState.homeData.get("phone");
		assertTrue(((TextView) service.findViewById(R.id.service_info)).getText().toString().startsWith(phone + "\n"));
		service.findViewById(R.id.contact_customer).performClick();
		// Confirming the dialog and idling starts a dial intent for that phone.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + phone, dial.getDataString());

		HtmlGraphicDetailsActivity page = MyOrderTest.open(home, HtmlGraphicDetailsActivity.class, R.id.my_convenience_services);
		assertEquals(page.getString(R.string.convenience_services), ((TextView) page.findViewById(R.id.the_title)).getText().toString());
		assertEquals(AlipayConfig.convenienceServicesUrl, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void gameCenterRotatesAndHandsTheDownloadToTheInstaller() throws Exception {
		HomeActivity home = MyOrderTest.myCenter();
		// Clears earlier starts, so the next intent is the game center's.
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.my_game_center).performClick();
		// Builds the game screen from the very intent the tab started.
		ActivityController<GameActivtiy> controller = Robolectric.buildActivity(GameActivtiy.class, shadowOf(home).getNextStartedActivity()).setup();
		GameActivtiy activity = controller.get();
		waitFor(() -> activity.pagerReady);
		assertEquals(2, activity.viewPager.getAdapter().getCount());
		// The pager reaches page 1 without any input, through its own rotation.
		waitFor(() -> activity.viewPager.getCurrentItem() == 1);

		ListView list = (ListView) activity.findViewById(R.id.game_listview);
		// Creates the list rows, which no real layout pass would create here.
		shadowOf(list).populateItems();
		View download = list.getChildAt(0).findViewById(R.id.game_download);
		download.performClick();
		// State 4 at 100 percent is where the download has finished and the install intent was
		// started.
		waitFor(() -> activity.downloadStates[0] == 4);
		assertEquals(100, activity.downloadProgress[0]);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		Uri apk = install.getData();
		// The package is handed over as an ApkProvider content URI, and its size matches the
		// cached 1.apk file.
		assertEquals("content://" + ApkProvider.AUTHORITY + "/1.apk", apk.toString());
		assertEquals(new File(activity.getCacheDir(), "1.apk").length(), activity.getContentResolver().openFileDescriptor(apk, "r").getStatSize());
		// Tapping the finished item again starts an intent with the same URI.
		download.performClick();
		assertEquals(apk, shadowOf(activity).getNextStartedActivity().getData());

		controller.destroy();
		Thread rotate = ReflectionHelpers.getField(activity, "rotateThread");
		// Destroying the screen must end the rotation thread within five seconds.
		rotate.join(5000);
		assertFalse(rotate.isAlive());
	}

	@Test
	public void leavingBeforeTheGamesArriveStartsNoRotation() {
		// Request tasks are held until runAll, so the screen is destroyed before its games arrive.
		PausedExecutorService requests = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(requests);
		ActivityController<GameActivtiy> controller = Robolectric.buildActivity(GameActivtiy.class).setup().destroy();
		requests.runAll();
		waitFor(() -> controller.get().pagerReady);
		// A late reply still readies the pager but never starts a rotation thread.
		assertNull(ReflectionHelpers.getField(controller.get(), "rotateThread"));
	}
}
