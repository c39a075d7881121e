/*
 * Tests LoginActivity and RegisterActivity through their real forms. submit builds a screen with
 * "from" set to "home", fills the fields, ticks remember-login on the login screen and clicks.
 * Success shows up as the activity finishing; a refusal shows up as the expected toast while the
 * screen stays open.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.talbetia.lord.common.util.EncryptUtil;
import com.mx.store8899.R;

import global.AppState;

/** Log in through LoginActivity and register through RegisterActivity, reached from it. */
public class LoginTest extends ShopTestCase {

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Fills the given fields (ids and texts in turn) and clicks the button; the activity stays open. */
	private static <T extends Activity> T submit(Class<T> type, int button, Object... fields) {
		// The "from" extra is "home" for both screens.
		T activity = Robolectric.buildActivity(type, new Intent().putExtra("from", "home")).setup().get();
		// fields alternate an Integer view id and its String text; an odd count would make
		// fields[i + 1] run past the end.
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) activity.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		if (type == LoginActivity.class) {
			((CheckBox) activity.findViewById(R.id.remember_login)).setChecked(true);
		}
		activity.findViewById(button).performClick();
		return activity;
	}

	private static LoginActivity login(String phone, String password) {
		return submit(LoginActivity.class, R.id.login_btn, R.id.account, phone, R.id.password, password);
	}

	private static RegisterActivity register(String phone, String password, String again) {
		return submit(RegisterActivity.class, R.id.register, R.id.account, phone, R.id.password, password,
				R.id.affirm_password, again);
	}

	/** Waits for the reply's toast, or checks the one shown at once, and that the screen stayed. */
	private static void refused(Activity activity, int message) {
		// The wait ends as soon as the toast matches, whether a server reply raised it or the
		// screen raised it at once.
		waitFor(() -> text(message).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void loginStoresTokenAndPreferences() {
		String phone = registerAndLogin();
		// Starts the login as a guest: after the refused attempts below, AppState.userInfo must
		// still be null.
		resetState();
		LoginActivity activity = login(phone, "123456");
		// Finishing is how a successful login shows itself.
		waitFor(activity::isFinishing);
		assertNotNull(AppState.userInfo.get("token"));
		SharedPreferences prefs = AppPreferences.getInstance().getPreferences();
		assertTrue(prefs.getBoolean("check_box_login", false));
		assertEquals(phone, prefs.getString("phone_account", ""));
		assertEquals(EncryptUtil.encrypt("123456"), prefs.getString("pwd_account", ""));	// never the password itself
	}

	@Test
	public void wrongPasswordOrEmptyFieldIsRefused() {
		String phone = registerAndLogin();
		resetState();
		// The wrong password is refused by the server; the two empty-field cases below are refused
		// by the screen itself.
		refused(login(phone, "654321"), R.string.login_failure);
		refused(login("", "123456"), R.string.account_cannot_empty);
		refused(login(phone, ""), R.string.toast_reminder_colourful14);
		assertNull(AppState.userInfo);
	}

	@Test
	public void registeredAccountCanLogIn() {
		LoginActivity from = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Only the intent is checked here; register builds RegisterActivity separately.
		from.findViewById(R.id.to_register).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		String phone = newPhone();
		RegisterActivity activity = register(phone, "abc123", "abc123");
		waitFor(activity::isFinishing);
		assertEquals(text(R.string.register_success), ShadowToast.getTextOfLatestToast());
		// The new account's first login succeeds with the password it was registered with.
		waitFor(login(phone, "abc123")::isFinishing);
		assertEquals(phone, AppState.userInfo.get("phone"));
	}

	@Test
	public void takenPhoneMismatchAndEmptyFieldAreRefused() {
		String phone = registerAndLogin();
		// The phone is already taken, because registerAndLogin registered it above.
		refused(register(phone, "123456", "123456"), R.string.phone_registered);
		refused(register(newPhone(), "123456", "123457"), R.string.password_isnot_consistent);
		refused(register("", "123456", "123456"), R.string.account_cannot_empty);
		refused(register(newPhone(), "123456", ""), R.string.toast_reminder_colourful17);
	}
}
