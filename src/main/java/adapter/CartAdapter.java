/*
 * Binds shopping-cart rows from the caller's list of string maps, and turns taps on a row's
 * checkbox, minus and plus buttons into edits. Check state is kept outside the adapter, in
 * AppState.checkedStates and AppState.selectedItems, keyed by the row position as a string, so
 * getView reads it back on every bind. Quantity edits write straight into the caller's maps. Every
 * click then redraws the list and sends an empty message 0 to updateHandler so the owner can
 * recompute the total. editFlags is read at bind time to decide whether the minus and plus buttons
 * show.
 */
package adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.store8899.R;

import java.util.ArrayList;

import global.AppState;
import model.DataMap;

/**
 * 购物车列表：勾选写入 AppState.checkedStates / selectedItems（键为行号字符串），
 * 编辑状态（editFlags 含 "but_List"）下可改数量；每次改动发 what 0 给 updateHandler 重算合计。
 */
public class CartAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;
	private final ArrayList<DataMap<String, String>> cartList;
	/**
	 * This is the caller's own list. Adding or removing "but_List" changes the buttons only after
	 * the list is redrawn.
	 */
	private final ArrayList<String> editFlags;
	private final Handler updateHandler;

	public CartAdapter(Context context, ArrayList<DataMap<String, String>> cartList, ArrayList<String> editFlags, Handler updateHandler) {
		this.context = context;
		this.cartList = cartList;
		this.editFlags = editFlags;
		this.updateHandler = updateHandler;
	}

	@Override
	public int getCount() {
		return cartList.size();
	}

	@Override
	public Object getItem(int position) {
		return cartList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cart_item, parent, false);
		}
		DataMap<String, String> item = cartList.get(position);
		((CheckBox) convertView.findViewById(R.id.cart_check)).setChecked(Boolean.TRUE.equals(AppState.checkedStates.get(String.valueOf(position))));
		((TextView) convertView.findViewById(R.id.goods_content)).setText(item.get("name"));
		((TextView) convertView.findViewById(R.id.cart_value)).setText(item.get("value"));
		((TextView) convertView.findViewById(R.id.cart_count)).setText(item.get("count"));
		// 积分商品显示所需积分，其余显示折扣价（没有时为原价）
		if ("1".equals(item.get("jifen"))) {
			((TextView) convertView.findViewById(R.id.price)).setText(item.get("balance") + "\t" + context.getString(R.string.the_integral));
		} else {
			// A "dprice" that parses to 0 falls back to "price": with dprice "0" and price "12.5",
			// the row shows the currency symbol followed by 12.5.
			String price = item.get("dprice") != null && Float.parseFloat(item.get("dprice")) != 0 ? item.get("dprice") : item.get("price");
			((TextView) convertView.findViewById(R.id.price)).setText(context.getString(R.string.currency_symbol) + price);
		}
		MyApplication.getInstance().imageLoader.displayImage(item.get("picture"), (ImageView) convertView.findViewById(R.id.goods_image), MyApplication.getInstance().displayOptions);
		// The same visibility value applies to both buttons, so they always appear or hide
		// together.
		int editing = editFlags.contains("but_List") ? View.VISIBLE : View.GONE;
		convertView.findViewById(R.id.cart_minus).setVisibility(editing);
		convertView.findViewById(R.id.cart_plus).setVisibility(editing);
		// Each clickable view gets the row position as its tag on every bind, because a recycled
		// view would otherwise keep the tag of the row it showed last.
		for (int id : new int[] { R.id.cart_check, R.id.cart_minus, R.id.cart_plus }) {
			convertView.findViewById(id).setTag(position);
			convertView.findViewById(id).setOnClickListener(this);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer set in getView. Its string form is the key shared by
		// checkedStates and selectedItems.
		DataMap<String, String> item = cartList.get((Integer) v.getTag());
		String key = String.valueOf(v.getTag());
		// "count" is parsed for every click, checkbox taps included, so it must always hold an
		// integer string.
		int count = Integer.valueOf(item.get("count"));
		switch (v.getId()) {
		case R.id.cart_check:
			boolean checked = ((CheckBox) v).isChecked();
			AppState.checkedStates.put(key, checked);
			if (checked) {
				AppState.selectedItems.put(key, key);
			} else {
				AppState.selectedItems.remove(key);
			}
			break;
		case R.id.cart_minus:
			// Minus never goes below 1. At count 1 the map is left unchanged, but the list still
			// redraws and the handler is still notified.
			if (count > 1) {
				item.put("count", String.valueOf(count - 1));
			}
			break;
		case R.id.cart_plus:
			item.put("count", String.valueOf(count + 1));
			break;
		default:
			break;
		}
		// This runs after every click, so the owner's total is recomputed after check changes as
		// well as after quantity changes.
		notifyDataSetChanged();
		updateHandler.sendEmptyMessage(0);
	}
}
