/*
 * Runs only to post PageSetupRunnable onto the UI thread, where the activity's pager is built.
 */
package com.mx.talbetia.lord.ui.activity;

class PageLoaderThread extends Thread {
    final GameActivtiy activity;

    PageLoaderThread(GameActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new PageSetupRunnable(this));
    }
}
