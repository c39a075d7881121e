/*
 * Builds the order confirmation screen from either one item (buy now or exchange, read from
 * AppState.currentGoods) or the selected cart entries (AppState.cartList filtered by
 * AppState.selectedItems). For each item it fills two lists kept in the same order: display maps
 * for CheckOrderGoodsAdapter, and server maps holding only gid, count and pid. onCreate reads the
 * "from" and "id" extras, then calls initViews, which picks the offered pay types from the saved
 * "paytype" preference. It then fills the lists and totals and sends a "UOC" preview request.
 * onStart applies any address stored in AppState.addressInfo. Submitting needs that address; it
 * sends "UOA" and keeps the task in submitTask, whose orderCode payWithAlipay later sends with an
 * "ALIPAY" request.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.store.list.CheckOrderGoodsAdapter;
import model.DataMap;
import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.KeyboardListenRelativeLayout;
import com.mx.talbetia.lord.ui.view.CustomDialog;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;
import global.AppState;
import global.UserInfo;
import config.AlipayConfig;
import task.AddressResult;
import task.AlipayRequestTask;
import task.RequestTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Click handling for the back, edit-address and submit buttons is done here; dialog, keyboard,
 * radio and network results go to small listener and callback classes that are each given this
 * activity.
 */
public class MyCheckOrderActivity extends BaseActivity implements View.OnClickListener{
	private View topView;
	private RelativeLayout leftReturnBtn;
	private TextView titleView;

	private KeyboardListenRelativeLayout keyboardLayout;
	
	private ListView goodsListView;				//商品明细列表
	private CheckOrderGoodsAdapter goodsAdapter;				
	
	/**
	 * One map per item with picture, name, price, dprice, jifen, balance, value, pid, count and
	 * gid; strings absent in the source are stored as "".
	 */
	ArrayList<DataMap<String,Object>> selectedGoods = null; 	//传入商品适配器的商品
	
	/**
	 * Same item order as selectedGoods, but each map holds only gid, count and pid; it is sent as
	 * "goods" in both the preview and the submit request.
	 */
	List<HashMap<String, String>> goodsList;			//传送给服务器的商品数组

	TextView nameView;									//姓名
	TextView phoneView;									//电话号码
	TextView addressView;								//地址
	private RelativeLayout editAddressBtn;				//修改地址按钮
	
	private EditText remarkEditText;					//订单留言
	
	TextView orderPriceView;							//商品总价
	TextView freightView;								//运费
	TextView costIntegralView;							//消费积分
	TextView totalIntegralView;							//获得积分
	
	TextView totalSumView;							    //总计实付
	
	private Button submitButton;						//提交按钮	
	
	/**
	 * For a single item these are derived in onCreate from jifen, dprice, price and balance; for
	 * the cart they come from the "sum", "sum_balance" and "sum_integral" extras.
	 */
	float totalPrice=0.0f;							//订单总仅
	float extraSum=0.0f;								//运费
	int totalIntegral=0;							    //总共获得积分
	int totalBalance=0;									//总共花费积分值
	
	DataMap<String,String> selectedAddress;				//已选收货地址
	RequestTask submitTask;								
	
	/**
	 * Two fixed decimals, so for example 12.5f is shown as "12.50".
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00");	//价格格式化

	private RadioGroup payTypeGroup;
	private RadioButton payTypeButton0, payTypeButton1, payTypeButton2;
	/**
	 * Read from preferences in onCreate before initViews, which uses it to decide which pay
	 * buttons are shown.
	 */
	private String savedPayType = "";				//之前保存的支付方式	
	
	/**
	 * Stays "0" unless changed elsewhere; payWithAlipay sends it as "oid".
	 */
	String orderId = "0";
	String remark; 
	String addressId;
	/**
	 * initViews leaves it as "1", "2" or "4", matching button 2, button 0 and button 1
	 * respectively.
	 */
	String payType; 		  
	String payData;
	
	RelativeLayout freeShippingLayout;					//包邮文本容器			
	TextView freeShippingView;							//包邮文本
	
