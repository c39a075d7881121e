/*
 * Opens the fragment's gold-drop popup over the given view when the hint request returns result
 * code 1000. Any other code, and a failure, leave the screen unchanged.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import callback.TaskCallback;
import task.AlipayRequestTask;

class HintRequestCallback implements TaskCallback 
{
    final PanicBuyingFragment owner;
    private final AlipayRequestTask task;
    private final View view;

    HintRequestCallback(PanicBuyingFragment owner, AlipayRequestTask alipayRequestTask, View v)
    {
    	this.owner = owner;
    	task = alipayRequestTask;
    	view = v;
    }

    @Override
    public void onSuccess()
    {
	    if(task.resultCode == 1000)
	    {
	    	owner.showGoldDropPopup(view, true);
	    }
    }

    @Override
    public void onFailure()
    {
    
    }
}
