/*
 * Builds GameActivtiy's pager on the UI thread. pagerReady is set last, after the adapter and
 * listener are attached, because PageRotateRunnable posts page changes only once it is true.
 */
package com.mx.talbetia.lord.ui.activity;

class PageSetupRunnable implements Runnable {
    final PageLoaderThread thread;

    PageSetupRunnable(PageLoaderThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.initPageData();
        thread.activity.initPageViews();
        thread.activity.viewPager.setAdapter(thread.activity.pagerAdapter);
        thread.activity.viewPager.setOnPageChangeListener(thread.activity.new PageChangeListener());
        thread.activity.pagerReady = true;
    }
}
