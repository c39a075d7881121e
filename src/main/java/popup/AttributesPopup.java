/*
 * Popup that lists product attributes as tappable rows. Each row carries its attribute map as its
 * tag, and a tap sends that map to the handler as message 0, then closes the popup.
 */
package popup;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.store8899.R;

import java.util.ArrayList;

import model.DataMap;

/**
 * 商品属性列表：当前属性（id 为 parentId）标红；点中的属性{id, value}以 what 0 发给 handler。
 */
public class AttributesPopup extends PopupWindow implements View.OnClickListener {
	private final Handler handler;

	public AttributesPopup(Activity activity, Handler handler, ArrayList<DataMap<String, String>> attributes, String parentId) {
		super(activity);
		this.handler = handler;
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(activity.getResources().getColor(R.color.base_of_color));
		for (DataMap<String, String> attribute : attributes) {
			TextView item = new TextView(activity);
			item.setText(attribute.get("value"));
			// Each attribute must have an id, because equals is called on it; the row whose id
			// matches parentId is drawn in red.
			item.setTextColor(activity.getResources().getColor(attribute.get("id").equals(parentId) ? R.color.little_red_color : R.color.font_color));
			item.setPadding(30, 30, 30, 30);
			item.setTag(attribute);
			item.setOnClickListener(this);
			list.addView(item);
		}
		setContentView(list);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup receives key events such as back while it is shown.
		setFocusable(true);
	}

	@Override
	public void onClick(View v) {
		handler.obtainMessage(0, v.getTag()).sendToTarget();
		// The message is sent first, so the handler gets the choice even though the popup closes
		// right after.
		dismiss();
	}
}
