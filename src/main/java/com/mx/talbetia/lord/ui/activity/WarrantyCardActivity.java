/*
 * Shows the user's warranty cards in a list. When opened from "myactivity", it sends a UFIXS
 * request with the user id and a stored token, and WarrantyCardCallback handles the result. Each
 * row shows name, label, start time, warranty months, description and an online or offline icon. A
 * record panel opens and closes through row listeners that are rebound on every getView.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.AddressPicker;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;

import java.util.ArrayList;
import java.util.HashMap;

import global.AppState;
import global.UserInfo;
import model.DataMap;
import request.WarrantyCardRequest;

public class WarrantyCardActivity extends BaseActivity implements OnClickListener{
	
	private RelativeLayout returnBtn;
	private TextView titleText;
    private TextView titleName;
    private View topView;
	ListView resultListView;
	ArrayList<DataMap<String,Object>> warrantyItems = null;
	WarrantyCardAdapter adapter;
	Button noCardButton;
	String from;
	AddressPicker noDataHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.warranty_card);
		// Reads the required from extra; initViews compares it, so a missing value fails there.
		from = (String)this.getIntent().getExtras().get("from");
		this.initViews();
	}
	
	private void initViews(){
		topView = this.findViewById(R.id.top);
		topView.setBackgroundColor(HomeActivity.headerBgColor);
		
		this.returnBtn = (RelativeLayout)this.findViewById(R.id.left_return_btn);
		this.returnBtn.setVisibility(View.VISIBLE);
		this.titleText = (TextView)this.findViewById(R.id.the_title);
		this.titleText.setVisibility(View.VISIBLE);
		this.titleText.setText(this.getResources().getString(R.string.my_warranty_card));
		this.titleName = (TextView)this.findViewById(R.id.title_name);
		this.titleName.setVisibility(View.GONE);
		resultListView = (ListView)findViewById(R.id.result_bxk_listview);
		noCardButton = (Button)this.findViewById(R.id.no_warranty_card);
		// Only the "myactivity" entry point loads cards. An absent or empty token in
		// AppState.userInfo is sent as an empty string.
		if(from.equals("myactivity")){
			String token = "";
			if(AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0){
				token = AppState.userInfo.get("token");
			}
			this.loadWarrantyCards("", UserInfo.userId, token, this.getResources().getString(R.string.please_later), null);
		}
		this.returnBtn.setOnClickListener(this);
	}

	class WarrantyCardAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		private ArrayList<DataMap<String,Object>> items;
		private String mode;
		
		/**
		 * In qrcode mode the list has one row whenever items is non-null; otherwise it has one row
		 * per item.
		 */
		public WarrantyCardAdapter(Context context,ArrayList<DataMap<String,Object>> items,String mode){
			inflater = LayoutInflater.from(context);
			this.items = items;
			this.mode = mode;
		}
		
		@Override
		public int getCount() {
			int count = 0;
			if(mode.equals("qrcode")){
				count = items !=null ? 1:0;
			}else{
				count = items != null ? items.size():0;
			}
			return count;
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
			ViewHolder  holder = null;
			if(convertView == null){
				holder= new ViewHolder ();
				convertView = inflater.inflate(R.layout.warranty_card_children, null);
				holder.imageView = (ImageView)convertView.findViewById(R.id.image_view);
				holder.productName = (TextView)convertView.findViewById(R.id.product_name);
				holder.productLabeling = (TextView)convertView.findViewById(R.id.product_labeling);
				holder.startingTime = (TextView)convertView.findViewById(R.id.starting_time);
				holder.warrantyTime = (TextView)convertView.findViewById(R.id.warranty_time);
				holder.productDescription = (TextView)convertView.findViewById(R.id.product_description);
				holder.warrantyRecord = (TextView)convertView.findViewById(R.id.warranty_record);
				holder.warrantyRecordLay = (LinearLayout)convertView.findViewById(R.id.warranty_record_lay);
				holder.haveRecord = (LinearLayout)convertView.findViewById(R.id.have_record);
				holder.butHidden = (Button)convertView.findViewById(R.id.but_hidden);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder )convertView.getTag();
			}
			holder.warrantyRecord.setText(WarrantyCardActivity.this.getResources().getString(R.string.records_warranty));
			holder.warrantyRecord.setBackgroundResource(R.drawable.my_list_selector_orange);
			holder.warrantyRecord.setTextColor(0xff838281);
			holder.warrantyRecordLay.setVisibility(View.GONE);
			
			if(items.get(position).get("goods_name") != null){
				holder.productName.setText(String.valueOf(items.get(position).get("goods_name")));
			}else{
				holder.productName.setText("");
			}
			if(items.get(position).get("good_unique") != null){
				holder.productLabeling.setText(String.valueOf(items.get(position).get("good_unique")));
			}else{
				holder.productLabeling.setText("");
			}
			if(items.get(position).get("addtime") != null){
				holder.startingTime.setText(String.valueOf(items.get(position).get("addtime")));
			}else{
				holder.startingTime.setText("");
			}
			if(items.get(position).get("warrant") != null){
				// The warrant value is parsed as a float and truncated. "12.0" shows 12 months and
				// "6.5" shows 6.
				int time = (int) Float.parseFloat(String.valueOf(items.get(position).get("warrant")));
				holder.warrantyTime.setText(time + "\t" + WarrantyCardActivity.this.getResources().getString(R.string.months));
			}else{
				holder.warrantyTime.setText("");
			}
			
			if(items.get(position).get("description") != null){
				holder.productDescription.setText(String.valueOf(items.get(position).get("description")));
			}else{
				holder.productDescription.setText("");
			}
			// A gid of 0 gives the offline icon. Any other gid, or no gid, gives the online icon.
			holder.imageView.setImageResource(0);
			boolean online = true;
			if(items.get(position).get("gid") != null){
				int gid = Integer.valueOf(String.valueOf(items.get(position).get("gid"))).intValue();
				if(gid == 0){
					online = false;
					holder.imageView.setImageResource(R.drawable.offline);
				}
			}
			if(online == true){
				holder.imageView.setImageResource(R.drawable.online);
			}
			ArrayList<DataMap<String,Object>> list = null;
			// The m_log entry is taken as a list of record maps; an empty list is treated as no
			// records.
			if(items.get(position).get("m_log") != null && !items.get(position).get("m_log").equals("")){
				DataMap<String,Object> map = items.get(position);
				if(map != null && !map.equals("")){
					list = (ArrayList<DataMap<String, Object>>) map.get("m_log");
					if(list.size() <= 0){
						list = null;
					}
				}
			}
			// Clears records drawn for a previous card in this recycled row.
			holder.haveRecord.removeAllViews();
			this.bindActions(list,holder.warrantyRecord,holder.warrantyRecordLay,holder.haveRecord,holder.butHidden);
			return convertView;
		}
		
		/**
		 * Listeners are set again on each bind, so they refer to this row's records and views, not
		 * those of the card first shown in the row.
		 */
		public void bindActions(final ArrayList<DataMap<String,Object>> list ,final TextView warrantyRecord,final LinearLayout warrantyRecordLay,final LinearLayout haveRecord,final Button butHidden){
			warrantyRecord.setOnClickListener(new WarrantyRecordClickListener(this, warrantyRecord, warrantyRecordLay, list, haveRecord));
			
			butHidden.setOnClickListener(new HideRecordClickListener(this, warrantyRecord, warrantyRecordLay));
			
		}
		
		public final class ViewHolder {
			public TextView productName;// 货品名称；
			public TextView productLabeling;// 货品标签；
			public TextView startingTime;// 计保时间；
			public TextView warrantyTime;// 保修期限；
			public TextView productDescription;// 货品信息；
			public TextView warrantyRecord;// 保修记录；
			public LinearLayout warrantyRecordLay;// 保修记录页面；
			public LinearLayout haveRecord;// 保修记录；
			public Button butHidden;// 关闭按钮；
			public ImageView imageView;
		}
	}
	
	public void loadWarrantyCards(String laststr, String uid, String token, String msg, ViewGroup root){
		// The hint object is created once and kept for later loads.
		if (noDataHint == null) {
			noDataHint = new AddressPicker();
		}
		
		// Only uid and token are sent; the request shows an empty message over the warranty_card
		// layout.
		HashMap<String, String> param = new HashMap<String, String>();

		param.put("uid", uid);
		param.put("token", token);
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put("request", "UFIXS");
		map.put("param", param);
		
		String json = JsonUtil.toJson(map);
		
		WarrantyCardRequest task = new WarrantyCardRequest("",this,(ViewGroup)this.findViewById(R.id.warranty_card), json);
		task.execute(new WarrantyCardCallback(this, task));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){			
			case R.id.left_return_btn:
				ViewAnimUtil.animateClick(returnBtn, 0.75F);
				finish();
				break;
			default:
				break;
		}
	}
}
