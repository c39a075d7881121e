/*
 * Drives an order-confirmation screen that runs in one of two modes chosen by the "from" intent
 * extra: "PBCOrder" shows quantity controls and payment options and loads order data, and any
 * other value shows the address section and loads the account's address. Each server call builds a
 * map of "request" and "param", where param carries uid and token, turns it into JSON with
 * JsonUtil and runs it in a RequestTask (a PayRequestTask for Alipay) with a callback object that
 * holds this activity. The chosen quantity lives in goodsCount, capped by maxGoodsCount, and each
 * button change goes through updateGoodsCount to refresh the count and total. Submitting an order
 * or an address first opens a confirm dialog whose positive button goes to
 * SubmitOrderConfirmListener or SubmitAddressConfirmListener. onStart re-reads
 * AppState.addressInfo each time the screen becomes visible, including after coming back from the
 * address editor.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import model.DataMap;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.KeyboardListenRelativeLayout;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.talbetia.lord.ui.view.CustomDialog.ConfirmDialogBuilder;
import com.mx.store8899.R;
import config.AlipayConfig;
import request.PayRequestTask;
import task.RequestTask;
import global.AppState;
import global.UserInfo;

import java.util.HashMap;

/**
 * 订单确认
 */
public class MyPBCheckOrderActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Root layout of the screen; the same R.id.check_order_lay view is passed as the view group to
	 * every RequestTask below.
	 */
	private KeyboardListenRelativeLayout keyboardLayout;
	RelativeLayout bottomBarLayout;
	private RelativeLayout backButton;
	private RelativeLayout addressTitleLayout;//收货地址框布局
	TextView receiverName;//收件人姓名
	TextView receiverPhone;//收件人电话
	TextView receiverAddress;//收件人地址
	private RelativeLayout editAddressButton;//编辑按钮
	
	public ImageView goodsImage;//商品图片
	public TextView goodsDescribe;//商品描述
	public TextView goodsPrice;//商品价格
	public TextView remainingNumber;//数量
	public TextView remainingNumberTitle;//数量描述
	
	public TextView goodsDecreaseView;//减号按钮
	public TextView goodsNumView;//购买数量
	public TextView goodsAddView;//增加按钮
	public TextView packetTailView;//全额购买按钮
	
	private RelativeLayout payLayout;//支付方式布局
	private RelativeLayout distributionLayout;//配送方式布局
	private RadioGroup payRadioGroup;
	private RelativeLayout freeShippingLayout;//包邮布局
	private TextView totalSumText;//总计
	
	private Button submitOrderButton;//提交订单
	private Button submitAddressButton;//提交地址
	private RelativeLayout bottomBar2Layout;//栏布局
	private EditText addressEdit;//输入详细地址

	RadioButton payRadioButton0;
	RadioButton payRadioButton1;
	private RadioButton payRadioButton2;
	
	private TextView titleView;
	private TextView freeShippingText;
	/**
	 * Stays null when the extra is missing or empty; only the exact value "PBCOrder" selects order
	 * mode in onCreate.
	 */
	private String fromSource;//来源
	
	int goldBalance = 0;//金币余额
	int unusedCount = 0;
	/**
	 * At its default of 0 the add button can never raise the count, and full purchase sets the
	 * count to 0.
	 */
	int maxGoodsCount = 0;//最大可购买数量
	/**
	 * The minus and plus buttons keep this between 1 and maxGoodsCount, but full purchase copies
	 * maxGoodsCount in directly.
	 */
	int goodsCount = 0;//当前选择的购买数量
	/**
	 * orderId and orderCode start as "0" and are sent as oid and ordercode by payByAlipay.
	 */
	String orderId = "0";//订单id
	String orderCode = "0";//订单code
	String payData;//支付宝支付数据
	/**
	 * Compared with "3" when an order is submitted to decide whether the gold balance check runs,
	 * and sent as paytype by payByAlipay.
	 */
	String payType;//支付类型
	String remark = "";
	DataMap<String, String> addressInfo;//收货地址详细信息的map
	/**
	 * Filled from the "aid" entry in onStart; submitting an address is refused while this is null
	 * or empty.
	 */
	String receiverAddressId;//收货地址id
	String addressDescription;//详细地址
	/**
	 * Taken from the "bid" intent extra and stays null if that extra is missing or empty; order
	 * submission does nothing while it is unset.
	 */
	String shopId;//商店id
	String payOrderCode;
	String pendingPayData = "";
	String pendingCode = "";
	String pendingOrderData = "";
	
	/**
	 * The back button opens this dialog instead of closing the screen; leaving is up to
	 * FinishDialogListener on the positive button.
	 */
	public void showConfirmDialog() {
		ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(this);
		dialog.setMessage(getResources().getString(R.string.order_dialog_message));
		dialog.setNegativeButton(getResources().getString(R.string.order_dialog_btn2), new CancelDialogListener(this));
		dialog.setPositiveButton(getResources().getString(R.string.order_dialog_btn), new FinishDialogListener(this));
		
		
		dialog.create().show();
	}
	
	
	
	
	/**
	 * 初始化所有的View控件
	 */
	private void initViews() {
		keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.check_order_lay);
		
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleView = (TextView) findViewById(R.id.the_title);
		titleView.setText(getResources().getString(R.string.check_the_order));//订单确认
		
		addressTitleLayout = (RelativeLayout)findViewById(R.id.the_address_title);
		receiverName = (TextView) findViewById(R.id.name);
		receiverPhone = (TextView) findViewById(R.id.phone);
		receiverAddress = (TextView) findViewById(R.id.address);
		editAddressButton = (RelativeLayout)findViewById(R.id.edit_btn);
		
		goodsImage = (ImageView) findViewById(R.id.goods_image);
		goodsDescribe = (TextView) findViewById(R.id.goods_describe);
		goodsPrice =(TextView) findViewById(R.id.goods_price);
		remainingNumber = (TextView) findViewById(R.id.remaining_number);
		remainingNumberTitle = (TextView) findViewById(R.id.remaining_number_title);
		goodsDecreaseView = (TextView) findViewById(R.id.goods_decrease);
		goodsNumView = (TextView) findViewById(R.id.goods_num);
		goodsAddView = (TextView) findViewById(R.id.goods_add);
		packetTailView = (TextView) findViewById(R.id.the_packet_tail);
		
		payLayout =(RelativeLayout) findViewById(R.id.the_pay_lay);
		payRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		payRadioButton0 = (RadioButton)findViewById(R.id.radioGroupButton0);
		payRadioButton1 = (RadioButton)findViewById(R.id.radioGroupButton1);
		payRadioButton2 = (RadioButton)findViewById(R.id.radioGroupButton2);
		
		distributionLayout = (RelativeLayout)findViewById(R.id.the_distribution_lay);
		freeShippingLayout = (RelativeLayout) findViewById(R.id.free_shipping_title);
		freeShippingText = (TextView) findViewById(R.id.free_shipping);
		addressEdit = (EditText) findViewById(R.id.editText);
		totalSumText = (TextView) findViewById(R.id.total_sum_check);
		submitOrderButton = (Button) findViewById(R.id.submit_order);
		submitAddressButton = (Button) findViewById(R.id.submit_address);
		bottomBar2Layout = (RelativeLayout)findViewById(R.id.bottom_bar2);
		bottomBarLayout = (RelativeLayout)findViewById(R.id.bottom_bar);
		
		// The detailed-address box starts hidden in both modes, yet its text is still read when an
		// address is submitted.
		addressEdit.setVisibility(View.GONE);
				
		// Changes in the chosen payment method are handled by PayTypeCheckedListener, which holds
		// this activity.
		payRadioGroup.setOnCheckedChangeListener(new PayTypeCheckedListener(this));
		
		// Keyboard show and hide events go to KeyboardVisibilityListener, which holds this activity.
		keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardVisibilityListener(this));
		
		goodsDecreaseView.setOnClickListener(this);//减少按钮
		goodsAddView.setOnClickListener(this);//增加按钮
		packetTailView.setOnClickListener(this);//全额购买
		backButton.setOnClickListener(this);
		editAddressButton.setOnClickListener(this);//编辑
		submitOrderButton.setOnClickListener(this);//提交订单
		submitAddressButton.setOnClickListener(this);//提交地址
	}
	
	/**
	 * 当前购买数量发生改变
	 * @param num 购买数量
	 */
	public void updateGoodsCount(int num) {
		// The total is the currency symbol followed by the count itself, so each unit counts as
		// one; for num 3 the total reads the symbol then "3".
		goodsNumView.setText(num + "");
		totalSumText.setText(getResources().getString(R.string.currency_symbol) + num + "");
	}
		
	/**
	 * 请求订单确认数据
	 */
	public void requestCheckOrder(String bid) {		
		// Sends the "CHECHORDER" request with the shop id as bid; the reply goes to
		// CheckOrderCallback together with the task.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", UserInfo.userId);		
		param.put("token", AppState.userInfo.get("token"));
		param.put("bid", bid);
		HashMap<String, Object> object = new HashMap<String, Object>();
		object.put("request", "CHECHORDER");
		object.put("param", param);
		String data = JsonUtil.toJson(object);
		// 网络访问函数
		RequestTask task = new RequestTask("", this, (ViewGroup) findViewById(R.id.check_order_lay), data);
		// 具体处理函数
		task.execute(new CheckOrderCallback(this, task));
	}
	
	/**
	 * 提交订单
	 */
	public void addOrder(String shopId, int count, String payType) {		
		// Sends "ADDORDER" with the shop id, the chosen count and the pay type; AddOrderCallback
		// also gets payType so it can tell how the order was paid.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", UserInfo.userId);		
		param.put("token", AppState.userInfo.get("token"));
		param.put("bid", shopId);
		param.put("count", count);
		param.put("paytype", payType);

		HashMap<String, Object> object = new HashMap<String, Object>();
		object.put("request", "ADDORDER");
		object.put("param", param);
		String data = JsonUtil.toJson(object);
		// 网络访问函数
		RequestTask task = new RequestTask("", this, (ViewGroup) findViewById(R.id.check_order_lay), data);
		// 具体处理函数
		task.execute(new AddOrderCallback(this, task, payType));
	}
	
	/**
	 * 更新收货地址
	 */
	public void addAddress(String addressDescription, String shopId, String id, String aid) {		
		// Sends "ADDADDRESS" with the shop id, both the id and aid values and the detailed address
		// text.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", UserInfo.userId);		
		param.put("token", AppState.userInfo.get("token"));
		param.put("bid", shopId);
		param.put("id", id);
		param.put("aid", aid);
		param.put("description", addressDescription);

		HashMap<String, Object> object = new HashMap<String, Object>();
		object.put("request", "ADDADDRESS");
		object.put("param", param);
		String data = JsonUtil.toJson(object);
		// 网络访问函数
		RequestTask task = new RequestTask("", this, (ViewGroup) findViewById(R.id.check_order_lay), data);
		// 具体处理函数
		task.execute(new AddAddressCallback(this, task));
	}
	
	
	/**
	 * 余额支付
	 */
	public void payByMoney(String orderCode) {		
		// Sends "PAYBYM" with only the order code besides uid and token.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", UserInfo.userId);		
		param.put("token", AppState.userInfo.get("token"));
		param.put("ordercode", orderCode);
	
		HashMap<String, Object> object = new HashMap<String, Object>();
		object.put("request", "PAYBYM");
		object.put("param", param);
		String data = JsonUtil.toJson(object);
		// 网络访问函数
		RequestTask task = new RequestTask("", this, (ViewGroup) findViewById(R.id.check_order_lay), data);
		// 具体处理函数
		task.execute(new PayByMoneyCallback(this, task));
	}
	
	/**
	 * 支付宝支付
	 */
	public void payByAlipay() {		
		// Unlike the other requests this reads the orderId, orderCode, payData and payType fields
		// rather than parameters, so they must hold the current order before it is called.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", UserInfo.userId);		
		param.put("token", AppState.userInfo.get("token"));
		param.put("oid", orderId);
		param.put("ordercode", orderCode);
		param.put("data", payData);
		param.put("paytype", payType);
	
		HashMap<String, Object> object = new HashMap<String, Object>();
		object.put("request", "ALIPAY");
		object.put("param", param);
		String data = JsonUtil.toJson(object);
		// 网络访问函数
		PayRequestTask task = new PayRequestTask("", this, null, data, AlipayConfig.config);
		// 具体处理函数
		task.execute(new EmptyCallback(this));
	}
	
	
	/**
	 * 请求账户收货地址
	 */
	public void requestAddress(String bid) {		
		// Sends "CHECKADDRESS" for the shop id; CheckAddressCallback handles the reply.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", UserInfo.userId);		
		param.put("token", AppState.userInfo.get("token"));
		param.put("bid", bid);
		HashMap<String, Object> object = new HashMap<String, Object>();
		object.put("request", "CHECKADDRESS");
		object.put("param", param);
		String data = JsonUtil.toJson(object);
		// 网络访问函数
		RequestTask task = new RequestTask("", this, (ViewGroup) findViewById(R.id.check_order_lay), data);
		// 具体处理函数
		task.execute(new CheckAddressCallback(this, task));
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypb_order_check);
		
		// An empty extra is treated the same as a missing one, leaving the field null.
		if (getIntent().getStringExtra("from") != null && !getIntent().getStringExtra("from").equals(""))
			fromSource = getIntent().getStringExtra("from");
		if(getIntent().getStringExtra("bid") != null && !getIntent().getStringExtra("bid").equals(""))
			shopId = getIntent().getStringExtra("bid");
		
		// Must follow setContentView, since the lookups in initViews find nothing before the
		// layout is set.
		initViews();
		// Order mode hides the address section and shows price, remaining count, quantity buttons
		// and payment, then loads order data; the else branch does the reverse and loads the
		// address instead.
		if(fromSource != null && fromSource.length() != 0 && fromSource.equals("PBCOrder"))
		{
			addressTitleLayout.setVisibility(View.GONE);
			goodsPrice.setVisibility(View.VISIBLE);
			remainingNumber.setVisibility(View.VISIBLE);
			remainingNumberTitle.setVisibility(View.VISIBLE);
			goodsDecreaseView.setVisibility(View.VISIBLE);
			goodsAddView.setVisibility(View.VISIBLE);
			packetTailView.setVisibility(View.VISIBLE);
			payLayout.setVisibility(View.VISIBLE);
			distributionLayout.setVisibility(View.GONE);
			bottomBar2Layout.setVisibility(View.VISIBLE);
			submitAddressButton.setVisibility(View.GONE);
			
			requestCheckOrder(shopId);//订单确认界面数据
		}
		else
		{			
			addressTitleLayout.setVisibility(View.VISIBLE);
			goodsPrice.setVisibility(View.INVISIBLE);
			remainingNumber.setVisibility(View.INVISIBLE);
			remainingNumberTitle.setVisibility(View.INVISIBLE);
			goodsDecreaseView.setVisibility(View.INVISIBLE);
			goodsAddView.setVisibility(View.INVISIBLE);
			packetTailView.setVisibility(View.INVISIBLE);	
			payLayout.setVisibility(View.GONE);
			distributionLayout.setVisibility(View.VISIBLE);
			bottomBar2Layout.setVisibility(View.GONE);
			submitAddressButton.setVisibility(View.VISIBLE);
			
			requestAddress(shopId);
		}

	}
	

	@Override
	protected void onStart()
	{
		// Copies the shared address into this screen and into receiverAddressId, which the address
		// submit check depends on.
		if(AppState.addressInfo != null && !AppState.addressInfo.equals(""))
		{
			addressInfo = AppState.addressInfo;
			receiverName.setText("\t" + addressInfo.get("receiver"));
			receiverPhone.setText("\t" + addressInfo.get("phone"));
			receiverAddress.setText(addressInfo.get("address"));
			receiverAddressId = addressInfo.get("aid");
		}

		super.onStart();
	}


	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		// Back asks for confirmation rather than finishing straight away.
		case R.id.left_return_btn:
			ViewAnimUtil.animateClick(backButton, 0.75f);
			showConfirmDialog();
			break;
		case R.id.edit_btn:
			ViewAnimUtil.animateClick(editAddressButton, 0.75f);
			Intent addressIntent = new Intent(MyPBCheckOrderActivity.this, AddressActivity.class);
			addressIntent.putExtra("from", "0");
			// Passes the loaded address id when there is one, otherwise the marker "hascheckbox".
			if(addressInfo != null)
				addressIntent.putExtra("id", addressInfo.get("aid"));
			else
			{
				addressIntent.putExtra("id", "hascheckbox");
			}
			startActivity(addressIntent);
			break;
		case R.id.submit_order://提交订单
			ViewAnimUtil.animateClick(submitOrderButton, 0.95f);
			// Without a shop id the click is ignored with no message.
			if(shopId == null || shopId.equals(""))
				break;
			// 金币支付时检查余额是否足够
			else if(payType.equals("3"))
			{
				// Only for pay type "3": with goldBalance 5 and goodsCount 8 the difference is -3,
				// so a toast is shown and no dialog opens.
				if((goldBalance - goodsCount) < 0)
				{
					Toast.makeText(this, getResources().getString(R.string.havenot_gold), Toast.LENGTH_SHORT).show();
					break;
				}
			}
			ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(this);
			dialog.setMessage(getResources().getString(R.string.sure_to_submit));
			dialog.setNegativeButton(getResources().getString(R.string.cancel), new CancelDialogListener(this));
			dialog.setPositiveButton(getResources().getString(R.string.determine), new SubmitOrderConfirmListener(this));
			
			
			dialog.create().show();
			break;
		case R.id.goods_decrease://数量减一
			ViewAnimUtil.animateClick(goodsDecreaseView, 0.75f);
			// The count cannot go below 1: at 1, 1 - 1 is 0, which fails the test and nothing
			// changes.
			if (goodsCount - 1 > 0)
			{
				goodsCount--;
				updateGoodsCount(goodsCount);
			}
			break;
		case R.id.goods_add://数量加一
			ViewAnimUtil.animateClick(goodsAddView, 0.75f);
			// At maxGoodsCount 10 and goodsCount 10 the test 11 <= 10 fails, so the count stays
			// 10.
			if (goodsCount + 1 <= maxGoodsCount)
			{
				goodsCount++;
				updateGoodsCount(goodsCount);
			}
			break;
		case R.id.the_packet_tail://全额购买
			ViewAnimUtil.animateClick(packetTailView, 0.75f);
			goodsCount = maxGoodsCount;
			updateGoodsCount(maxGoodsCount);
			break;
		case R.id.submit_address://提交地址
			ViewAnimUtil.animateClick(submitAddressButton, 0.95f);
			
			// The description is stored before the address check, so it is kept even when the
			// submit is refused.
			addressDescription = addressEdit.getText().toString();
			
			if(receiverAddressId == null || receiverAddressId.equals(""))
			{
				Toast.makeText(this, getResources().getString(R.string.address_cant_be_empty), Toast.LENGTH_SHORT).show();
				break;
			}
			
			ConfirmDialogBuilder dialogAddress = new ConfirmDialogBuilder(this);
			dialogAddress.setMessage(getResources().getString(R.string.sure_to_submit));
			dialogAddress.setNegativeButton(getResources().getString(R.string.cancel), new CancelDialogListener(this));
			dialogAddress.setPositiveButton(getResources().getString(R.string.determine), new SubmitAddressConfirmListener(this));
			
			
			dialogAddress.create().show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Both handlers are built with this activity as they are created, one an OrderPayHandler and
	 * one a FinishHandler.
	 */
	@SuppressLint("HandlerLeak")
	Handler orderHandler = new OrderPayHandler(this);
	
	@SuppressLint("HandlerLeak")
	Handler checkHandler = new FinishHandler(this);
	
	
}
