/*
 * Shows the goods of an order being confirmed, with name and variant, price, quantity and picture,
 * and lets the user change each quantity with decrease and add buttons. Item values are Objects
 * read through number(), which treats a missing or empty value as 0. A change writes the new count
 * back into the caller's list as a String and redraws. It then sends message 1 to handler,
 * carrying count and position as strings in a Bundle.
 */
package app.store.list;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.store8899.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import model.DataMap;

/**
 * 
 * @Description: 确认订单的商品明细；数目改变时向handler发送消息1，Bundle中count和position为字符串
 * 
 */
public class CheckOrderGoodsAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Always prints two decimals: 12.5 becomes "12.50" and 3 becomes "3.00".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	private Context context;
	private ArrayList<DataMap<String, Object>> items;
	private Handler handler;
	private LayoutInflater inflater = null;

	public CheckOrderGoodsAdapter(Context context, ArrayList<DataMap<String, Object>> items, Handler handler) {
		this.context = context;
		this.items = items;
		this.handler = handler;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	/**
	 * Reads a value through toString, so it works for String and numeric values alike. null or an
	 * empty string gives 0, and any other non-numeric text throws NumberFormatException from
	 * parseFloat.
	 */
	private static float number(DataMap<String, Object> item, String key) {
		Object value = item.get(key);
		return value == null || value.toString().length() == 0 ? 0 : Float.parseFloat(value.toString());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.check_order_goods_item, parent, false);
		}
		DataMap<String, Object> item = items.get(position);
		String name = item.get("name") != null ? item.get("name").toString() : "";
		if (item.get("value") != null && !item.get("value").equals("")) {
			name += "  " + item.get("value");
		}
		((TextView) convertView.findViewById(R.id.goods_content)).setText(name);
		// 价格规则与PriceCalcHandler相同：jifen为1时不用折扣价，另加积分
		float price = number(item, "jifen") != 1 && number(item, "dprice") != 0 ? number(item, "dprice") : number(item, "price");
		String priceText = context.getResources().getString(R.string.currency_symbol) + priceFormat.format(price);
		// For points goods, the points are appended after the money price and truncated to int:
		// jifen 1, price 10, dprice 8 and balance 200.0 show the symbol, "10.00 200" and the
		// points label.
		if (number(item, "jifen") == 1) {
			priceText += " " + (int) number(item, "balance") + context.getResources().getString(R.string.the_integral);
		}
		((TextView) convertView.findViewById(R.id.price)).setText(priceText);
		((TextView) convertView.findViewById(R.id.goods_num)).setText(String.valueOf((int) number(item, "count")));
		// Both buttons are re-tagged with the position on every bind, so onClick finds the right
		// row after views are recycled.
		convertView.findViewById(R.id.goods_decrease).setTag(position);
		convertView.findViewById(R.id.goods_decrease).setOnClickListener(this);
		convertView.findViewById(R.id.goods_add).setTag(position);
		convertView.findViewById(R.id.goods_add).setOnClickListener(this);
		String picture = item.get("picture") != null ? item.get("picture").toString() : "";
		MyApplication.getInstance().imageLoader.displayImage(picture, (ImageView) convertView.findViewById(R.id.goods_image),
				MyApplication.getInstance().displayOptions);
		return convertView;
	}

	/**
	 * 加减数目（不少于1），然后通知handler重新计算
	 */
	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		// The add button means +1. Any other view that reaches this listener counts as a decrease
		// of 1.
		int count = (int) number(items.get(position), "count") + (view.getId() == R.id.goods_add ? 1 : -1);
		// Decreasing from 1 gives 0 and returns before any write or message, so the count stays at
		// least 1 and the handler hears only real changes.
		if (count < 1) {
			return;
		}
		items.get(position).put("count", String.valueOf(count));
		notifyDataSetChanged();
		// obtainMessage binds the message to this handler, and sendToTarget delivers it there.
		Message msg = handler.obtainMessage(1);
		Bundle bundle = new Bundle();
		bundle.putString("count", String.valueOf(count));
		bundle.putString("position", String.valueOf(position));
		msg.setData(bundle);
		msg.sendToTarget();
	}
}