	private Handler adapterHandler;						//商品明细适配器更新Handler								
	private String goodsId;								//兑换商品的id号
	
	/**
	 * onCreate also accepts "exchange" for an item taken from AppState.integralGoods.
	 */
	String fromType;									//订单来源，“1”为立即购买，“2”为购物车
	
	@SuppressLint("HandlerLeak")
	Handler orderHandler = new FinishHandler(this);	
	@SuppressLint("HandlerLeak")
	Handler addressHandler = new PaymentResultHandler(this);
	
	/**
	 * 初始化界面控件
	 */
	private void initViews(){
		// Must run after setContentView, and after fromType and savedPayType are set, since the
		// pay-type choice below reads both.
		keyboardLayout = (KeyboardListenRelativeLayout)findViewById(R.id.check_order_lay);
		
		topView = findViewById(R.id.check_order_top);
		topView.setBackgroundColor(HomeActivity.headerBgColor);	
		
		leftReturnBtn = (RelativeLayout)findViewById(R.id.left_return_btn);		        //返回按钮
		titleView = (TextView)findViewById(R.id.the_title);                             //标题
		titleView.setText(getResources().getString(R.string.check_the_order));
		
		nameView = (TextView)findViewById(R.id.name);									//姓名
		phoneView = (TextView)findViewById(R.id.phone);									//电话号码
		addressView = (TextView)findViewById(R.id.address);								//地址
		editAddressBtn = (RelativeLayout)findViewById(R.id.edit_btn);					//修改地址按钮
		
		goodsListView = (ListView)findViewById(R.id.order_ceck_listview);				//商品明细列表
		
		orderPriceView = (TextView)findViewById(R.id.order_price_check);				//商品总价
		freightView = (TextView)findViewById(R.id.freight_check);						//运费
		costIntegralView = (TextView)findViewById(R.id.cost_total_integral);			//消费积分
		totalIntegralView = (TextView)findViewById(R.id.total_integral);				//总共获得积分
		
		remarkEditText = (EditText)findViewById(R.id.editText);  						//订单留言
		totalSumView = (TextView)findViewById(R.id.total_sum_check);				    //总计实付
		
		submitButton = (Button)findViewById(R.id.submit_order);							//提交订单按钮	
		freeShippingLayout = (RelativeLayout)findViewById(R.id.free_shipping_title);	//包邮模块容器
		freeShippingView = (TextView)findViewById(R.id.free_shipping);					//包邮
		
		payTypeGroup = (RadioGroup)findViewById(R.id.radioGroup);						//支付方式
		payTypeButton0 = (RadioButton)findViewById(R.id.radioGroupButton0);
		payTypeButton1 = (RadioButton)findViewById(R.id.radioGroupButton1);
		payTypeButton2 = (RadioButton)findViewById(R.id.radioGroupButton2);	
		
		// The same test appears in submitOrder, where it adds "duid" to the request; here it
		// limits payment to button 2 with payType "1".
		if((fromType != null && fromType.equals("1")) && (AppState.currentGoods != null && AppState.currentGoods.get("uid") != null && !AppState.currentGoods.get("uid").equals(UserInfo.userId))){//当用户购买他人发布的商品时
			payTypeButton0.setVisibility(View.GONE);
			payTypeButton1.setVisibility(View.GONE);
			payTypeButton2.setVisibility(View.VISIBLE);
			payTypeButton2.setChecked(true);
			payType = "1";	
		}else{
			// The equals("") and length() checks test the same thing; a missing preference also
			// reads as "" because of the default passed in onCreate.
			if(savedPayType == null || savedPayType.equals("") || savedPayType.length() == 0 ){
				payTypeButton0.setVisibility(View.GONE);
				payTypeButton1.setVisibility(View.GONE);
				payTypeButton2.setVisibility(View.VISIBLE);		
				payTypeButton2.setChecked(true);
				payType = "1";
			}else{
				// Button 0 stands for saved types "2" or "3" (payType "2"), button 1 for "4",
				// button 2 for "1"; a button is shown when its type is in the saved list, and the
				// default prefers "4", then "2"/"3", then "1". For example "1,2" shows buttons 0
				// and 2 with button 0 checked and payType "2".
				if(savedPayType.equals("2") || savedPayType.equals("3")){
					payTypeButton1.setVisibility(View.GONE);
					payTypeButton2.setVisibility(View.GONE);
					payTypeButton0.setVisibility(View.VISIBLE);							
					payTypeButton0.setChecked(true);
					payType = "2";
				}else if(savedPayType.equals("1,2") || savedPayType.equals("1,3")){
					payTypeButton1.setVisibility(View.GONE);	
					payTypeButton2.setVisibility(View.VISIBLE);				
					payTypeButton0.setVisibility(View.VISIBLE);		
					payTypeButton0.setChecked(true);
					payType = "2";	
				}else if(savedPayType.equals("4")){
					payTypeButton0.setVisibility(View.GONE);
					payTypeButton2.setVisibility(View.GONE);
					payTypeButton1.setVisibility(View.VISIBLE);		
					payTypeButton1.setChecked(true);
					payType = "4";
				}else if(savedPayType.equals("1,4")){
					payTypeButton0.setVisibility(View.GONE);
					payTypeButton2.setVisibility(View.VISIBLE);
					payTypeButton1.setVisibility(View.VISIBLE);		
					payTypeButton1.setChecked(true);
					payType = "4";
				}else if(savedPayType.equals("2,4") || savedPayType.equals("3,4")){
					payTypeButton2.setVisibility(View.GONE);
					payTypeButton0.setVisibility(View.VISIBLE);
					payTypeButton1.setVisibility(View.VISIBLE);		
					payTypeButton1.setChecked(true);
					payType = "4";
				}else if(savedPayType.equals("1,2,4") || savedPayType.equals("1,3,4")){
					payTypeButton2.setVisibility(View.VISIBLE);
					payTypeButton0.setVisibility(View.VISIBLE);
					payTypeButton1.setVisibility(View.VISIBLE);		
					payTypeButton1.setChecked(true);
					payType = "4";
				}else{
					payTypeButton0.setVisibility(View.GONE);
					payTypeButton1.setVisibility(View.GONE);
					payTypeButton2.setVisibility(View.VISIBLE);						
					payTypeButton2.setChecked(true);
					payType = "1";
				}				
			}
		}

		// Registered after the initial setChecked calls, so the preset choice does not reach
		// PayTypeListener.
		payTypeGroup.setOnCheckedChangeListener(new PayTypeListener(this));
		
		// Lets the layout report soft keyboard show and hide to KeyboardVisibilityListener.
		keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardVisibilityListener(this));		//软键盘监听
		
