/*
 * Shows the balance from a finished BalanceTask in MyCenterFragment's integral label and keeps it
 * in the fragment's balance field. A failed task changes nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.store8899.R;

import callback.TaskCallback;
import task.BalanceTask;

class BalanceCallback implements TaskCallback 
{

	final MyCenterFragment owner;
	private final BalanceTask task;

	BalanceCallback(MyCenterFragment fragment, BalanceTask balanceTask) 
	{
		owner = fragment;
		task = balanceTask;
	}

	@Override
	public void onSuccess() 
	{
		// Only the first row's "balance" entry is used. A null or empty list shows 0 and leaves
		// owner.balance as it was.
		if(task.dataList != null && task.dataList.size() != 0) {
			owner.balance = task.dataList.get(0).get("balance");
			
			owner.integralAllText.setText(owner.balance+"\t"+owner.getResources().getString(R.string.the_integral));
			
		} else {
			owner.integralAllText.setText(0+"\t"+owner.getResources().getString(R.string.the_integral));
		}
	}

	@Override
	public void onFailure() {
	}

}
