/*
 * Joins the manufacturer, model and Android release into one space-separated string.
 */
package appdata;

import android.content.Context;
import android.os.Build;

/**
 * 设备信息，登录时上传
 */
public class DeviceInfo {
	public static Object getPhoneInfo(Context context) {
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}
}
