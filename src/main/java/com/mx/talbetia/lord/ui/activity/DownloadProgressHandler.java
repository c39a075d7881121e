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
		// position indexes both downloadStates and downloadProgress.
		Bundle b = msg.getData();
		int position = b.getInt("position");
		String APKpath;
		switch (msg.what) {
		// Messages 0 to 3 set states 1 to 4; only 0 and 1 carry a progress value.
		case 0:
			activity.downloadStates[position] = 1;
			activity.downloadProgress[position] = b.getInt("progress");
			activity.gameAdapter.notifyDataSetChanged();
			break;
		case 1:
			activity.downloadStates[position] = 2;
			activity.downloadProgress[position] = b.getInt("progress");
			activity.gameAdapter.notifyDataSetChanged();
			break;
		case 2:
			activity.downloadStates[position] = 3;
			activity.gameAdapter.notifyDataSetChanged();
			break;
		case 3:
			activity.downloadStates[position] = 4;
			APKpath = b.getString("APKpath");
			// The install runs only when a non-empty APK path came with the message.
			if ((APKpath != null) && (!APKpath.equals(""))) {
				activity.installApk(APKpath);
			}
			activity.gameAdapter.notifyDataSetChanged();
		}
	}
}