		editAddressBtn.setOnClickListener(this);
		leftReturnBtn.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	/**
	 * 提示是否放弃订单dialog
	 */
	public void showConfirmDialog(){		
		// A new dialog is built on every call, so each tap on the back button opens its own
		// dialog.
		final CustomDialog.ConfirmDialogBuilder builder = new CustomDialog.ConfirmDialogBuilder(MyCheckOrderActivity.this);
		builder.setMessage(getResources().getString(R.string.order_dialog_message));	
		// Left button uses CancelDialogListener and right button uses FinishDialogListener.
		builder.setNegativeButton(getResources().getString(R.string.order_dialog_btn2), new CancelDialogListener(this));
		builder.setPositiveButton(getResources().getString(R.string.order_dialog_btn), new FinishDialogListener(this));		
		builder.create().show();				
	}
	
	/**
	 * 提交订单
	 * @param remark						订单留言
	 * @param goodsList						商品数组													
	 * @param addressId						收货地址ID
	 * @param payType						支付方式	
	 */
	public void submitOrder(String remark,List<HashMap<String, String>> goodsList,String addressId,String payType){
		// The parameters shadow the fields of the same names, so only the values passed in are
		// sent; the payload is {"request":"UOA","param":{...}} serialized by JsonUtil.
		HashMap<Object, Object> param = new HashMap<Object, Object>();
		param.put("uid",UserInfo.userId);
		// "duid" carries the seller's uid only for a direct purchase of another user's item; cart
		// orders never send it.
		if((fromType != null && fromType.equals("1")) && (AppState.currentGoods != null && AppState.currentGoods.get("uid") != null && !AppState.currentGoods.get("uid").equals(UserInfo.userId))){//当用户购买他人发布的商品时
			param.put("duid",AppState.currentGoods.get("uid"));	
		}
	    param.put("token",AppState.userInfo.get("token"));
	    param.put("goods",goodsList);
	    param.put("description",remark);
	    param.put("aid",addressId);
	    param.put("paytype",payType);
	    HashMap<Object, Object> data = new HashMap<Object, Object>();
		data.put("request","UOA");
		data.put("param",param);
		String requestContent = JsonUtil.toJson(data);
		// Kept in a field because payWithAlipay later reads submitTask.orderCode; the callback is
		// given the pay type passed in, not the field.
		submitTask = new RequestTask(getResources().getString(R.string.in_order_to_submit),this,null, requestContent);		
		submitTask.execute(new OrderSubmitCallback(this,payType));		
	}
	
