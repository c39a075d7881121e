/*
 * Builds the personal-center page. It has a title bar with a settings or login button, an account
 * header, links to other screens, and rows for the integral balance and gold. Login state means
 * AppState.userInfo holds a non-empty "token". When logged in, onStart and MyCenterHandler's
 * message 0 fill the header and start the BalanceTask and GoldTask loads. Otherwise they reset the
 * page to a guest view. BalanceCallback and GoldCallback write their results back through
 * package-visible fields such as balance, payType, integralAllText and goldText. Most links that
 * need an account open LoginActivity for guests instead.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.RoundImageView;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;

import config.AlipayConfig;
import popup.SettingsPopup;
import request.GoldTask;
import global.AppState;
import global.UserInfo;
import task.BalanceTask;

import java.util.HashMap;
import java.util.Map;

public class MyCenterFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	Context context;
	private RelativeLayout leftReturnBtn;
	private TextView theTitle;
	private TextView titleName;

	private RelativeLayout editorBtn;
	TextView editorBtnText;
	TextView accountNumText;
	TextView membersText;
	private TextView addressText;
	private TextView orderText;
	private TextView collectionText;
	private TextView messageBoxText;
	private TextView afterServiceText;
	private TextView warrantyCardText;
	private TextView aboutUsText;
	private TextView gameCenterText;
	private TextView convenienceServicesText;
	private TextView indianaRecordsText;
	LinearLayout integralDetailsLayout;
	LinearLayout goldLayout;
	TextView integralAllText;
	private TextView integralDetailsText;
	RoundImageView headImage;
	TextView goldText;
	/**
	 * Built in initViews with this page's handler. The editor button opens it for logged-in users.
	 */
	private SettingsPopup settingsPopup;
	private Handler handler;
	
	TextView rechargeText;
	private TextView rechargeRecordText;
	
	/**
	 * Last balance written by BalanceCallback. It stays empty until a load returns at least one
	 * row.
	 */
	String balance = "";
	/**
	 * Set once in onCreateView from the stored "JF" value. It decides whether the integral row is
	 * shown and loaded.
	 */
	boolean isVip = false;      //是否是vip
	
	/**
	 * Filled by GoldCallback from the "paytype" result and passed to GotoRechargeActivity as
	 * "pay_type". It stays empty until a gold load sets it.
	 */
	String payType = "";
	
	
	public static MyCenterFragment newInstance(int num){
		MyCenterFragment f = new MyCenterFragment();
		Bundle args = new Bundle();
		args.putInt("index", num);
		f.setArguments(args);
		return f;
	}

	@SuppressLint("HandlerLeak")
	@SuppressWarnings("deprecation")
	private void initViews(){
		
		
		// The handler is created first because SettingsPopup takes it in its constructor. context
		// must already be set by onAttach.
		handler = new MyCenterHandler(this);

		settingsPopup = new SettingsPopup(context, handler);
		

		leftReturnBtn = (RelativeLayout) rootView.findViewById(R.id.left_return_btn);
		leftReturnBtn.setVisibility(View.GONE);
		
		theTitle = (TextView) rootView.findViewById(R.id.the_title);
		theTitle.setVisibility(View.GONE);
		
		titleName = (TextView)rootView.findViewById(R.id.title_name);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText(getResources().getString(R.string.home_personal_center_text));
		
		editorBtn = (RelativeLayout) rootView.findViewById(R.id.editor_btn);
		editorBtn.setVisibility(View.VISIBLE);
		
		editorBtnText = (TextView)rootView.findViewById(R.id.editor_btn_text);
		
		editorBtnText.setText(getResources().getString(R.string.set_up));
		 
		headImage = (RoundImageView) rootView.findViewById(R.id.mycenter_head_image);
		accountNumText = (TextView) rootView.findViewById(R.id.mycenter_head_account_num);
		membersText = (TextView) rootView.findViewById(R.id.mycenter_head_members);
		addressText = (TextView) rootView.findViewById(R.id.mall_mycenter_head_address_lay);
		orderText = (TextView) rootView.findViewById(R.id.my_order);
		collectionText = (TextView) rootView.findViewById(R.id.my_collection);
		messageBoxText = (TextView)rootView.findViewById(R.id.my_message_box);
		afterServiceText = (TextView)rootView.findViewById(R.id.my_after_service);
		warrantyCardText = (TextView)rootView.findViewById(R.id.my_warranty_card);
		aboutUsText = (TextView)rootView.findViewById(R.id.my_about_us);
		integralDetailsLayout = (LinearLayout)rootView.findViewById(R.id.Integral_details_lay);
		integralAllText = (TextView)rootView.findViewById(R.id.Integral_all);
		integralDetailsText = (TextView)rootView.findViewById(R.id.Integral_details);
		gameCenterText = (TextView)rootView.findViewById(R.id.my_game_center);
		convenienceServicesText = (TextView)rootView.findViewById(R.id.my_convenience_services);
		indianaRecordsText = (TextView)rootView.findViewById(R.id.my_indiana_records);
		
		goldLayout = (LinearLayout) rootView.findViewById(R.id.the_gold_lay);
		goldText = (TextView) rootView.findViewById(R.id.the_gold);
		
		rechargeText = (TextView) rootView.findViewById(R.id.goto_recharge);
		rechargeRecordText = (TextView) rootView.findViewById(R.id.recharge_record);
		
		editorBtn.setOnClickListener(this);
		addressText.setOnClickListener(this);
		integralDetailsText.setOnClickListener(this);
		orderText.setOnClickListener(this);
		collectionText.setOnClickListener(this);
		messageBoxText.setOnClickListener(this);
		afterServiceText.setOnClickListener(this);
		warrantyCardText.setOnClickListener(this);
		aboutUsText.setOnClickListener(this);
		headImage.setOnClickListener(this);
		gameCenterText.setOnClickListener(this);
		convenienceServicesText.setOnClickListener(this);
		indianaRecordsText.setOnClickListener(this);

		rechargeText.setOnClickListener(this);
		rechargeRecordText.setOnClickListener(this);
		
		// When logged out, the integral row keeps its layout visibility here; onStart() sets it for both
		// states.
		if(AppState.userInfo != null && 
				AppState.userInfo.get("token") != null && 
				AppState.userInfo.get("token").length() != 0 ){
			
			// onStart runs this same check later, so on first display a VIP user's balance is
			// requested from both places.
			if(isVip){
				integralDetailsLayout.setVisibility(View.VISIBLE);
				loadIntegral();
			}else{
				integralDetailsLayout.setVisibility(View.GONE);
			}
			
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
	
		// "JF" is parsed as a double and truncated, so "1000" and "1000.7" both give VIP while
		// "999.9" does not. An empty value skips the parse. A non-numeric value makes
		// Double.valueOf throw NumberFormatException.
		String jf = AppPreferences.getInstance().getPreferences().getString("JF", "");
		if(jf!=null && !jf.equals("")){
			if(Double.valueOf(jf).intValue() == 1000 ){
				isVip = true;
			}
		}
		
		rootView = inflater.inflate(R.layout.my_center_page,null);

		// initViews reads isVip, so the preference check above has to come first.
		initViews();
		
		
		return rootView;
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = getActivity();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if(args != null){
			args.getString("index");	
		}

		
        super.onCreate(savedInstanceState);			
	}
	
	/**
	 * Sends "CJFD" with the current token and user id, and BalanceCallback shows the result. It
	 * needs the logged-in state: AppState.userInfo is read directly, so it must be non-null.
	 */
	public void loadIntegral(){
		
		Map<String,String> userMap = new HashMap<String,String>();
		userMap.put("token", AppState.userInfo.get("token"));
		userMap.put("uid", UserInfo.userId);
		
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("request", "CJFD");
		param.put("param", userMap);
		
		String params = JsonUtil.toJson(param);	
		
		BalanceTask task = new BalanceTask("", context, params);
		task.execute(new BalanceCallback(this, task));
	}
	
	
	/**
	 * Same request shape and login requirement as loadIntegral, but with "MONEY". GoldCallback
	 * fills goldText, payType and the recharge link's visibility.
	 */
	public void loadGold() {
		
		Map<String,String> userMap = new HashMap<String,String>();
		userMap.put("token", AppState.userInfo.get("token"));
		userMap.put("uid", UserInfo.userId);
		
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("request", "MONEY");
		param.put("param", userMap);
		
		String params = JsonUtil.toJson(param);

		GoldTask task = new GoldTask("", context, null, params); 
		task.execute(new GoldCallback(this, task));
		
	}
	

	/**
	 * Runs whenever the page becomes visible again, including after any activity started from here
	 * returns. That way login, picture or setting changes show up, and both totals are requested
	 * again.
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		if(AppState.userInfo != null &&
				AppState.userInfo.get("token") != null &&
				AppState.userInfo.get("token").length() != 0){
			
			editorBtnText.setText(getResources().getString(R.string.set_up));
			membersText.setVisibility(View.VISIBLE);
			
			// The header shows the "phone_account" preference, or an empty string when it is
			// unset.
			String phoneAccount = AppPreferences.getInstance().getPreferences().getString("phone_account", "");		
			accountNumText.setText(phoneAccount);
			
			String HeadPortrait = AppPreferences.getInstance().getPreferences().getString("HeadPortrait", "");
			// The stored picture is Base64 text. If it decodes to no bitmap, decodeByteArray
			// returns null and the current image stays.
			if(HeadPortrait!=null && !HeadPortrait.equals("") && HeadPortrait.length()!=0){

				byte[] bytes = Base64.decode(HeadPortrait, Base64.DEFAULT);
				Bitmap headImageMap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				if(headImageMap != null){
					headImage.setImageBitmap(headImageMap);
				}
				
			}
			
			
			if(isVip){
				integralDetailsLayout.setVisibility(View.VISIBLE);
				loadIntegral();
			}else{
				integralDetailsLayout.setVisibility(View.GONE);
			}
			
			// The gold row is shown and loaded for every logged-in user, not only VIP users.
			goldLayout.setVisibility(View.VISIBLE);
			loadGold();
			
		} else{
			headImage.setImageDrawable(getResources().getDrawable(R.drawable.head));
			editorBtnText.setText(getResources().getString(R.string.login));
			membersText.setVisibility(View.GONE);
			
			integralDetailsLayout.setVisibility(View.GONE);
			goldLayout.setVisibility(View.GONE);
			
			// Guests see the tourists string in place of an account number.
			accountNumText.setText(getResources().getString(R.string.tourists));
		}	
			
				
	}
	
	@Override
	public void onDestroyView() {
        super.onDestroyView();	
	}
	
	@Override
	public void onClick(View v) { 
		// Each case first plays the press animation on its own view, then opens its screen. The
		// token checks below repeat the login test used in onStart.
		switch (v.getId()) {
		case R.id.mall_mycenter_head_address_lay:  //地址信息
			ViewAnimUtil.animateClick(addressText, 0.95f);

			if(AppState.userInfo != null && 
					AppState.userInfo.get("token") != null && 
					AppState.userInfo.get("token").length() != 0 ){
				Intent address = new Intent(context, AddressActivity.class);
				startActivity(address);
			}else{
				Intent addressFilter = new Intent();
				addressFilter.setClass(context, LoginActivity.class);
				startActivity(addressFilter);
			}

			break;
		case R.id.my_order:  //订单
			ViewAnimUtil.animateClick(orderText, 0.95f);

			if(AppState.userInfo != null && 
					AppState.userInfo.get("token") != null && 
					AppState.userInfo.get("token").length() != 0 ){
				Intent order = new Intent(context, MyOrderActivity.class);
				startActivity(order);
			}else{
				Intent orderFilter = new Intent();
				orderFilter.setClass(context, LoginActivity.class);
				startActivity(orderFilter);
			}
			break;
		case R.id.my_collection:  //收藏
			ViewAnimUtil.animateClick(collectionText, 0.95f);

			if(AppState.userInfo != null && 
					AppState.userInfo.get("token") != null && 
					AppState.userInfo.get("token").length() != 0 ){
				Intent collection = new Intent(context, MyCollectionActivity.class);
				startActivity(collection);
			}else{
				Intent colleFilter = new Intent();
				colleFilter.setClass(context, LoginActivity.class);
				startActivity(colleFilter);
			}			
			break;
		// The message box, after-service, game center, convenience services and about-us entries
		// open without any login check.
		case R.id.my_message_box:  //信息盒
			ViewAnimUtil.animateClick(messageBoxText, 0.95f);
			
			Intent messageBox = new Intent(context, MessageBoxActivity.class);
			startActivity(messageBox);
			
			break;
		case R.id.my_after_service:  //售后服务
			ViewAnimUtil.animateClick(afterServiceText, 0.95f);
			
			Intent afterService = new Intent(context, AfterServiceActivity.class);
			startActivity(afterService);
			
			break;
		case R.id.my_warranty_card:  //保修卡
			ViewAnimUtil.animateClick(warrantyCardText, 0.95f);

			if(AppState.userInfo != null && 
					AppState.userInfo.get("token") != null && 
					AppState.userInfo.get("token").length() != 0 ){
				Intent warrantyCard = new Intent(context, WarrantyCardActivity.class);
				warrantyCard.putExtra("from", "myactivity");
				startActivity(warrantyCard);
			}else{
				Intent warrantyFilter = new Intent();
				warrantyFilter.setClass(context, LoginActivity.class);
				startActivity(warrantyFilter);
			}			
			
			
			break;
		case R.id.my_game_center:
			ViewAnimUtil.animateClick(gameCenterText, 0.95f);
			
			Intent gameCenter = new Intent(context, GameActivtiy.class);
			startActivity(gameCenter);
			
			break;
		case R.id.my_convenience_services:
			ViewAnimUtil.animateClick(convenienceServicesText, 0.95f);
			
			// HtmlGraphicDetailsActivity receives the page title and the URL from
			// AlipayConfig.convenienceServicesUrl as extras "title" and "strUrl".
			String title = getResources().getString(R.string.convenience_services);
			String strUrl = AlipayConfig.convenienceServicesUrl;
			Intent convenienceServices = new Intent();
			convenienceServices.setClass(context, HtmlGraphicDetailsActivity.class);
			convenienceServices.putExtra("title", title);
			convenienceServices.putExtra("strUrl", strUrl);
			startActivity(convenienceServices);
			
			break;
		case R.id.my_indiana_records:
			ViewAnimUtil.animateClick(indianaRecordsText, 0.95f);

			if(AppState.userInfo != null && 
					AppState.userInfo.get("token") != null && 
					AppState.userInfo.get("token").length() != 0 ){
				Intent indianaRecords = new Intent(context, IndianaRecordsListActivity.class);
				startActivity(indianaRecords);
			}else{
				Intent indianaFilter = new Intent();
				indianaFilter.setClass(context, LoginActivity.class);
				startActivity(indianaFilter);
			}			
			
			
			break;
		case R.id.my_about_us:  //关于我们
			ViewAnimUtil.animateClick(aboutUsText, 0.95f);
			
			Intent aboutUs = new Intent(context, AboutOurActivity.class);
			startActivity(aboutUs);
			
			break;
		case R.id.mycenter_head_image:  //图像修改
			ViewAnimUtil.animateClick(headImage, 0.95f);

			// Logged-in users get a dialog with the camera choice on the negative button and the
			// photo choice on the positive one. Guests go to login with "from" set to "home", the
			// only login redirect here that carries an extra.
			if(AppState.userInfo != null && 
					AppState.userInfo.get("token") != null && 
					AppState.userInfo.get("token").length() != 0 ){
				//弹出对话框，从拍照或从图库中选择图片
			    new AlertDialog.Builder(context) 
			    .setTitle(getResources().getString(R.string.modify_the_picture)+"...")
			    .setNegativeButton(getResources().getString(R.string.camera_picture),
			    		new CameraChoiceListener(this))
			    .setPositiveButton(getResources().getString(R.string.photo_picture),
			    		new PhotoChoiceListener(this))
			    .show();
			}else{
				Intent headImageFilter = new Intent();
				headImageFilter.putExtra("from", "home");
				headImageFilter.setClass(context, LoginActivity.class);
				startActivity(headImageFilter);
			}
			break;
		case R.id.editor_btn:  //编辑按钮

			ViewAnimUtil.animateClick(editorBtn, 0.80f);

			if(AppState.userInfo != null && 
					AppState.userInfo.get("token") != null && 
					AppState.userInfo.get("token").length() != 0 ){
				
				// The popup drops below the editor button, shifted 100 pixels to the right.
				settingsPopup.showAsDropDown(editorBtn, 100, 0);
				
			}else{
				Intent editorFilter = new Intent();
				editorFilter.setClass(context, LoginActivity.class);
				startActivity(editorFilter);
			}
			break;
		// Guests get no action here, unlike the other gated entries, which open LoginActivity.
		case R.id.Integral_details:
			ViewAnimUtil.animateClick(integralDetailsText, 0.95f);

			if(AppState.userInfo != null && 
					AppState.userInfo.get("token") != null && 
					AppState.userInfo.get("token").length() != 0 ){
				Intent integral = new Intent(context, IntegralDetailsActivity.class);
				startActivity(integral);
			}
			break;
			
		case R.id.goto_recharge:
			ViewAnimUtil.animateClick(rechargeText, 0.85f);
			
			if(AppState.userInfo != null && 
					AppState.userInfo.get("token") != null && 
					AppState.userInfo.get("token").length() != 0 ){
				// payType is whatever the last gold load stored, or empty if none has finished.
				Intent recharge = new Intent(context, GotoRechargeActivity.class);
				recharge.putExtra("pay_type", payType);
				startActivity(recharge);
			}else{
				Intent rechargeFilter = new Intent();
				rechargeFilter.setClass(context, LoginActivity.class);
				startActivity(rechargeFilter);
			}
			
			break;
		case R.id.recharge_record:
			ViewAnimUtil.animateClick(rechargeRecordText, 0.75f);
			
			if(AppState.userInfo != null && 
					AppState.userInfo.get("token") != null && 
					AppState.userInfo.get("token").length() != 0 ){
				Intent rechargeRecord = new Intent(context, IRechargeRecordListActivity.class);
				startActivity(rechargeRecord);
			}else{
				Intent rechargeRecordFilter = new Intent();
				rechargeRecordFilter.setClass(context, LoginActivity.class);
				startActivity(rechargeRecordFilter);
			}
			
			break;
		default:
			break;
		}
	}	
	

}
