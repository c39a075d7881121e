/*
 * Adds or edits one address. With an "id" extra it loads that address through a UAI request, and
 * AddressEditLoadCallback fills the form; without one the form starts empty. Submitting checks
 * that all three fields are filled, then sends them in a UAS request whose reply
 * AddressSaveCallback handles. param() and request() build the shared JSON body, so load and save
 * send the same user, token and aid.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.store8899.R;
import global.AppState;
import global.UserInfo;
import address.AddressLoadTask;
import task.RequestTask;

import java.util.HashMap;

/**
 * 新增（没有传值）或编辑（传入地址的id）收货地址
 */
public class AddressEditActivity extends BaseActivity implements View.OnClickListener {
	EditText receiverText;								//收货人
	EditText phoneText;									//电话号码
	EditText addressText;								//地址
	CheckBox defaultCheckBox;							//默认地址
	/**
	 * Kept as "" rather than null, so the equals checks below work in both modes.
	 */
	private String addressId = "";						//为空时新增

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_edit_layout);
		receiverText = (EditText)findViewById(R.id.receiver);
		phoneText = (EditText)findViewById(R.id.phone);
		addressText = (EditText)findViewById(R.id.address);
		defaultCheckBox = (CheckBox)findViewById(R.id.default_address);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		findViewById(R.id.submit_address).setOnClickListener(this);
		if(getIntent().getStringExtra("id") != null){
			addressId = getIntent().getStringExtra("id");
		}
		((TextView)findViewById(R.id.the_title)).setText(getResources().getString(addressId.equals("") ? R.string.add_address : R.string.edit_address));
		if(!addressId.equals("")){
			AddressLoadTask task = new AddressLoadTask("",this,null,JsonUtil.toJson(request("UAI", param())));
			task.execute(new AddressEditLoadCallback(this, task));
		}
	}

	private HashMap<Object, Object> param() {
		HashMap<Object, Object> param = new HashMap<Object, Object>();
		param.put("uid",UserInfo.userId);
		param.put("token",AppState.userInfo.get("token"));
		// For a new address, aid is sent as "".
		param.put("aid",addressId);
		return param;
	}

	/**
	 * Wraps param as {"request":code,"param":param}, the body format these requests use.
	 */
	private static HashMap<Object, Object> request(String code, HashMap<Object, Object> param) {
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		data.put("request",code);
		data.put("param",param);
		return data;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.left_return_btn:
			finish();
			break;
		case R.id.submit_address:
			String receiver = receiverText.getText().toString().trim();
			String phone = phoneText.getText().toString().trim();
			String address = addressText.getText().toString().trim();
			// The fields were trimmed above, so whitespace-only input counts as empty and nothing
			// is sent.
			if(receiver.length() == 0 || phone.length() == 0 || address.length() == 0){
				Toast.makeText(this, getResources().getString(R.string.address_incomplete), Toast.LENGTH_SHORT).show();
				break;
			}
			HashMap<Object, Object> param = param();
			param.put("receiver",receiver);
			param.put("phone",phone);
			param.put("address",address);
			// The checkbox state is sent as "1" or "0".
			param.put("isdefault",defaultCheckBox.isChecked() ? "1" : "0");
			RequestTask task = new RequestTask(getResources().getString(R.string.please_later),this,null,JsonUtil.toJson(request("UAS", param)));
			task.execute(new AddressSaveCallback(this, task));
			break;
		}
	}
}
