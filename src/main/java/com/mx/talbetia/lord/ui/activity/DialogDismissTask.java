/*
 * Timer job that closes AroundStoreFragment's progress dialog when it fires. The field is read at
 * run time, so a dialog not yet created, or already cleared, is skipped.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.ProgressDialog;

import java.util.TimerTask;

class DialogDismissTask extends TimerTask {
	private final AroundStoreFragment fragment;

	DialogDismissTask(AroundStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Dialog.dismiss hands itself to the dialog's own thread when called from the timer thread.
		ProgressDialog dialog = fragment.progressDialog;
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
