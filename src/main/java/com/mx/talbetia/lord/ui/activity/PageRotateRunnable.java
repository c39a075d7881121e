package com.mx.talbetia.lord.ui.activity;

class PageRotateRunnable implements Runnable {
    final GameActivtiy activity;

    PageRotateRunnable(GameActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Until the activity interrupts it, each pass with the pager ready posts the current page,
        // then advances it after advancePage's pause.
        while (!Thread.currentThread().isInterrupted()) {
            if (activity.pagerReady) {
                activity.pageHandler.sendEmptyMessage(activity.currentPage.get());
                activity.advancePage();
            }
        }
    }
}
