/*
 * Handles the reply to HomeFragment's activity-data request. On a 1000 result it stores the
 * returned info map on the fragment, saves selected non-empty entries to shared preferences or
 * global state, and loads the header and event images. Any other code, or a request failure, shows
 * the failure toast. Every outcome clears shopLoading, which StoreHeaderRefreshListener checks
 * before it starts another shop load.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import callback.TaskCallback;
import task.ActivityDataRequest;

import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.store8899.R;

class ActivityDataCallback implements TaskCallback {
	final HomeFragment fragment;
	private final ActivityDataRequest request;

	ActivityDataCallback(final HomeFragment fragment, final ActivityDataRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		if (request.resultCode == 1000) {
			fragment.eventInfo = request.info;

			// A null or empty map skips every update below, so stored preferences, images and the
			// event picture title keep their earlier state.
			if (null != fragment.eventInfo && fragment.eventInfo.size() != 0) {
				// Event paytype, wechat, brand, pic, indexpic
				if (null != fragment.eventInfo.get("paytype") && !fragment.eventInfo.get("paytype").equals("") &&
						fragment.eventInfo.get("paytype").length() != 0) {
					// commit writes synchronously, so the value is on disk before the next key is
					// handled.
					AppPreferences.getInstance().getEditor().putString("paytype", fragment.eventInfo.get("paytype")).commit();
				}

				if (null != fragment.eventInfo.get("wechatshareid") && !fragment.eventInfo.get("wechatshareid").equals("") &&
						fragment.eventInfo.get("wechatshareid").length() != 0) {
					// Saved under wxappid, not under the reply's own key name.
					AppPreferences.getInstance().getEditor().putString("wxappid", fragment.eventInfo.get("wechatshareid"))
							.commit();
				}

				if (null != fragment.eventInfo.get("wechatsharesecret") &&
						!fragment.eventInfo.get("wechatsharesecret").equals("") &&
						fragment.eventInfo.get("wechatsharesecret").length() != 0) {
					// Saved under wxappsecret, again renamed from the reply key.
					AppPreferences.getInstance().getEditor().putString("wxappsecret", fragment.eventInfo.get("wechatsharesecret"))
							.commit();
				}

				if (null != fragment.eventInfo.get("brand") && fragment.eventInfo.get("brand").length() != 0 &&
						!fragment.eventInfo.get("brand").equals("")) {
					fragment.loadImage(fragment.eventInfo.get("brand"), fragment.homeHeaderImage, ImageView.ScaleType.CENTER_CROP);
				}
				if (null != fragment.eventInfo.get("pic") && fragment.eventInfo.get("pic").length() != 0 &&
						!fragment.eventInfo.get("pic").equals("")) {
					// This value is only stored, not shown; AppState.picUrl is a static field, so
					// it outlives this fragment.
					global.AppState.picUrl = fragment.eventInfo.get("pic");
				}

				if (null != fragment.eventInfo.get("indexpic") && fragment.eventInfo.get("indexpic").length() != 0 &&
						!fragment.eventInfo.get("indexpic").equals("")) {
					// The title appears only when an indexpic URL exists and is hidden otherwise,
					// so no heading shows without its picture.
					fragment.eventPicTitle.setVisibility(View.VISIBLE);
					fragment.loadImage(fragment.eventInfo.get("indexpic").toString(), fragment.eventPic, ImageView.ScaleType.CENTER_CROP);
				} else {
					fragment.eventPicTitle.setVisibility(View.GONE);
				}

			}
		} else {
			Toast.makeText(fragment.context, fragment.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		}
		// Cleared on every success path whatever the result code, so a later pull-to-refresh can
		// start the next shop load.
		fragment.shopLoading = false;
	}

	@Override
	public void onFailure() {
		fragment.shopLoading = false;
		// The flag is cleared before the toast, matching the success path.
		Toast.makeText(fragment.context, fragment.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
