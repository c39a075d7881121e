/*
 * Applies the result of a goods-list request to the panic-buying fragment. Both success and
 * failure end the pull-to-refresh and clear isLoading so a new request may start. Code 1000 shows
 * either the list or the no-data layout, depending on the shared list's size, and re-enables
 * paging. Any other code, and a failure, set hasMore to false and show the no-goods text, which
 * stops scroll paging.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store8899.R;
import global.AppState;
import callback.TaskCallback;
import cz.ListRequestTask;
import app.store.list.PanicBuyingAdapter;

class ListRequestCallback implements TaskCallback 
{
    final PanicBuyingFragment owner;
    private final ListRequestTask task;
    private final String action;

    ListRequestCallback(PanicBuyingFragment owner, ListRequestTask listRequestTask, String action)
    {
    	this.owner = owner;
    	task = listRequestTask;
    	this.action = action;
    }

    @Override
    public void onSuccess()
    {
    	owner.pullToRefreshView.onRefreshComplete();
    	
    	owner.isLoading = false;
    	
	    if(task.resultCode == 1000)
	    {
	    	// size() is called without a null check, so this branch relies on
	    	// AppState.panicBuyingList having been set by the time onSuccess runs.
	    	if (AppState.panicBuyingList.size() == 0) 
	    	{
	    		owner.noDataLayout.setVisibility(View.VISIBLE);
	    		owner.pullToRefreshView.setVisibility(View.GONE);
	    	}
	    	else
	    	{
	    		owner.noDataLayout.setVisibility(View.GONE);
				owner.pullToRefreshView.setVisibility(View.VISIBLE);
	    	}
	    	
	    	owner.hasMore = true;
	    	owner.noGoodsText.setVisibility(View.GONE);
	    	// The adapter is created once over the shared list, and later results only notify it.
	    	// onStart and onCreateView reset goodsAdapter to null so that the next load builds a
	    	// fresh one.
	    	if(owner.goodsAdapter == null)
	    	{
	    		owner.goodsAdapter = new PanicBuyingAdapter(owner.context, AppState.panicBuyingList);
	    		owner.goodsListView.setAdapter(owner.goodsAdapter);
	    	}
	    	else
	    	{
	    		owner.goodsAdapter.notifyDataSetChanged();
	    	}
	    }
	    else
	    {
	    	// A non-1000 reply to a "DOWN" (next page) request keeps the rows already loaded
	    	// visible. A first or refresh load, whose action is empty, switches to the no-data
	    	// layout instead.
	    	if (action.equals("DOWN")) 
	    	{
	    		owner.noDataLayout.setVisibility(View.GONE);
	    		owner.pullToRefreshView.setVisibility(View.VISIBLE);
			}
	    	else
	    	{
	    		owner.noDataLayout.setVisibility(View.VISIBLE);
	    		owner.pullToRefreshView.setVisibility(View.GONE);
	    	}
	    	
	    	owner.hasMore = false;
	    	owner.noGoodsText.setVisibility(View.VISIBLE);
	    }
	    
	    owner.loadingLayout.setVisibility(View.GONE);
    }
    
    @Override
    public void onFailure()
    {
    	Toast.makeText(owner.context, owner.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    	owner.pullToRefreshView.onRefreshComplete();
    	owner.noDataLayout.setVisibility(View.VISIBLE);
		owner.pullToRefreshView.setVisibility(View.GONE);
    	owner.loadingLayout.setVisibility(View.GONE);
    	owner.noGoodsText.setVisibility(View.VISIBLE);
    	owner.hasMore = false;
    	owner.isLoading = false;
    }
}
