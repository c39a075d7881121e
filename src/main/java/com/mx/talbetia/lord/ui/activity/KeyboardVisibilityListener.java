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
     * KEYBOARD_STATE_SHOW hides the bottom bar and KEYBOARD_STATE_HIDE shows it again. Other states leave
     * the bar as it is.
     */
    @Override
    public void onKeyboardStateChanged(int state) {

        switch (state) {
        case KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW:
            activity.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
            break;
        case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE:
            activity.findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
            break;
        }

    }
}
