/*
 * Base class of the Robolectric tests. The shop server is started once per JVM and its loopback
 * address is published in store.server, and the login is cleared before each test. Helpers build
 * request JSON, register users with fresh phone numbers and wait for background requests by
 * running the main looper.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import com.mx.talbetia.lord.common.util.EncryptUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;

import global.AppState;
import global.UserInfo;
import loading.LoadingRequestTask;
import request.LoginRequest;
import shopserver.ShopServer;

/**
 * Runs the app under Robolectric against the stub shop server, started once on a free loopback
 * port; the app's server setting (system property store.server) points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
	/**
	 * Starts at the current time in milliseconds modulo 10^8 and only counts up, so within one JVM
	 * no number repeats until the counter wraps at 10^8.
	 */
	private static final AtomicLong phones = new AtomicLong(System.currentTimeMillis() % 100000000L);

	@BeforeClass
	public static void startServer() {
		// Later test classes in the same JVM find the property already set and reuse the first
		// server; port 0 picks any free port.
		if (System.getProperty("store.server") == null) {
			ShopServer server = ShopServer.start(0);
			System.setProperty("store.server", "http://127.0.0.1:" + server.port() + "/");
		}
	}

	@Before
	public void resetState() {
		// Every test starts as a guest, which the waits on userInfo becoming non-null depend on.
		AppState.userInfo = null;
		UserInfo.userId = "";
	}

	/** Runs the main looper until the condition holds: requests finish on background threads. */
	protected static void waitFor(BooleanSupplier condition) {
		// Gives up after 30 s with a "timed out" failure; between checks it sleeps 10 ms so
		// background threads can post their results.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A phone number no other test has registered. */
	protected static String newPhone() {
		// For example, a counter value of 42 gives 13900000042.
		return "139" + String.format("%08d", phones.incrementAndGet() % 100000000L);
	}

	/**
	 * Wraps the params in JSON as {request: code, param: {...}}, the body that every task in these
	 * tests is built from.
	 */
	protected static String request(String code, HashMap<String, Object> param) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", code);
		map.put("param", param);
		return JsonUtil.toJson(map);
	}

	/** Registers a new user and logs in through the app's own requests; returns the phone. */
	protected static String registerAndLogin() {
		String phone = newPhone();
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("phone", phone);
		param.put("pwd", EncryptUtil.encrypt("123456"));
		param.put("uid", "");
		// Registration can fail, for instance on a duplicate phone, so only a nonzero code is
		// awaited; the login that follows must still set userInfo.
		final LoadingRequestTask register = new LoadingRequestTask("", null, null, request("UREG", param));
		register.execute();
		waitFor(() -> register.code != 0);
		// The same map, now with phoneInfo added, is reused for the login.
		param.put("phoneInfo", "test");
		LoginRequest login = new LoginRequest("", null, null, request("ULOGIN", param));
		login.execute();
		waitFor(() -> AppState.userInfo != null);
		return phone;
	}
}
