/*
 * Shows the user's favourite goods with name, price and picture, and opens GoodsDetailActivity for
 * a tapped row. Points goods are recognised only when "jifen" is the String "1", and show
 * "balance" with the points label. Other goods show "dprice", or "price" when dprice parses to 0.
 * The row position kept in the view's tag links a click to its item, and the detail screen
 * receives the item's "id" and an empty "pid".
 */
package app.store.list;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.ui.activity.GoodsDetailActivity;
import com.mx.store8899.R;

import java.util.ArrayList;

import model.DataMap;

/**
 * 我的收藏：收藏的商品，点击打开商品详情
 */
public class CollectionAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;
	private final ArrayList<DataMap<String, Object>> items;

	public CollectionAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// Unlike the other adapters, this one has no null check, so the list must be non-null.
		return items.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.collection_item, parent, false);
		}
		DataMap<String, Object> goods = items.get(position);
		((TextView) convertView.findViewById(R.id.goods_content)).setText(String.valueOf(goods.get("name")));
		// 积分商品显示所需积分，其余显示折扣价（没有时为原价）
		String price = "1".equals(goods.get("jifen")) ? goods.get("balance") + "\t" + context.getString(R.string.the_integral)
				: context.getString(R.string.currency_symbol) + (Float.parseFloat(goods.get("dprice").toString()) != 0 ? goods.get("dprice") : goods.get("price"));
		((TextView) convertView.findViewById(R.id.price)).setText(price);
		// String.valueOf turns a missing picture into the text "null" rather than a null
		// reference.
		MyApplication.getInstance().imageLoader.displayImage(String.valueOf(goods.get("picture")), (ImageView) convertView.findViewById(R.id.goods_image), MyApplication.getInstance().displayOptions);
		// The tag is reset on every bind so a recycled row opens the item it now shows.
		convertView.setTag(position);
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		// "id" must be present here, because toString is called on it.
		intent.putExtra("id", items.get((Integer) v.getTag()).get("id").toString());
		intent.putExtra("pid", "");
		context.startActivity(intent);
	}
}
