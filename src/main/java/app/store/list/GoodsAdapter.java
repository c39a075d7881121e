/*
 * Shows purchasable goods in the shared row layout, with one adapter serving both a single-column
 * list and a two-column grid. displayMode sets the layout orientation on each bind. The price text
 * comes from GoodsListAdapter.price, so both goods lists follow the same pricing rule. Tapping a
 * row opens GoodsDetailActivity with the item's "id" and an empty "pid".
 */
package app.store.list;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.ui.activity.GoodsDetailActivity;
import com.mx.store8899.R;

import java.util.ArrayList;

import model.DataMap;

/**
 * 采购商品：同一适配器用于列表（1，单排）和网格（2，双排），点击打开商品详情
 */
public class GoodsAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;
	private final ArrayList<DataMap<String, String>> items;
	/**
	 * 1 is the list (horizontal row) and 2 is the grid. Any value other than 2 lays out as the
	 * list.
	 */
	private int displayMode = 1;

	public GoodsAdapter(Context context, ArrayList<DataMap<String, String>> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * The new mode applies only on the next bind, so visible rows change only after the caller
	 * redraws the list.
	 */
	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout root must be a LinearLayout, because getView casts it in order to set the
			// orientation.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_row_item, parent, false);
		}
		// 网格中图片在上、文字在下
		((LinearLayout) convertView).setOrientation(displayMode == 2 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		DataMap<String, String> item = items.get(position);
		((TextView) convertView.findViewById(R.id.row_title)).setText(item.get("name"));
		((TextView) convertView.findViewById(R.id.row_text)).setText(GoodsListAdapter.price(context, item));
		MyApplication.getInstance().imageLoader.displayImage(item.get("picture"),
				(ImageView) convertView.findViewById(R.id.row_image), MyApplication.getInstance().displayOptions);
		// Reset on every bind so a recycled row opens its current item.
		convertView.setTag(position);
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.putExtra("id", items.get((Integer) view.getTag()).get("id"));
		intent.putExtra("pid", "");
		context.startActivity(intent);
	}
}
