/*
 * Lists the user's addresses and reloads them from the server every time the page starts, so edits
 * made in AddressEditActivity show up on return. Tapping a row does one of two things. When the
 * "from" extra is "0", it picks the address for the caller by storing it in AppState.addressInfo
 * and finishing. Otherwise it opens the address for editing by its aid. The add button opens the
 * editor with no id, which the editor treats as a new address.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.store.list.AddressListAdapter;
import model.DataMap;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.store8899.R;
import global.AppState;
import global.UserInfo;
import da.AddressResponse;

import java.util.HashMap;

/**
 * 收货地址：没有传值时管理地址（点击进入编辑）；from为"0"时选择地址，选中的地址放入AppState.addressInfo后返回
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	View emptyView;										//没有地址时的提示
	ListView addressListView;
	AddressListAdapter addressAdapter;
	/**
	 * Null when the extra is absent, which counts as manage mode.
	 */
	String mode;										//"0"为选择地址
	String checkedId;									//当前地址的aid

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_layout);
		mode = getIntent().getStringExtra("from");
		checkedId = getIntent().getStringExtra("id");
		((TextView)findViewById(R.id.the_title)).setText(getResources().getString(R.string.address_manage));
		emptyView = findViewById(R.id.no_address);
		addressListView = (ListView)findViewById(R.id.address_listview);
		addressListView.setOnItemClickListener(this);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		findViewById(R.id.add_address).setOnClickListener(this);
	}

	/**
	 * 每次回到页面都重新加载，编辑后的地址随之更新
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// The UAL request carries the user id and login token, so AppState.userInfo must hold a
		// token by now.
		HashMap<Object, Object> param = new HashMap<Object, Object>();
		param.put("uid",UserInfo.userId);
		param.put("token",AppState.userInfo.get("token"));
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		data.put("request","UAL");
		data.put("param",param);
		// The list layout is passed to the task, and the reply goes to AddressLoadCallback.
		AddressResponse task = new AddressResponse("",this,(ViewGroup)findViewById(R.id.address_layout),JsonUtil.toJson(data));
		task.execute(new AddressLoadCallback(this, task));
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.left_return_btn:
			finish();
			break;
		case R.id.add_address:
			startActivity(new Intent(this, AddressEditActivity.class));
			break;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are read through addressAdapter, which must be set before the list has any rows to
		// tap.
		DataMap<String,String> address = (DataMap<String,String>)addressAdapter.getItem(position);
		if("0".equals(mode)){
			AppState.addressInfo = address;
			finish();
		}else{
			Intent intent = new Intent(this, AddressEditActivity.class);
			intent.putExtra("id", address.get("aid"));
			startActivity(intent);
		}
	}
}
