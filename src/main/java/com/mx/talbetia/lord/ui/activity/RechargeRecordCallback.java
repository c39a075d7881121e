/*
 * Used by IRechargeRecordListActivity for each MONEYLOG request, both refreshes and "DOWN" pages,
 * with the action kept to tell them apart.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import app.store.list.RechargeRecordAdapter;
import com.mx.store8899.R;
import global.AppState;
import callback.TaskCallback;
import task.RechargeRecordTask;

/**
 * Applies a MONEYLOG result (rows in AppState.rechargeRecords) to the list and its paging flags.
 * Every outcome clears isLoading and hides the loading footer.
 */
class RechargeRecordCallback implements TaskCallback
{
	final IRechargeRecordListActivity owner;
	private final RechargeRecordTask task;
	private final String action;

	RechargeRecordCallback(IRechargeRecordListActivity owner, RechargeRecordTask task, String action)
	{
		this.owner = owner;
		this.task = task;
		this.action = action;
	}

	@Override
	public void onSuccess()
	{
		// Ends the pull-to-refresh indicator first, whatever the result.
		owner.refreshView.onRefreshComplete();
		owner.isLoading = false;
		// A failed "DOWN" page keeps the rows shown; otherwise an empty result shows the empty layout.
		boolean empty = task.resultCode == 1000 ? AppState.rechargeRecords.size() == 0 : !action.equals("DOWN");
		owner.noDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
		owner.refreshView.setVisibility(empty ? View.GONE : View.VISIBLE);
		// Any code but 1000 ends paging, so RechargeListScrollListener requests no more pages and
		// the no-more text shows.
		owner.hasMore = task.resultCode == 1000;
		owner.noGoodsText.setVisibility(owner.hasMore ? View.GONE : View.VISIBLE);
		// Built once over the list that later pages append to (a refresh clears it in place).
		if(owner.recordAdapter != null)
		{
			owner.recordAdapter.notifyDataSetChanged();
		}
		else if(task.resultCode == 1000)
		{
			owner.recordAdapter = new RechargeRecordAdapter(owner, AppState.rechargeRecords);
			owner.recordListView.setAdapter(owner.recordAdapter);
		}
		owner.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure()
	{
		Toast.makeText(owner, owner.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		owner.refreshView.onRefreshComplete();
		// A failed request always shows the empty layout and stops paging, even for a "DOWN" page
		// over rows already shown.
		owner.noDataLayout.setVisibility(View.VISIBLE);
		owner.refreshView.setVisibility(View.GONE);
		owner.loadingLayout.setVisibility(View.GONE);
		owner.noGoodsText.setVisibility(View.VISIBLE);
		owner.hasMore = false;
		owner.isLoading = false;
	}
}
