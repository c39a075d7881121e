/*
 * Applies download messages to GameActivtiy's per-game state and progress arrays, using the
 * message's "position" extra as the game index, and then refreshes the game list.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class DownloadProgressHandler extends Handler {
	final GameActivtiy activity;

	DownloadProgressHandler(GameActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		int position = data.getInt("position");
		String apkPath;
		// Each message code stores a state one higher than itself: what 0 to 3 store states 1 to
		// 4. Codes 0 and 1 also copy "progress", and code 3 installs the APK at "APKpath" when
		// that path is non-empty. Any other code changes nothing.
		switch (msg.what) {
		case 0:
			activity.downloadStates[position] = 1;
			activity.downloadProgress[position] = data.getInt("progress");
			activity.gameAdapter.notifyDataSetChanged();
			break;
		case 1:
			activity.downloadStates[position] = 2;
			activity.downloadProgress[position] = data.getInt("progress");
			activity.gameAdapter.notifyDataSetChanged();
			break;
		case 2:
			activity.downloadStates[position] = 3;
			activity.gameAdapter.notifyDataSetChanged();
			break;
		case 3:
			activity.downloadStates[position] = 4;
			apkPath = data.getString("APKpath");
			if ((apkPath != null) && (!apkPath.equals(""))) {
				activity.installApk(apkPath);
			}
			activity.gameAdapter.notifyDataSetChanged();
		}
	}
}
