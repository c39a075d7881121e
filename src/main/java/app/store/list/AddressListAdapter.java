/*
 * Lists delivery addresses with receiver, phone and address text, and lets checkedId control the
 * checkbox on each row. When checkedId is null, every checkbox is hidden. Otherwise every checkbox
 * shows, and only the row whose "aid" equals checkedId is ticked. A value that matches no aid,
 * such as "hascheckbox", shows all boxes unticked.
 */
package app.store.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mx.store8899.R;

import java.util.ArrayList;

import model.DataMap;

/**
 * 
 * @Description: 收货地址列表；选择地址时（有checkedId）每行显示勾选框，勾选当前地址
 * 
 */
public class AddressListAdapter extends BaseAdapter {
	private ArrayList<DataMap<String, String>> items;
	/** 当前地址的aid，还没有选择时为"hascheckbox"；管理地址时为null */
	private String checkedId;
	private LayoutInflater inflater = null;

	public AddressListAdapter(Context context, ArrayList<DataMap<String, String>> items) {
		// Passing null selects the mode with no checkboxes.
		this(context, items, null);
	}

	public AddressListAdapter(Context context, ArrayList<DataMap<String, String>> items, String checkedId) {
		this.items = items;
		this.checkedId = checkedId;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.address_list_item, parent, false);
		}
		DataMap<String, String> item = items.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(item.get("receiver"));
		((TextView) convertView.findViewById(R.id.phone)).setText("\t" + item.get("phone"));
		((TextView) convertView.findViewById(R.id.address)).setText(item.get("address"));
		CheckBox check = (CheckBox) convertView.findViewById(R.id.address_check);
		check.setVisibility(checkedId != null ? View.VISIBLE : View.GONE);
		// Visibility and checked state are both set on every bind, because a recycled row keeps
		// the previous row's state. A row with no "aid" is never ticked.
		check.setChecked(item.get("aid") != null && item.get("aid").equals(checkedId));
		return convertView;
	}
}
