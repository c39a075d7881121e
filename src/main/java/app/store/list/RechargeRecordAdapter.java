/*
 * Shows recharge records, one row per DataMap in items, with a type text, an amount and the
 * addtime value. getView inflates a row only when none is recycled and keeps its three TextViews
 * in a ViewHolder on the row's tag. It rewrites all three on every call, so a reused row carries
 * nothing over from its previous item.
 */
package app.store.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.StringFormatter;
import com.mx.store8899.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import model.DataMap;

/**
 * 
 * @Description: 充值记录
 * 
 */
public class RechargeRecordAdapter extends BaseAdapter {
	public class ViewHolder {
		public TextView price;
		public TextView type;
		public TextView time;
	}

	/**
	 * Two fixed decimals: 50 is shown as "50.00".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	private Context context;
	private ArrayList<DataMap<String, Object>> items;
	private LayoutInflater inflater = null;

	public RechargeRecordAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's DataMap itself.
		return items.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_rechargerecord_item, null);
			viewHolder.price = (TextView) convertView.findViewById(R.id.the_price);
			viewHolder.type = (TextView) convertView.findViewById(R.id.the_type);
			viewHolder.time = (TextView) convertView.findViewById(R.id.the_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// type
		if (items != null && !items.equals("") && items.get(position).get("type") != null && !items.get(position).get("type").equals("")) {
			// Each field is written from its key when that has a non-empty value, and cleared otherwise.
			viewHolder.type.setText(StringFormatter.format(items.get(position).get("type").toString()));
		}else{
			viewHolder.type.setText("");
		}
		// price
		viewHolder.price.setText("");
		if (items != null && !items.equals("") && items.get(position).get("count") != null && !items.get(position).get("count").equals("") && items.get(position).get("count").toString().length() != 0) {
			if (Float.parseFloat(items.get(position).get("count").toString()) > 0) {
				float price = Float.parseFloat(items.get(position).get("count").toString());
				// A count of "100.5" shows as the currency symbol followed by "100.50".
				viewHolder.price.setText(context.getResources().getString(R.string.currency_symbol) + priceFormat.format(price));// 金额
			}
		}
		// time
		if (items != null && !items.equals("") && items.get(position).get("addtime") != null && !items.get(position).get("addtime").equals("")) {
			// addtime is shown exactly as stored, with no date formatting.
			viewHolder.time.setText(items.get(position).get("addtime").toString());
		}else{
			viewHolder.time.setText("");
		}
		return convertView;
	}
}
