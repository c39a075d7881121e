/*
 * Shows the current user's collected goods: onCreate sets the layout, binds the shared header
 * (colored with HomeActivity.headerBgColor, showing the_title and hiding title_name), then sends a
 * "UFL" request with uid and token. The result is left to CollectionLoadCallback, which gets both
 * the activity and the task.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.store.list.CollectionAdapter;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;
import global.AppState;
import global.UserInfo;
import request.CollectionRequestTask;

import java.util.HashMap;

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener{      		//商品收藏
	private View topView;
	private RelativeLayout leftReturnBtn;
	private TextView titleView;
	private TextView titleNameView;	
	
	ListView collectionListView;
	Button emptyButton;
		
	/**
	 * No adapter is created in this class; only the list and empty-state button are looked up
	 * here.
	 */
	CollectionAdapter collectionAdapter;					//收藏的商品适配器
	
	/**
	 * 初始化界面控件
	 */
	private void initViews(){
		topView = findViewById(R.id.top);
		topView.setBackgroundColor(HomeActivity.headerBgColor);	
		leftReturnBtn = (RelativeLayout)findViewById(R.id.left_return_btn);
		leftReturnBtn.setVisibility(View.VISIBLE);
		titleView = (TextView)findViewById(R.id.the_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getResources().getString(R.string.my_collection));
		
		titleNameView = (TextView)findViewById(R.id.title_name);
		titleNameView.setVisibility(View.GONE);
		
		leftReturnBtn.setOnClickListener(this);
		
		collectionListView = (ListView)findViewById(R.id.colleciton_listview);
		
		emptyButton = (Button)findViewById(R.id.no_book_goods);
	}
	
	
	/**
	 * 获取用户收藏的商品
	 */
	public void loadCollection(){
		HashMap<Object, Object> param = new HashMap<Object, Object>();
		param.put("uid",UserInfo.userId);
	    param.put("token",AppState.userInfo.get("token"));
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		data.put("request","UFL");
		data.put("param",param);
		String requestContent = JsonUtil.toJson(data);
		// The task is given the colleciton_layout root view along with the serialized request.
		CollectionRequestTask ctask = new CollectionRequestTask("",this,(ViewGroup)findViewById(R.id.colleciton_layout),requestContent);
		ctask.execute(new CollectionLoadCallback(this,ctask));		
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view){		
		switch(view.getId()){
		case R.id.left_return_btn:					//点击左侧
			ViewAnimUtil.animateClick(leftReturnBtn, 0.75f);
			// Unlike the order screen, the back button closes this screen directly with no
			// confirmation dialog.
			finish();
			break;	
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);       
		setContentView(R.layout.my_collection_layout);
		initViews();
		// The list is requested once in onCreate; onStart only calls super, so returning to the
		// screen does not reload it.
		loadCollection();
	}
	
	@Override
	protected void onStart(){
		super.onStart();			
	}
	
}
