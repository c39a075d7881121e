/*
 * Fills the about screen when its request succeeds. With result code 1000 and a non-empty list,
 * the first entry becomes the headline and the remaining entries, joined by line breaks, become
 * the linkified detail text. A failure changes nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import android.text.util.Linkify;

import callback.TaskCallback;
import request.AboutOurRequest;

class AboutOurCallback implements TaskCallback {
	
	private final AboutOurRequest request;
	final AboutOurActivity activity;

	AboutOurCallback(AboutOurActivity activity, AboutOurRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		activity.contentList = request.contentList;
		if(request.resultCode == 1000 && !(activity.contentList == null || activity.contentList.size()==0)){
			activity.headlineText.setText(activity.contentList.get(0));

			// remaining lines joined with line breaks
			if(activity.contentList.size() >= 2){
				StringBuffer sb = new StringBuffer();
				String separator = "\n";
				for (int i = 1; i < activity.contentList.size(); i++) {
					// The last entry gets no trailing break. With three entries, the detail reads
					// entry one, a line break, then entry two.
					if(i == activity.contentList.size() - 1){
						separator="";
					}
					sb.append(activity.contentList.get(i)+separator);
				}

				activity.detailText.setText(sb);
				Linkify.addLinks(activity.detailText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
			}
		}
	}

	@Override
	public void onFailure() {
	}
}
