/*
 * Reports whether the device currently has a connected active network.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mx.talbetia.lord.common.exception.MyApplication;

/**
 * 网络状态
 */
public class NetworkUtil {
	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, and the result is false.
		return info != null && info.isConnected();
	}
}
