/*
 * Shows events, each row with its name, a start and end time formatted through
 * R.string.event_time, and a picture loaded by the app-wide image loader. Tapping a row opens
 * EventActivity and passes the item's "id" as the "id" extra. The row position stored as the
 * view's tag links the click back to the item. Item values are Objects and are cast to String for
 * name, pic and id.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.ui.activity.EventActivity;
import com.mx.store8899.R;

import java.util.ArrayList;

import model.DataMap;

/**
 * 活动列表：名称和活动时间，点击打开活动详情
 */
public class EventAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;
	private final ArrayList<DataMap<String, Object>> items;

	public EventAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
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
				context.getResources().getString(R.string.event_time, item.get("starttime"), item.get("endtime")));
		MyApplication.getInstance().imageLoader.displayImage((String) item.get("pic"),
				(ImageView) convertView.findViewById(R.id.row_image), MyApplication.getInstance().displayOptions);
		// The tag is reset on every bind, since a recycled row would otherwise open the event it
		// displayed before.
		convertView.setTag(position);
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(context, EventActivity.class);
		// The "id" value must be a String or null, or the cast throws ClassCastException.
		intent.putExtra("id", (String) items.get((Integer) view.getTag()).get("id"));
		context.startActivity(intent);
	}
}
