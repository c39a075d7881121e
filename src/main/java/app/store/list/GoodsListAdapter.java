/*
 * Lays out goods two per row: row n shows items 2n and 2n+1, so getCount rounds up and getItem
 * returns the left item of a row. Each bind registers a LayoutHeightListener on the first item's
 * image area, passing both image areas of the row, and then binds each half through bindItem.
 * price() holds the price text rule that GoodsAdapter also uses.
 */
package app.store.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.store8899.R;

import java.util.ArrayList;

import model.DataMap;

/**
 * 商品列表：每行两个商品，图片区域为正方形，点击打开商品详情
 */
public class GoodsListAdapter extends BaseAdapter {
	Context context;
	ArrayList<DataMap<String, String>> items;
	/** 图片区域的宽度（由LayoutHeightListener测量） */
	float measuredWidth;
	int roundedWidth;
	private final LayoutInflater inflater;

	public GoodsListAdapter(Context context, ArrayList<DataMap<String, String>> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// For example, 5 items give (5+1)/2 = 3 rows, the last with only a left item, and 4 items
		// give 2 rows.
		return items != null ? (items.size() + 1) / 2 : 0;
	}

	@Override
	public Object getItem(int position) {
		// The position is a row index, so row 2 returns item 4.
		return items.get(position * 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_goods_item, parent, false);
		}
		RelativeLayout item1 = (RelativeLayout) convertView.findViewById(R.id.goods_item1);
		RelativeLayout item2 = (RelativeLayout) convertView.findViewById(R.id.goods_item2);
		RelativeLayout imageLayout1 = (RelativeLayout) item1.findViewById(R.id.goods_image_lay);
		imageLayout1.getViewTreeObserver().addOnPreDrawListener(
				new LayoutHeightListener(this, imageLayout1, (RelativeLayout) item2.findViewById(R.id.goods_image_lay)));
		bindItem(item1, position * 2);
		bindItem(item2, position * 2 + 1);
		return convertView;
	}

	private void bindItem(RelativeLayout itemLayout, int index) {
		// With an odd item count, the right half of the last row has no item. It becomes INVISIBLE
		// rather than GONE, which keeps its space so the left item stays in place.
		if (index >= items.size()) {
			itemLayout.setVisibility(View.INVISIBLE);
			return;
		}
		// Needed because a recycled row may have had this half hidden earlier.
		itemLayout.setVisibility(View.VISIBLE);
		DataMap<String, String> item = items.get(index);
		((TextView) itemLayout.findViewById(R.id.goods_content)).setText(item.get("name"));
		((TextView) itemLayout.findViewById(R.id.price)).setText(price(context, item));
		MyApplication.getInstance().imageLoader.displayImage(item.get("picture"),
				(ImageView) itemLayout.findViewById(R.id.goods_image), MyApplication.getInstance().displayOptions,
				new ScaleTypeImageListener(this, ImageView.ScaleType.FIT_CENTER));
		// A new listener is created on every bind and carries the item index together with the
		// layout.
		itemLayout.setOnClickListener(new GoodsClickListener(this, index, itemLayout));
	}

	/** 兑换商品（jifen为1）显示所需积分，其他显示折扣价，无折扣时显示原价 */
	static String price(Context context, DataMap<String, String> item) {
		if ("1".equals(item.get("jifen"))) {
			return item.get("balance") + "\t" + context.getResources().getString(R.string.the_integral);
		}
		String dprice = item.get("dprice");
		// A missing, empty or zero dprice falls back to price: dprice "0.00" with price "9.9"
		// shows the symbol and "9.9", and dprice "7" shows the symbol and "7". Values are shown as
		// stored, without reformatting.
		boolean discount = dprice != null && dprice.length() != 0 && Float.parseFloat(dprice) != 0;
		return context.getResources().getString(R.string.currency_symbol) + (discount ? dprice : item.get("price"));
	}
}
