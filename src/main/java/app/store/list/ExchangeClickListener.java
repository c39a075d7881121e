/*
 * Handles the exchange button of a HomeGoodsAdapter row. It reads adapter.items when the button is
 * tapped, using the position captured when the row was bound. A row with a non-empty id gets a 0.8
 * scale animation. A user without a token then goes to LoginActivity. A logged-in user goes to
 * MyCheckOrderActivity with from=exchange, the id and the position when the balance is non-zero,
 * and otherwise sees the not_provide toast.
 */
package app.store.list;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mx.talbetia.lord.ui.activity.LoginActivity;
import com.mx.talbetia.lord.ui.activity.MyCheckOrderActivity;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;
import global.AppState;

class ExchangeClickListener implements View.OnClickListener {
	
	final HomeGoodsAdapter adapter;
	private final int position;
	private final Button button;

	ExchangeClickListener(HomeGoodsAdapter adapter, int position, Button button) {
		this.adapter = adapter;
		this.position = position;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		if(adapter.items != null && !adapter.items.equals("")){
			if(adapter.items.get(position) != null && adapter.items.get(position).get("id") != null && !adapter.items.get(position).get("id").equals("")){
				ViewAnimUtil.animateClick(button, 0.8f);
				Intent intent = new Intent();
				if(adapter.items != null && AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0 ){
					// The balance is compared as a float, so "0.00" counts as zero and the user
					// only sees the toast.
					if(adapter.items.get(position).get("balance") != null && !adapter.items.get(position).get("balance").equals("") && Float.parseFloat(adapter.items.get(position).get("balance").toString()) != 0){
						intent.setClass(adapter.context, MyCheckOrderActivity.class);
						intent.putExtra("from","exchange");
						intent.putExtra("id", adapter.items.get(position).get("id").toString());
						// The position is sent as a string extra, so row 3 travels as "3".
						intent.putExtra("position", position+"");
						Log.i("aaaa",position+"");
						adapter.context.startActivity(intent);
					}else{
						Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.not_provide),
								Toast.LENGTH_SHORT).show();;
					}
				}else{
					intent.setClass(adapter.context, LoginActivity.class);
					adapter.context.startActivity(intent);
				}
			}
		}
	}

}
