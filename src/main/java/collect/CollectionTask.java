/*
 * Request task that adds nothing to RequestTask, so every behaviour comes from the superclass and
 * its constructor arguments.
 */
package collect;

import android.content.Context;
import android.view.ViewGroup;

import task.RequestTask;

/**
 * 收藏商品（UFA）
 */
public class CollectionTask extends RequestTask {
	public CollectionTask(String loadingMsg, Context context, ViewGroup container, String json) {
		super(loadingMsg, context, container, json);
	}
}
