package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.view.View;

import com.mx.talbetia.lord.common.util.KeyboardListenRelativeLayout;
import com.mx.store8899.R;

/** 软键盘事件 */
class KeyboardVisibilityListener implements KeyboardListenRelativeLayout.KeyboardListener {
    final Activity activity;

    KeyboardVisibilityListener(Activity activity) {
    	this.activity = activity;
    }
    
    /**
     * State -3 hides the bottom bar and -2 shows it again. Other states leave the bar as it is.
     */
    @Override
    public void onKeyboardStateChanged(int state) {

        switch (state) {
        case -3:
            activity.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
            break;
        case -2:
            activity.findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
            break;
        }

    }
}