	/**
	 * 预览订单
	 * @param goodsList						预览的商品
	 */
	public void previewOrder(List<HashMap<String, String>> goodsList){
		// The preview carries no address, remark or pay type, only the user and the goods list.
		HashMap<Object, Object> param = new HashMap<Object, Object>();
		param.put("uid",UserInfo.userId);
	    param.put("token",AppState.userInfo.get("token"));
	    param.put("goods",goodsList);

		HashMap<Object, Object> data = new HashMap<Object, Object>();
		// "UOC" previews the order from the same goods list; the result is handled by
		// OrderPreviewCallback together with the task.
		data.put("request","UOC");
		data.put("param",param);
		String requestContent = JsonUtil.toJson(data);
		// The task is given the root layout, and the callback receives both the activity and the
		// task.
		AddressResult orderTask = new AddressResult("",this,(ViewGroup)findViewById(R.id.check_order_lay),requestContent);
		orderTask.execute(new OrderPreviewCallback(this,orderTask));			
	}
	
	/**
	 * 支付宝支付
	 */
	public void payWithAlipay(){
		// Requires submitOrder to have run first, since submitTask is dereferenced for the order
		// code; the other values come from the orderId, payData and payType fields.
		HashMap<Object, Object> param = new HashMap<Object, Object>();
		param.put("uid",UserInfo.userId);
	    param.put("token",AppState.userInfo.get("token"));
	    param.put("oid",orderId);  							//订单号
	    param.put("ordercode",submitTask.orderCode);
	    param.put("data",payData);   						//用户数据
	    param.put("paytype",payType); 						//支付方式
	    HashMap<Object, Object> data = new HashMap<Object, Object>();
		data.put("request","ALIPAY");
		data.put("param",param);
		String requestContent = JsonUtil.toJson(data);
		// AlipayConfig.config is passed to the task along with the JSON request; the callback
		// passed in is EmptyCallback.
		AlipayRequestTask request = new AlipayRequestTask("",this,null, requestContent,AlipayConfig.config);
		request.execute(new EmptyCallback(this));
	}

