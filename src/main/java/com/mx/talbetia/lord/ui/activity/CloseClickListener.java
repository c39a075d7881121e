/*
 * Closes the game activity when its close button is clicked, after playing the click animation on
 * that button.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.ui.view.ViewAnimUtil;

class CloseClickListener implements View.OnClickListener {
    final GameActivtiy activity;

    CloseClickListener(GameActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewAnimUtil.animateClick(activity.closeButton, 0.75f);
        activity.finish();
    }
}
