/*
 * Expands one warranty card's record section when tapped. It rebuilds the record rows from the
 * list the adapter passed in, highlights the record label and makes the section visible. Because
 * the rows are rebuilt on every tap, they always match the list's current contents.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.store8899.R;

import java.util.ArrayList;

import model.DataMap;

/** 展开保修记录：每条记录一行（时间、内容），没有记录时显示暂无数据 */
class WarrantyRecordClickListener implements View.OnClickListener {
    final WarrantyCardActivity.WarrantyCardAdapter adapter;
    private final TextView warrantyRecord;
    private final LinearLayout recordLay;
    private final ArrayList<DataMap<String, Object>> list;
    private final LinearLayout haveRecord;

    WarrantyRecordClickListener(WarrantyCardActivity.WarrantyCardAdapter adapter, TextView warrantyRecord,
            LinearLayout recordLay, ArrayList<DataMap<String, Object>> list, LinearLayout haveRecord) {
        this.adapter = adapter;
        this.warrantyRecord = warrantyRecord;
        this.recordLay = recordLay;
        this.list = list;
        this.haveRecord = haveRecord;
    }

    @Override
    public void onClick(View v) {
        // Clearing first keeps repeated taps from stacking duplicate rows.
        haveRecord.removeAllViews();
        // Only a null list shows the no-data line; an empty list leaves the section blank.
        if (list == null) {
            TextView line = new TextView(v.getContext());
            line.setText(R.string.no_data);
            haveRecord.addView(line);
        } else {
            for (DataMap<String, Object> record : list) {
                TextView line = new TextView(v.getContext());
                // A missing key prints as "null", because the values are joined by string
                // concatenation.
                line.setText(record.get("addtime") + "\t" + record.get("content"));
                haveRecord.addView(line);
            }
        }
        warrantyRecord.setTextColor(0xFFF82552);
        recordLay.setVisibility(View.VISIBLE);
    }
}
