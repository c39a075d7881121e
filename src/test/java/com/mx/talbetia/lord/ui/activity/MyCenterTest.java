/*
 * Tests the My center tab of HomeActivity. A guest's entries all lead to login; a logged-in
 * account shows data from preferences and the server, and its settings popup refreshes or logs
 * out. Choosing an avatar runs ShearPicturesActivity and stores the cropped image in preferences
 * as Base64. The tests also cover the warranty cards screen. openMyCenter taps the tab and takes
 * the fragment from the pager's adapter at the current item. Later steps click that fragment's
 * views and read the intents its activity starts.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.talbetia.lord.common.util.EncryptUtil;
import com.mx.store8899.R;

import global.AppState;
import request.LoginRequest;

/** Job 1, the My center tab with its settings popup and avatar; job 3, the warranty cards it opens. */
public class MyCenterTest extends ShopTestCase {

	/** Opens HomeActivity's last tab, as a tap on it does. */
	static MyCenterFragment openMyCenter() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The tap switches the pager; idling lets the page change settle before the current item
		// is read.
		home.findViewById(R.id.home_personal_center).performClick();
		idle();
		ViewPager pager = (ViewPager) home.findViewById(R.id.vPager);
		return (MyCenterFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps one of My center's entries and returns the screen it starts. */
	static Intent open(MyCenterFragment center, int id) {
		center.getView().findViewById(id).performClick();
		idle();
		// Null when the tap started nothing.
		return shadowOf(center.getActivity()).getNextStartedActivity();
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static byte[] png(int width, int height) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A blank bitmap encoded as PNG bytes stands in for an avatar or a gallery picture; PNG
		// ignores the quality argument.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
		return bytes.toByteArray();
	}

	@Test
	public void guestSeesGuestStateAndLoginEntries() {
		MyCenterFragment center = openMyCenter();
		assertEquals(center.getString(R.string.tourists), text(center.accountNumText));
		assertEquals(View.GONE, center.goldLayout.getVisibility());
		for (int id : new int[] {R.id.mall_mycenter_head_address_lay, R.id.my_order, R.id.my_collection, R.id.my_warranty_card,
				R.id.my_indiana_records, R.id.mycenter_head_image, R.id.editor_btn, R.id.goto_recharge, R.id.recharge_record}) {
			assertEquals(LoginActivity.class.getName(), open(center, id).getComponent().getClassName());
		}
	}

	@Test
	public void loggedInShowsAccountAvatarPointsGoldThenSettingsRefreshAndLogout() {
		String phone = registerAndLogin();
		AppPreferences.getInstance().getEditor().putString("JF", "1000").putString("phone_account", phone)
				.putString("HeadPortrait", Base64.encodeToString(png(20, 10), Base64.DEFAULT)).commit();
		MyCenterFragment center = openMyCenter();
		waitFor(() -> text(center.goldText).length() > 0 && text(center.integralAllText).length() > 0);
		assertEquals(phone, text(center.accountNumText));
		// Width 20 shows the avatar was decoded from the stored Base64.
		assertEquals(20, ((BitmapDrawable) center.headImage.getDrawable()).getBitmap().getWidth());
		// The displayed points come from the server's 0, not the 1000 stored in JF.
		assertEquals("0\t" + center.getString(R.string.the_integral), text(center.integralAllText));
		assertEquals("0", text(center.goldText));
		assertEquals(View.VISIBLE, center.rechargeText.getVisibility());	// the server's pay types "2,4"

		// A changed stored phone makes the refresh visible in the account text.
		AppPreferences.getInstance().getEditor().putString("phone_account", "renamed").commit();
		for (int item : new int[] {R.id.popup_refresh, R.id.popup_logout}) {
			// The popup closes after each item, so the editor button is tapped again each time.
			open(center, R.id.editor_btn);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
			idle();
			if (item == R.id.popup_refresh) {
				assertEquals("renamed", text(center.accountNumText));
			}
		}
		// Logout clears the session and brings back the guest state.
		assertNull(AppState.userInfo);
		assertEquals(center.getString(R.string.tourists), text(center.accountNumText));
		assertEquals(View.GONE, center.goldLayout.getVisibility());
	}

	/** ShearPicturesActivity as the avatar dialog's button opens it, answered by the host's camera or gallery. */
	private static Bitmap pickAvatar(MyCenterFragment center, int button, String action, int result, Intent data) {
		// Removing the old avatar means an empty result can only come from this pick.
		AppPreferences.getInstance().getEditor().remove("HeadPortrait").commit();
		open(center, R.id.mycenter_head_image);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		idle();
		ShearPicturesActivity shear = Robolectric.buildActivity(ShearPicturesActivity.class,
				shadowOf(center.getActivity()).getNextStartedActivity()).setup().get();
		// The crop screen asks its host for a picture with a result request; receiveResult answers
		// it as the camera or gallery would.
		Intent host = shadowOf(shear).getNextStartedActivityForResult().intent;
		assertEquals(action, host.getAction());
		shadowOf(shear).receiveResult(host, result, data);
		assertTrue(shear.isFinishing());
		byte[] bytes = Base64.decode(AppPreferences.getInstance().getPreferences().getString("HeadPortrait", ""), Base64.DEFAULT);
		// An empty or missing value decodes to no bytes, and the method returns null.
		return bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	@Test
	public void avatarFromCameraOrGalleryIsCroppedAndStored() {
		registerAndLogin();
		MyCenterFragment center = openMyCenter();
		// Grants the camera permission the capture button needs.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Bitmap head = pickAvatar(center, AlertDialog.BUTTON_NEGATIVE, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)));
		// Only the longer side is asserted in each case: 40 of the 40 by 20 photo becomes 160
		// wide, and below, 60 of the 30 by 60 picture becomes 160 high.
		assertEquals(160, head.getWidth());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// The gallery result is a content URI, so its PNG bytes are registered with the resolver.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture,
				new ByteArrayInputStream(png(30, 60)));
		head = pickAvatar(center, AlertDialog.BUTTON_POSITIVE, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(picture));
		assertEquals(160, head.getHeight());
		// A cancelled pick stores nothing.
		assertNull(pickAvatar(center, AlertDialog.BUTTON_POSITIVE, Intent.ACTION_PICK, Activity.RESULT_CANCELED, null));
	}

	private static WarrantyCardActivity warrantyCards(Intent intent) {
		WarrantyCardActivity activity = Robolectric.buildActivity(WarrantyCardActivity.class, intent).setup().get();
		// A loaded list and the no-card button are the two possible end states.
		waitFor(() -> activity.adapter != null || activity.noCardButton.getVisibility() == View.VISIBLE);
		return activity;
	}

	private static int icon(View card) {
		return shadowOf(((ImageView) card.findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void demoUserSeesWarrantyCardsAndShowsOrHidesRecords() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("phone", "13800000000");
		param.put("pwd", EncryptUtil.encrypt("123456"));
		param.put("uid", "");
		param.put("phoneInfo", "test");
		// Logs the first seed user in directly, without any login screen.
		new LoginRequest("", null, null, request("ULOGIN", param)).execute();
		waitFor(() -> AppState.userInfo != null);
		// Opened as My center opens it, without HomeActivity, whose start would take the demo user's one prize HINT.
		WarrantyCardActivity activity = warrantyCards(new Intent().putExtra("from", "myactivity"));
		// The seed user has two cards.
		assertEquals(2, activity.adapter.getCount());

		// Builds each card view straight from the adapter, with no layout needed.
		View card = activity.adapter.getView(0, null, activity.resultListView);
		assertEquals("智能手环", text(card.findViewById(R.id.product_name)));
		// The warranty period is shown as a number, a tab, then the months label.
		assertEquals("12\t" + activity.getString(R.string.months), text(card.findViewById(R.id.warranty_time)));
		assertEquals(R.drawable.online, icon(card));
		View records = card.findViewById(R.id.warranty_record_lay);
		LinearLayout lines = (LinearLayout) card.findViewById(R.id.have_record);
		// Opening the records shows one line per repair; but_hidden hides them again.
		card.findViewById(R.id.warranty_record).performClick();
		assertEquals(View.VISIBLE, records.getVisibility());
		assertEquals(2, lines.getChildCount());
		assertEquals("2024-04-02\t表带更换", text(lines.getChildAt(0)));
		card.findViewById(R.id.but_hidden).performClick();
		assertEquals(View.GONE, records.getVisibility());

		View store = activity.adapter.getView(1, null, activity.resultListView);	// bought in a store, no repairs
		assertEquals(R.drawable.offline, icon(store));
		store.findViewById(R.id.warranty_record).performClick();
		lines = (LinearLayout) store.findViewById(R.id.have_record);
		assertEquals(1, lines.getChildCount());
		// With no repairs, the records show a single no-data line.
		assertEquals(activity.getString(R.string.no_data), text(lines.getChildAt(0)));
	}

	@Test
	public void freshUserSeesTheEmptyWarrantyButton() {
		registerAndLogin();
		// A new account has no cards, so only the empty button is shown.
		assertEquals(View.VISIBLE, warrantyCards(open(openMyCenter(), R.id.my_warranty_card)).noCardButton.getVisibility());
	}
}
