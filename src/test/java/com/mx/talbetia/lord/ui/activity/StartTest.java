package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.store8899.R;

import global.AppState;

/** The start: MyApplication (from the manifest), then the launcher WelcomeActivity. */
public class StartTest extends ShopTestCase {

	private static Intent start(String phone, boolean remember) {
		AppPreferences.getInstance().getEditor().putBoolean("check_box_login", remember)
				.putString("phone_account", phone).putString("pwd_account", "123456").commit();
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertNotNull(activity.findViewById(R.id.welcome_layout));
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		waitFor(activity::isFinishing);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void rememberedLoginLogsInAndGoesHome() {
		String phone = registerAndLogin();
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
