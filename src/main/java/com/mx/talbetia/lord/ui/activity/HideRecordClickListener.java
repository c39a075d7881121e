/*
 * Collapse handler for a warranty card's record section: it hides recordLay and resets the
 * warrantyRecord label's color to a fixed opaque ARGB value.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 收起保修记录 */
class HideRecordClickListener implements View.OnClickListener {
    final WarrantyCardActivity.WarrantyCardAdapter adapter;
    private final TextView warrantyRecord;
    private final LinearLayout recordLay;

    HideRecordClickListener(WarrantyCardActivity.WarrantyCardAdapter adapter, TextView warrantyRecord, LinearLayout recordLay) {
        this.adapter = adapter;
        this.warrantyRecord = warrantyRecord;
        this.recordLay = recordLay;
    }

    @Override
    public void onClick(View v) {
        // GONE rather than INVISIBLE, so the list row gives back the section's space.
        recordLay.setVisibility(View.GONE);
        warrantyRecord.setTextColor(0xff838281);
    }
}