	@Override
	public void onClick(View view){		
		// Each case plays a click animation on its own view before acting; the back button scales
		// to 0.75 and the submit button to 0.95.
		switch(view.getId()){
		case R.id.left_return_btn:					//点击左侧
			ViewAnimUtil.animateClick(leftReturnBtn, 0.75f);
			showConfirmDialog();
			break;	
			
		case R.id.edit_btn:							//点击修改地址
			ViewAnimUtil.animateClick(editAddressBtn, 0.75f);
			Intent intent = new Intent(MyCheckOrderActivity.this,AddressActivity.class);
			// AddressActivity gets "from" = "0" and either the current address aid or
			// "hascheckbox" when none is chosen; a picked address comes back through
			// AppState.addressInfo, which onStart reads.
			intent.putExtra("from", "0");
			if(selectedAddress != null){
				intent.putExtra("id", selectedAddress.get("aid"));
			}else{
				intent.putExtra("id", "hascheckbox");
			}
			startActivity(intent);
			break;
			
		case R.id.submit_order:
			ViewAnimUtil.animateClick(submitButton, 0.95f);
			// The remark is captured at tap time, so later edits after the dialog opens are not
			// included.
			remark = remarkEditText.getText().toString();
		    // addressId is only set in onStart from AppState.addressInfo; with no address a toast
		    // is shown and no dialog or request is made.
		    if((addressId != null) && !(addressId.equals(""))){
			    final CustomDialog.ConfirmDialogBuilder builder = new CustomDialog.ConfirmDialogBuilder(MyCheckOrderActivity.this);
				builder.setMessage(getResources().getString(R.string.sure_to_submit));	
				builder.setNegativeButton(getResources().getString(R.string.cancel), new CancelDialogListener(this));
				builder.setPositiveButton(getResources().getString(R.string.determine), new ConfirmOrderDialogListener(this));	
				builder.create().show();	
		    }else{
		    	Toast.makeText(MyCheckOrderActivity.this, getResources().getString(R.string.address_cant_be_empty), Toast.LENGTH_SHORT).show();
		    }
			break;
		}
	}
	
