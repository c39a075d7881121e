/*
 * Applies a finished GoldTask to MyCenterFragment only when resultCode is 1000. The "paytype"
 * entry sets the fragment's payType and whether the recharge link shows, and "total" fills the
 * gold label. A failed task changes nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import callback.TaskCallback;
import request.GoldTask;

class GoldCallback implements TaskCallback {

	final MyCenterFragment owner;
	private final GoldTask task;
	
	GoldCallback(MyCenterFragment fragment, GoldTask goldTask){
		owner = fragment;
		task = goldTask;
	}

	@Override
	public void onSuccess() {

		if(task.resultCode == 1000 && task.resultMap != null && !task.resultMap.equals("")){
			
			if(task.resultMap.get("paytype") != null && !task.resultMap.get("paytype").equals("")){
				owner.payType = task.resultMap.get("paytype").toString();
				
				// A payType of "1" hides the recharge link and any other non-empty value shows it.
				// The value is kept either way, so a later recharge tap passes it on.
				if(owner.payType == null || owner.payType.equals("") || 
						owner.payType.length() == 0 || owner.payType.equals("1")){
					owner.rechargeText.setVisibility(View.INVISIBLE);
				}else{
					owner.rechargeText.setVisibility(View.VISIBLE);
				}
			}
			
			
			if(task.resultMap.get("total") != null && !task.resultMap.get("total").equals("")){
				if((Float.parseFloat(task.resultMap.get("total").toString())) >= 0){
					
					// A total such as "12.9" passes the non-negative check and is shown as 12
					// after the cast truncates it. A negative total leaves the label as it was.
					int goldTotal = (int)Float.parseFloat(task.resultMap.get("total").toString());
					
					owner.goldText.setText(String.valueOf(goldTotal));
					
				}
			}
		}
	}

	@Override
	public void onFailure() {
		
	}
	

}
