/*
 * Uses the default address and no refresh. UFL has no case in applyResult, so rows stay in fields
 * such as collectionList.
 */
package request;

import android.content.Context;
import android.view.ViewGroup;

import task.RequestTask;

/**
 * 我的收藏（UFL）
 */
public class CollectionRequestTask extends RequestTask {
	public CollectionRequestTask(String loadingMsg, Context context, ViewGroup container, String json) {
		super(loadingMsg, context, container, json);
	}
}