	@Override
	@SuppressLint("HandlerLeak")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);       
		// Cleared first so that onStart shows an address only if one is stored after this point.
		AppState.addressInfo = null;
		setContentView(R.layout.my_order_check);
		// Holds a comma-separated list of pay types, for example "1,4", and is read before
		// initViews, which depends on it.
		savedPayType = AppPreferences.getInstance().getPreferences().getString("paytype", "");//后台支持的支付方式
			/* 获得跳转过来的传递值*/
		if(getIntent().getExtras().get("from")!=null && !getIntent().getExtras().get("from").equals("")){
			fromType=getIntent().getExtras().get("from").toString();		
		}
		// goodsId becomes the gid of the single item; cart orders take gid from each cart entry
		// instead.
		if(getIntent().getStringExtra("id")!=null && !getIntent().getStringExtra("id").equals("")){
			goodsId=getIntent().getStringExtra("id");		
		}
		// initViews is called only after fromType is known, because a direct purchase from another
		// user changes the offered pay types.
		initViews();
		adapterHandler = new PriceCalcHandler(this);
		selectedGoods = new ArrayList<DataMap<String,Object>>();
		
		// Single-item path: exactly one display map and one server map are built, always with
		// count "1".
		if (fromType.equals("1") || fromType.equals("exchange")) {			//立即购买 或者 兑换
			DataMap<String,Object> goods = new DataMap<String,Object>();	
			if(fromType.equals("exchange")){								//兑换
				// The "position" extra must be a numeric string; it indexes
				// AppState.integralGoods, and that entry becomes AppState.currentGoods for the
				// reads below.
				int position=Integer.valueOf(getIntent().getStringExtra("position"));									
				if(AppState.integralGoods != null && AppState.integralGoods.get(position) != null){
					if(AppState.currentGoods != null) AppState.currentGoods.remove(AppState.currentGoods);
					AppState.currentGoods = AppState.integralGoods.get(position);

					if(AppState.integralGoods.get(position).get("picture") != null && !AppState.integralGoods.get(position).get("picture").equals("")){
						goods.put("picture",AppState.integralGoods.get(position).get("picture") );
					}else{
						goods.put("picture","");
					}
				}	
			}else{															//立即购买
				// A buy-now item uses the first banner URL as its picture, or "" when there is
				// none.
				if(AppState.bannerUrls != null && AppState.bannerUrls.size() != 0 && AppState.bannerUrls.get(0) != null && !AppState.bannerUrls.get(0).equals("")){
					goods.put("picture",AppState.bannerUrls.get(0) );
				}else{
					goods.put("picture","");
				}
			}
			// Each field falls back to "" so the adapter always receives a string for every key.
			if(AppState.currentGoods != null && AppState.currentGoods.get("name") != null && !AppState.currentGoods.get("name").equals("")){
				goods.put("name", AppState.currentGoods.get("name"));
			}else{
				goods.put("name","");
			}
			if(AppState.currentGoods != null && AppState.currentGoods.get("price") != null && !AppState.currentGoods.get("price").equals("")){
				goods.put("price", AppState.currentGoods.get("price"));
			}else{
				goods.put("price", "");
			}
			if(AppState.currentGoods != null && AppState.currentGoods.get("dprice") != null && !AppState.currentGoods.get("dprice").equals("")){
				goods.put("dprice", AppState.currentGoods.get("dprice"));
			}else{
				goods.put("dprice", "");
			}
			if(AppState.currentGoods != null && AppState.currentGoods.get("jifen") != null && !AppState.currentGoods.get("jifen").equals("")){
				goods.put("jifen", AppState.currentGoods.get("jifen"));
			}else{
				goods.put("jifen", "");
			}
			if(AppState.currentGoods != null && AppState.currentGoods.get("balance") != null && !AppState.currentGoods.get("balance").equals("")){
				goods.put("balance", AppState.currentGoods.get("balance"));
			}else{
				goods.put("balance", "");
			}
			if(AppState.currentGoods != null && AppState.currentGoods.get("proM") != null && !AppState.currentGoods.get("proM").equals("")){
				// "proM" is a nested map whose "value" and "id" become the item's value and pid.
				DataMap<String,String> productDetalis = (DataMap<String,String>)AppState.currentGoods.get("proM");
				if(productDetalis.get("value") != null && !productDetalis.get("value").equals("")){
					goods.put("value",productDetalis.get("value"));
				}else{
					goods.put("value","");
				}		
				if(productDetalis.get("id") != null && !productDetalis.get("id").equals("")){
					goods.put("pid", productDetalis.get("id"));
				}else{
					goods.put("pid", "");
				}
			}else{
				goods.put("value","");
				goods.put("pid","");
			}	

			goods.put("count", "1");
			goods.put("gid", goodsId);

			selectedGoods.add(goods);			

			goodsAdapter = new CheckOrderGoodsAdapter(this, selectedGoods, adapterHandler);
			goodsListView.setAdapter(goodsAdapter);
			
			// The server list mirrors the display map but keeps only gid, count and pid.
			goodsList = new ArrayList<HashMap<String, String>>();

			HashMap<String, String> tempMap = new HashMap<String, String>();

			tempMap.put("gid", goodsId);
			tempMap.put("count", "1");	
			if(AppState.currentGoods != null && AppState.currentGoods.get("proM") != null && !AppState.currentGoods.get("proM").equals("")){
				DataMap<String,String> pros = (DataMap<String,String>)AppState.currentGoods.get("proM");
				if(pros.get("id") != null && !pros.get("id").equals("")){
					tempMap.put("pid", pros.get("id"));
				}else{
					tempMap.put("pid", "");
				}
	
			}else{
				tempMap.put("pid", "");
			}

			goodsList.add(tempMap);
	
			
			// jifen 0 is a cash purchase: dprice if non-zero, else price, else 0, and balance is
			// earned points, cut to an int. For example dprice "0", price "25.5", balance "3.7"
			// gives totalPrice 25.5, totalIntegral 3, totalBalance 0. Non-numeric strings make
			// Float.parseFloat throw.
			if(AppState.currentGoods != null && AppState.currentGoods.get("jifen") != null && !AppState.currentGoods.get("jifen").equals("") && (Float.parseFloat(AppState.currentGoods.get("jifen").toString())==0)){
				if(AppState.currentGoods != null && AppState.currentGoods.get("dprice") != null && !AppState.currentGoods.get("dprice").equals("") && (Float.parseFloat(AppState.currentGoods.get("dprice").toString())!=0)){
					totalPrice = Float.parseFloat(AppState.currentGoods.get("dprice").toString());//商品总仅为打折价格
				}else if(AppState.currentGoods != null && AppState.currentGoods.get("price") != null && !AppState.currentGoods.get("price").equals("") && (Float.parseFloat(AppState.currentGoods.get("price").toString())!=0)){
					totalPrice = Float.parseFloat(AppState.currentGoods.get("price").toString());//商品总仅为正常价格
				}else{
					totalPrice = 0;
				}
				totalBalance = 0;
				if(AppState.currentGoods != null && AppState.currentGoods.get("balance") != null && !AppState.currentGoods.get("balance").equals("") && (Float.parseFloat(AppState.currentGoods.get("balance").toString())!=0)){
					totalIntegral = (int) Float.parseFloat(AppState.currentGoods.get("balance").toString());//获得积分						
				}else{
					totalIntegral = 0;
				}
			}else if(AppState.currentGoods != null && AppState.currentGoods.get("jifen") != null && !AppState.currentGoods.get("jifen").equals("") && (Float.parseFloat(AppState.currentGoods.get("jifen").toString())==1)){//使用积分购买		
				totalIntegral = 0;//获得积分											
				if(AppState.currentGoods != null && AppState.currentGoods.get("balance") != null && !AppState.currentGoods.get("balance").equals("") && (Float.parseFloat(AppState.currentGoods.get("balance").toString())!=0)){
					totalBalance = (int) Float.parseFloat(AppState.currentGoods.get("balance").toString());
				}else{
					totalBalance = 0;
				}		
				if(AppState.currentGoods != null && AppState.currentGoods.get("price") != null && !AppState.currentGoods.get("price").equals("") && (Float.parseFloat(AppState.currentGoods.get("price").toString())!=0)){
					totalPrice = Float.parseFloat(AppState.currentGoods.get("price").toString());//商品总仅
				}else{
					totalPrice = 0;
				}
			}else{
				// Any other jifen value, or a missing one, leaves all three totals at zero.
				totalPrice = 0;
				totalIntegral = 0;
				totalBalance = 0;
			}

		}else if(fromType.equals("2")){									   		//购物车
			// Index i is included when selectedItems holds String.valueOf(i) as a value, so values
			// {"0","2"} yield cart entries 0 and 2 in index order.
			goodsList = new ArrayList<HashMap<String, String>>();	
			for(int i = 0; i < AppState.cartList.size(); i++){
				if(AppState.selectedItems.containsValue(String.valueOf(i))){
					DataMap<String,Object> goods = new DataMap<String,Object>();
					// count, name, price, dprice, jifen, balance and gid must be present in each
					// selected entry, because their values are compared without a null check;
					// picture, pid and value may be missing.
					if(AppState.cartList != null && AppState.cartList.get(i) != null && !AppState.cartList.get(i).get("count").equals("")){
						goods.put("count", AppState.cartList.get(i).get("count"));
					}else{
						goods.put("count", "");
					}
					if(AppState.cartList != null && AppState.cartList.get(i) != null && !AppState.cartList.get(i).get("name").equals("")){
						goods.put("name", AppState.cartList.get(i).get("name"));
					}else{
						goods.put("name", "");
					}
					if(AppState.cartList != null && AppState.cartList.get(i) != null && !AppState.cartList.get(i).get("price").equals("")){
						goods.put("price", AppState.cartList.get(i).get("price"));
					}else{
						goods.put("price", "");
					}
					if(AppState.cartList != null && AppState.cartList.get(i) != null && !AppState.cartList.get(i).get("dprice").equals("")){
						goods.put("dprice", AppState.cartList.get(i).get("dprice"));
					}else{
						goods.put("dprice", "");
					}
					if(AppState.cartList != null && AppState.cartList.size() != 0 && AppState.cartList.get(i) != null && AppState.cartList.get(i).get("picture") != null && !AppState.cartList.get(i).get("picture").equals("")){
						goods.put("picture", AppState.cartList.get(i).get("picture"));
					}else{
						goods.put("picture", "");
					}
					if(AppState.cartList != null && AppState.cartList.get(i) != null && !AppState.cartList.get(i).get("jifen").equals("")){
						goods.put("jifen", AppState.cartList.get(i).get("jifen"));
					}else{
						goods.put("jifen", "");
					}
					if(AppState.cartList != null && AppState.cartList.get(i) != null && !AppState.cartList.get(i).get("balance").equals("")){
						goods.put("balance", AppState.cartList.get(i).get("balance"));
					}else{
						goods.put("balance", "");
					}	
					if(AppState.cartList != null && AppState.cartList.get(i) != null && !AppState.cartList.get(i).get("gid").equals("")){
						goods.put("gid", AppState.cartList.get(i).get("gid"));
					}else{
						goods.put("gid", "");
					}	
					if(AppState.cartList != null && AppState.cartList.get(i) != null && AppState.cartList.get(i).get("pid")!=null && !AppState.cartList.get(i).get("pid").equals("")){
						goods.put("pid", AppState.cartList.get(i).get("pid"));
					}else{
						goods.put("pid", "");
					}	
					if(AppState.cartList != null && AppState.cartList.get(i) != null && AppState.cartList.get(i).get("value") != null  && !AppState.cartList.get(i).get("value").equals("")){
						goods.put("value",AppState.cartList.get(i).get("value"));
					}else{
						goods.put("value", "");
					}	
					selectedGoods.add(goods);
					
					HashMap<String, String> tempMap = new HashMap<String, String>();

					if(AppState.cartList != null && AppState.cartList.get(i) != null && !AppState.cartList.get(i).get("gid").equals("")){
						tempMap.put("gid", AppState.cartList.get(i).get("gid"));
					}else{
						tempMap.put("gid", "");
					}
					if(AppState.cartList != null && AppState.cartList.get(i) != null && !AppState.cartList.get(i).get("count").equals("")){
						tempMap.put("count", AppState.cartList.get(i).get("count"));	
					}else{
						tempMap.put("count", "");
					}
					if(AppState.cartList != null && AppState.cartList.get(i) != null && AppState.cartList.get(i).get("pid")!=null && !AppState.cartList.get(i).get("pid").equals("")){
						tempMap.put("pid", AppState.cartList.get(i).get("pid"));	
					}else{
						tempMap.put("pid", "");
					}
				
					goodsList.add(tempMap);									
				}
			}
			// The cart totals are not recalculated here; the extras must hold a boxed Float and
			// two boxed Integers or the casts fail.
			totalPrice = (Float) getIntent().getExtras().get("sum");
			totalBalance = (Integer) getIntent().getExtras().get("sum_balance");
			totalIntegral = (Integer) getIntent().getExtras().get("sum_integral");

			goodsAdapter = new CheckOrderGoodsAdapter(this, selectedGoods, adapterHandler);
	        goodsListView.setAdapter(goodsAdapter);
	        // 按所有条目的高度之和设置列表高度
	        int totalHeight = 0;
	        for (int i = 0; i < goodsAdapter.getCount(); i++) {
	            // measure(0,0) measures each row without constraints; the summed height is set
	            // only on the cart path.
	            View listItem = goodsAdapter.getView(i, null, goodsListView);
	            listItem.measure(0,0); 
	            totalHeight += listItem.getMeasuredHeight(); 
	        }

	        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
	        // New layout params replace those from the XML, so the BELOW rule must be added again
	        // to keep the list under content_lay.
	        layoutParams.addRule(RelativeLayout.BELOW,R.id.content_lay);
	        goodsListView.setLayoutParams(layoutParams);

		}

		// The preview is sent last, after goodsList has been built for either path.
		previewOrder(goodsList);
	}
	
	@Override
	protected void onStart(){
		// Runs on every return to the screen, including coming back from AddressActivity, so the
		// chosen address and addressId are updated before a submit is possible.
		if(AppState.addressInfo!=null && !AppState.addressInfo.equals("")){
			selectedAddress = AppState.addressInfo;
			nameView.setText("\t"+selectedAddress.get("receiver"));
			phoneView.setText("\t"+selectedAddress.get("phone"));
			addressView.setText(selectedAddress.get("address"));
			addressId = selectedAddress.get("aid");			
		}
		super.onStart();
	}
	
}
