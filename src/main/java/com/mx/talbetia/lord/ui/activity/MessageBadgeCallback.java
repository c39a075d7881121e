/*
 * Chooses the message box icon on HomeFragment from a MessageListRequest reply. It shows the log2
 * icon when a fetched message id is missing from the ids stored in preferences, and the plain log
 * icon otherwise. Fetched ids are appended to the fragment's messageIds across calls, and
 * hasNewMessage holds the result of the last comparison. A failure or an empty list shows the
 * plain icon.
 */
package com.mx.talbetia.lord.ui.activity;

import callback.TaskCallback;
import task.MessageListRequest;

import com.mx.talbetia.lord.common.util.AppPreferences;
import com.mx.store8899.R;

class MessageBadgeCallback implements TaskCallback {
	final HomeFragment fragment;
	private final MessageListRequest request;

	MessageBadgeCallback(final HomeFragment fragment, final MessageListRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		String[] oldIds;

		if (null != request.messageList && !request.messageList.equals("") && request.messageList.size() != 0) {
			for (int i = 0; i < request.messageList.size(); i++) {
				fragment.messageIds.add(request.messageList.get(i).get("id"));
			}
			String storedIds = AppPreferences.getInstance().getPreferences().getString("OLD_MESID", "");
			String storedCount = AppPreferences.getInstance().getPreferences().getString("OMESID", "");
			if (null != storedCount && !storedCount.equals("")) {
				// OMESID must hold an integer string, or Integer.valueOf throws
				// NumberFormatException. This array is kept only when OLD_MESID is empty, and then
				// holds nulls that match no id.
				oldIds = new String[Integer.valueOf(storedCount)];
				if (null != storedIds && !storedIds.equals("") && storedIds.length() != 0) {
					// The first and last characters are cut off, so "[7, 9]" becomes "7,9," and
					// split gives {"7","9"}, because trailing empty parts are dropped.
					String idText = storedIds.substring(1, storedIds.length() - 1).concat(",").replaceAll(" ", "");

					oldIds = idText.split(",");
				}

				// Scanning back from the last appended id, the first id not in oldIds sets the
				// log2 icon and stops; if every id matches, the plain icon stays.
				for (int n = fragment.messageIds.size() - 1; n >= 0; n--) {
					fragment.hasNewMessage = true;
					for (int m = oldIds.length - 1; m >= 0; m--) {
						if (fragment.messageIds.get(n).equals(oldIds[m])) {
							fragment.hasNewMessage = false;
							break;
						} else {
							fragment.hasNewMessage = true;
						}

					}
					if (fragment.hasNewMessage) {
						fragment.applyIconAndColor(fragment.messageBox, R.drawable.the_message_box_log2, fragment.getResources().getColor(R.color.font_color));
						break;
					} else {
						fragment.applyIconAndColor(fragment.messageBox, R.drawable.the_message_box_log, fragment.getResources().getColor(R.color.font_color));
					}
				}
			} else {
				// With no stored count, the fetched messages count as new.
				fragment.applyIconAndColor(fragment.messageBox, R.drawable.the_message_box_log2, fragment.getResources().getColor(R.color.font_color));
			}
		} else {
			fragment.applyIconAndColor(fragment.messageBox, R.drawable.the_message_box_log, fragment.getResources().getColor(R.color.font_color));
		}

	}

	@Override
	public void onFailure() {
		fragment.applyIconAndColor(fragment.messageBox, R.drawable.the_message_box_log, fragment.getResources().getColor(R.color.font_color));
	}
}
