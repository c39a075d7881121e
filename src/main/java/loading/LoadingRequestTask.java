/*
 * RequestTask subclass for registration that only passes its four constructor arguments to the
 * parent.
 */
package loading;

import android.content.Context;
import android.view.ViewGroup;

import task.RequestTask;

/**
 * 注册（UREG）
 */
public class LoadingRequestTask extends RequestTask {
	public LoadingRequestTask(String loadingMsg, Context context, ViewGroup container, String json) {
		super(loadingMsg, context, container, json);
	}
}
