package callback;

/**
 * 网络请求任务的回调，在主线程中执行
 */
public interface TaskCallback {
	/** 请求完成并解析了返回数据（结果码由调用者判断） */
	void onSuccess();

	/** 网络或解析失败 */
	void onFailure();
}
