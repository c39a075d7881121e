/*
 * Drives the address screens under Robolectric. One test adds an address, is refused while a field
 * is empty, then edits it and sees one changed row after reload. The other saves two addresses,
 * opens an order preview and swaps to the second address. Helpers start the next screen from the
 * last intent and replay the list screen's return to the foreground.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.mx.store8899.R;

import global.AppState;

/** Addresses: managed from My center, picked for an order. */
public class AddressTest extends ShopTestCase {

	/** Opens the screen the activity started. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each call moves on to the next
		// started screen.
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Comes back to the screen (onStart again) and waits for its address list (UAL). */
	static ListView reload(ActivityController<AddressActivity> list) {
		list.pause().stop().restart().start().resume();
		ListView view = list.get().addressListView;
		// Clearing the adapter first lets waitFor see the adapter set by the new reply; the old
		// adapter would pass the check at once.
		view.setAdapter(null);
		waitFor(() -> view.getAdapter() != null);
		// Lays out the rows so that getChildAt returns them.
		shadowOf(view).populateItems();
		return view;
	}

	@Test
	public void manageAddresses() {
		registerAndLogin();
		ActivityController<AddressActivity> list = Robolectric.buildActivity(AddressActivity.class).setup();
		// The empty view shows once the first list reply holds no addresses.
		waitFor(() -> list.get().emptyView.getVisibility() == View.VISIBLE);

		list.get().findViewById(R.id.add_address).performClick();
		AddressEditActivity edit = next(list.get(), AddressEditActivity.class);
		edit.receiverText.setText("赵六");
		edit.phoneText.setText("13900000002");
		// Receiver and phone alone are refused with a toast, and the editor stays open.
		edit.findViewById(R.id.submit_address).performClick();
		assertEquals(edit.getString(R.string.address_incomplete), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		edit.addressText.setText("广州市天河区2号");
		edit.findViewById(R.id.submit_address).performClick();
		waitFor(edit::isFinishing);

		ListView rows = reload(list);
		assertEquals(1, rows.getAdapter().getCount());
		// Tapping the row opens the editor loaded with that address.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		AddressEditActivity again = next(list.get(), AddressEditActivity.class);
		waitFor(() -> again.receiverText.length() > 0);
		assertEquals("广州市天河区2号", again.addressText.getText().toString());
		// The only saved address is the default one.
		assertTrue(again.defaultCheckBox.isChecked());
		again.addressText.setText("广州市天河区3号");
		again.findViewById(R.id.submit_address).performClick();
		waitFor(again::isFinishing);

		rows = reload(list);
		// Still one row, because saving from the editor changed the address instead of adding one.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("广州市天河区3号", ((TextView) rows.getChildAt(0).findViewById(R.id.address)).getText().toString());
	}

	@Test
	public void pickAddressForOrder() {
		registerAndLogin();
		CheckOrderTest.addAddress("甲");
		CheckOrderTest.addAddress("乙");
		ActivityController<MyCheckOrderActivity> controller = CheckOrderTest.buyNow("1");
		MyCheckOrderActivity order = controller.get();
		// The preview (UOC) shows the default address: the first one saved.
		assertEquals("\t甲", order.nameView.getText().toString());
		order.findViewById(R.id.edit_btn).performClick();
		AddressActivity pick = next(order, AddressActivity.class);
		waitFor(() -> pick.addressAdapter != null);
		ListView rows = pick.addressListView;
		shadowOf(rows).populateItems();
		// The order's current address is ticked in the picker.
		assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.address_check)).isChecked());
		assertFalse(((CheckBox) rows.getChildAt(1).findViewById(R.id.address_check)).isChecked());
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		// Picking a row closes the picker at once, without waiting for a reply.
		assertTrue(pick.isFinishing());

		controller.pause().stop().restart().start().resume();
		assertEquals("\t乙", order.nameView.getText().toString());
		// The pick reaches the order through AppState.addressInfo, which is read when the order
		// screen comes back.
		assertEquals(AppState.addressInfo.get("aid"), order.addressId);
	}
}
