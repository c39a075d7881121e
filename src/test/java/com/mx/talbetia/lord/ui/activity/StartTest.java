/*
 * Checks WelcomeActivity's start-up. start saves the remembered-login preferences, launches the
 * screen and returns the one activity it starts. With remember on the user is logged in and taken
 * home; with it off the user stays a guest.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.talbetia.lord.common.util.EncryptUtil;
import com.mx.store8899.R;

import global.AppState;

/** The start: MyApplication (from the manifest), then the launcher WelcomeActivity. */
public class StartTest extends ShopTestCase {

	private static Intent start(String phone, boolean remember) {
		// check_box_login, phone_account and pwd_account are read at start-up; the password is
		// stored encrypted, the same form the login request sends.
		AppPreferences.getInstance().getEditor().putBoolean("check_box_login", remember)
				.putString("phone_account", phone).putString("pwd_account", EncryptUtil.encrypt("123456")).commit();
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
		WelcomeActivity activity = controller.get();
		assertNotNull(activity.findViewById(R.id.welcome_layout));
		controller.pause().stop().restart().start().resume();	// back from the installer: no second start
		// The screen must start its next activity and then finish itself.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		waitFor(activity::isFinishing);
		Intent next = shadowOf(activity).getNextStartedActivity();
		// After 300 ms and another run of the looper, no second activity may have been started.
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		return next;
	}

	@Test
	public void rememberedLoginLogsInAndGoesHome() {
		String phone = registerAndLogin();
		// resetState clears the login that registerAndLogin made, so only WelcomeActivity can log
		// in again; country is cleared so the test can see start-up set it to US.
		resetState();
		AppState.country = null;
		Intent next = start(phone, true);
		assertEquals("US", AppState.country);
		waitFor(() -> AppState.userInfo != null);
		assertNotNull(AppState.userInfo.get("token"));
		assertEquals(phone, AppState.userInfo.get("phone"));
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void withoutRememberTheUserStaysGuest() {
		String phone = registerAndLogin();
		resetState();
		Intent next = start(phone, false);
		assertNull(AppState.userInfo);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
	}
}
