/*
 * Lists nearby stores in the shared row layout. The store name is the title, and a two-line text
 * combines the formatted address and distance resources. Rows have no click handling here. Item
 * values are Objects, and "length" is passed unchanged as the argument of the distance format.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.store8899.R;

import java.util.ArrayList;

import model.DataMap;

/**
 * 附近店铺：名称、地址和距离
 */
public class StoreAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<DataMap<String, Object>> items;

	public StoreAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_row_item, parent, false);
		}
		DataMap<String, Object> item = items.get(position);
		((TextView) convertView.findViewById(R.id.row_title)).setText((String) item.get("name"));
		((TextView) convertView.findViewById(R.id.row_text)).setText(
				context.getResources().getString(R.string.shop_address, item.get("address")) + "\n"
						+ context.getResources().getString(R.string.store_distance, item.get("length")));
		// "picture" must be a String or null for the cast to succeed.
		MyApplication.getInstance().imageLoader.displayImage((String) item.get("picture"),
				(ImageView) convertView.findViewById(R.id.row_image), MyApplication.getInstance().displayOptions);
		return convertView;
	}
}
