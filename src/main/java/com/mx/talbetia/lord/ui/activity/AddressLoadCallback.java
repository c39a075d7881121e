/*
 * Applies the outcome of an address request to the owning activity's list. On success, result code
 * 1000 builds a new adapter over the response's address list and shows the list. Code 1001 shows
 * the empty view and empties that list in place. Other codes change nothing. On failure, the
 * response's list is handed to an address picker instead.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import app.store.list.AddressListAdapter;
import com.mx.talbetia.lord.common.util.AddressPicker;
import com.mx.store8899.R;
import callback.TaskCallback;
import da.AddressResponse;

class AddressLoadCallback implements TaskCallback 
{
    final AddressActivity activity;
    private final AddressResponse response;

    AddressLoadCallback(AddressActivity activity, AddressResponse addressResponse)
    {
    	this.activity = activity;
    	response = addressResponse;
    }

    @Override
    public void onSuccess()
    {
	    if(response.resultCode == 1000)
	    {
	    	activity.emptyView.setVisibility(View.GONE);
	    	activity.addressListView.setVisibility(View.VISIBLE);
	    	// Mode "0" passes checkedId to the adapter; a null or any other mode uses the plain
	    	// adapter.
	    	if(activity.mode != null && activity.mode.equals("0"))
	    	{
		    	activity.addressAdapter = new AddressListAdapter(activity, response.addressList, activity.checkedId);
				activity.addressListView.setAdapter(activity.addressAdapter);
	    	}
	    	else
	    	{
				activity.addressAdapter = new AddressListAdapter(activity, response.addressList);
				activity.addressListView.setAdapter(activity.addressAdapter);
	    	}
	    }
	    else if(response.resultCode == 1001)
	    {
	    	activity.emptyView.setVisibility(View.VISIBLE);
	    	activity.addressListView.setVisibility(View.GONE);
	    	if (response.addressList != null)
	    	{
				// Removing every element of the list from itself empties it in place. An adapter
				// still bound to this same list object then sees zero rows once it is notified
				// below.
				response.addressList.removeAll(response.addressList);
			}
	    	// The adapter is null when no 1000 result has built one yet, so the notify is skipped
	    	// in that case.
	    	if (activity.addressAdapter != null)
	    	{
				activity.addressAdapter.notifyDataSetChanged();
			}
	    }
    }

    @Override
    public void onFailure()
    {
    	new AddressPicker().show(null, R.id.address_layout, response.addressList, 1);
    }
}
