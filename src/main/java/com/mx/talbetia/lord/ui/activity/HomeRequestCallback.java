/*
 * After the SERVICE request, copies phone, video, appmodule and JF from AppState.homeData into the
 * app preferences. It also stores the ad list as JSON under "guang_gao" and prefetches each ad
 * image so it is cached for the next launch.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.SharedPreferences;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.talbetia.lord.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import callback.TaskCallback;
import global.AppState;
import model.DataMap;

/**
 * 首页服务数据（SERVICE）：请求任务已把结果放入AppState.homeData，这里保存其他页面读取的设置，
 * 并预先下载广告图片，供下次启动时显示广告
 */
class HomeRequestCallback implements TaskCallback {
	final HomeActivity activity;

	HomeRequestCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess() {
		DataMap<String, Object> data = AppState.homeData;
		// A null homeData leaves the stored preferences unchanged.
		if (data == null) {
			return;
		}
		SharedPreferences.Editor editor = AppPreferences.getInstance().getEditor();
		editor.putString("phone", (String) data.get("phone"));
		editor.putString("video", (String) data.get("video"));
		editor.putString("appmodule", (String) data.get("appmodule"));
		editor.putString("JF", (String) data.get("JF"));
		ArrayList<DataMap<String, Object>> ads = (ArrayList<DataMap<String, Object>>) data.get("ads");
		HashMap<String, Object> adList = new HashMap<String, Object>();
		adList.put("result", ads);
		// Stored as {"result": [...]}, or as "" when the response has no ads.
		editor.putString("guang_gao", ads == null ? "" : JsonUtil.toJson(adList));
		// commit writes synchronously on this thread, before the prefetching starts.
		editor.commit();
		if (ads != null) {
			for (DataMap<String, Object> ad : ads) {
				// loadImage with a null listener only fills the loader's cache.
				MyApplication.getInstance().imageLoader.loadImage((String) ad.get("iurl"),
						MyApplication.getInstance().displayOptions, null);
			}
		}
	}

	@Override
	public void onFailure() {
	}
}
