/*
 * Builds the swipe menu for each order row by its view type. Type 0 gets one red delete item with
 * an icon, type 1 gets one grey item titled Open, and any other type gets no items. Both item
 * widths come from the activity's dp2px of 90.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.mx.talbetia.lord.common.util.swipemenulistview.SwipeMenu;
import com.mx.talbetia.lord.common.util.swipemenulistview.SwipeMenuCreator;
import com.mx.talbetia.lord.common.util.swipemenulistview.SwipeMenuItem;
import com.mx.store8899.R;

/** 订单侧滑菜单 */
class OrderSwipeMenuCreator implements SwipeMenuCreator {
    final MyOrderActivity activity;

    OrderSwipeMenuCreator(MyOrderActivity activity) {
        this.activity = activity;
    }

    private void addOpenItem(SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(activity.getApplicationContext());
        // Colour channels are given in hex, here 201, 201, 206.
        openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
        openItem.setWidth(activity.dp2px(90));
        openItem.setTitle("Open");
        openItem.setTitleSize(18);
        openItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(openItem);
    }

    private void addDeleteItem(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
        // Hex 0xF9, 0x3F, 0x25 is 249, 63, 37.
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        deleteItem.setWidth(activity.dp2px(90));
        deleteItem.setIcon(R.drawable.ic_delete);
        menu.addMenuItem(deleteItem);
    }

	@Override
	public void create(SwipeMenu menu) {
        switch (menu.getViewType()) {
        case 0:
            addDeleteItem(menu);
            break;
        case 1:
            addOpenItem(menu);
            break;
        }

	}

}
