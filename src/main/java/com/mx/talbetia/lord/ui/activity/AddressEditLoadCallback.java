/*
 * Copies the address loaded by AddressLoadTask into AddressEditActivity's receiver, phone, address
 * and default fields, or shows a toast when the load fails.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store8899.R;

import address.AddressLoadTask;
import callback.TaskCallback;

class AddressEditLoadCallback implements TaskCallback {
	/**
	 * The same task this callback was passed to; its addressData is read once the task finishes.
	 */
	private final AddressLoadTask request;
	final AddressEditActivity owner;

	AddressEditLoadCallback(AddressEditActivity owner, AddressLoadTask request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		// Without address data the form is left unchanged.
		if(request.addressData != null) {
			owner.receiverText.setText(request.addressData.get("receiver"));
			owner.phoneText.setText(request.addressData.get("phone"));
			owner.addressText.setText(request.addressData.get("address"));
			// isdefault must be present when data exists; only "1" checks the box, any other value
			// leaves it as it was.
			if(request.addressData.get("isdefault").equals("1")) owner.defaultCheckBox.setChecked(true);
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(owner, owner.getResources().getString(R.string.failed_get_address), Toast.LENGTH_SHORT).show();
	}
}
