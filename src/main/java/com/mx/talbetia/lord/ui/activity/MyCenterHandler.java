/*
 * Refreshes MyCenterFragment's header and totals when a message with what 0 arrives; other codes
 * are ignored. The fragment creates it in initViews and gives it to SettingsPopup. It reaches the
 * fragment's views, isVip and load methods through package access.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;

import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.store8899.R;

import global.AppState;

class MyCenterHandler extends Handler
{
    /**
     * This is a strong reference, so a queued message keeps the fragment alive until it is
     * handled.
     */
    final MyCenterFragment owner;

    MyCenterHandler(MyCenterFragment fragment)
    {
        // The no-argument constructor binds to the looper of the creating thread, which is the one
        // running the fragment's initViews.
        super();
        owner = fragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        // This is the same refresh as MyCenterFragment.onStart(), so keep the two in step. When logged
        // in it fills the account, picture and totals; otherwise it resets to the guest state.
        case 0:
        	if(AppState.userInfo != null &&
    				AppState.userInfo.get("token") != null &&
    				AppState.userInfo.get("token").length() != 0){
    			
    			owner.editorBtnText.setText(owner.getResources().getString(R.string.set_up));
    			owner.membersText.setVisibility(View.VISIBLE);
    			
    			String phoneAccount = AppPreferences.getInstance().getPreferences().getString("phone_account", "");		
    			owner.accountNumText.setText(phoneAccount);
    			
    			String HeadPortrait = AppPreferences.getInstance().getPreferences().getString("HeadPortrait", "");
    			if(HeadPortrait!=null && !HeadPortrait.equals("") && HeadPortrait.length()!=0){

    				byte[] bytes = Base64.decode(HeadPortrait, Base64.DEFAULT);
    				Bitmap headImageMap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    				if(headImageMap != null){
    					owner.headImage.setImageBitmap(headImageMap);
    				}
    				
    			}
    			
    			
    			// isVip is read from the fragment, which sets it only in onCreateView. A changed
    			// "JF" value is not seen here until the view is rebuilt.
    			if(owner.isVip){
    				owner.integralDetailsLayout.setVisibility(View.VISIBLE);
    				owner.loadIntegral();
    			}else{
    				owner.integralDetailsLayout.setVisibility(View.GONE);
    			}
    			
    			owner.goldLayout.setVisibility(View.VISIBLE);
    			owner.loadGold();
    			
    		} else{
    			owner.headImage.setImageDrawable(owner.getResources().getDrawable(R.drawable.head));
    			owner.editorBtnText.setText(owner.getResources().getString(R.string.login));
    			owner.membersText.setVisibility(View.GONE);
    			
    			owner.integralDetailsLayout.setVisibility(View.GONE);
    			owner.goldLayout.setVisibility(View.GONE);
    			
    			owner.accountNumText.setText(owner.getResources().getString(R.string.tourists));
    		}	        	
            break;
        default:
            break;
        }
    }
}
