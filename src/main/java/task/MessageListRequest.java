/*
 * Uses the default address and no refresh. MLIST has no case in applyResult, so rows stay in
 * messageList.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 消息列表（MLIST）
 */
public class MessageListRequest extends RequestTask {
	public MessageListRequest(String loadingMsg, Context context, ViewGroup container, String json) {
		super(loadingMsg, context, container, json);
	}
}
