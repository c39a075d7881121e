/*
 * Lists messages with title, time and content. A reply line is shown only when "reply" is
 * non-empty. The reply text is set through the message_reply format on every row, including rows
 * where the line is hidden.
 */
package app.store.list;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.store8899.R;

import java.util.ArrayList;

import model.DataMap;

/**
 * 消息盒子的消息：标题、时间、内容，以及对咨询的回复
 */
public class OrderListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<DataMap<String, String>> items;

	public OrderListAdapter(Context context, ArrayList<DataMap<String, String>> items, Handler handler) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_message_item, null);
		}
		DataMap<String, String> item = items.get(position);
		((TextView) convertView.findViewById(R.id.message_title)).setText(item.get("title"));
		((TextView) convertView.findViewById(R.id.message_time)).setText(item.get("addtime"));
		((TextView) convertView.findViewById(R.id.message_content)).setText(item.get("content"));
		TextView reply = (TextView) convertView.findViewById(R.id.message_reply);
		// A null or empty "reply" hides the line. Visibility is set on every bind so a recycled
		// row does not keep the previous message's reply.
		boolean replied = item.get("reply") != null && item.get("reply").length() != 0;
		reply.setVisibility(replied ? View.VISIBLE : View.GONE);
		reply.setText(context.getResources().getString(R.string.message_reply, item.get("reply")));
		return convertView;
	}
}
