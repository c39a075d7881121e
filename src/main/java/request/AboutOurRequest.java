/*
 * Posts through RequestTask's four-argument constructor, with the default address and no refresh,
 * so the reply lands only in the task's fields.
 */
package request;

import android.content.Context;
import android.view.ViewGroup;

import task.RequestTask;

/**
 * 关于我们（ABOUT）
 */
public class AboutOurRequest extends RequestTask {
	public AboutOurRequest(String loadingMsg, Context context, ViewGroup container, String json) {
		super(loadingMsg, context, container, json);
	}
}
