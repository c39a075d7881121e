/*
 * Posts one JSON body off the main thread and publishes the reply in the task's public fields, and
 * for list and session requests also in AppState. onPreExecute may show a blocking dialog.
 * doInBackground sends the body and turns the reply into DataMap, ArrayList and String values.
 * onPostExecute closes the dialog, runs applyResult and then calls every TaskCallback passed to
 * execute. onSuccess means the exchange and parsing worked, even when the reply code is not 1000;
 * onFailure covers everything else.
 */
package task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import callback.TaskCallback;
import config.AlipayConfig;
import global.AppState;
import global.UserInfo;
import model.DataMap;

/**
 * 网络请求任务：把请求的JSON提交到服务器，解析返回结果后在主线程回调。
 * 返回格式为 {"code":1000,"msg":"","result":对象或数组}。
 */
@SuppressWarnings("unchecked")
public class RequestTask extends AsyncTask<TaskCallback, Void, Boolean> {
	private final String loadingMsg;
	private final Context context;
	private final String json;
	/** 为true时（下拉刷新、新的查询）先清空该请求对应的全局列表 */
	private final boolean refresh;
	private final String url;
	/**
	 * Taken from execute's arguments, and every callback receives the same outcome.
	 */
	private TaskCallback[] callbacks;
	private ProgressDialog loadingDialog;
	private int replyCode;
	private DataMap<String, Object> reply;
	private Object result;

	/**
	 * resultCode and code always hold the same value. After a failed request applyResult never
	 * runs, so both stay 0 and the other public fields stay null.
	 */
	public int resultCode;
	public int code;
	public String message;
	/**
	 * The map fields from resultMap to addressData all share one reply object, and the list fields
	 * from dataList to contentList all share one reply array. The casts are unchecked, so read the
	 * view that matches the request.
	 */
	public DataMap<String, Object> resultMap;
	public DataMap<String, Object> data;
	public DataMap<String, String> info;
	public DataMap<String, String> addressData;
	public ArrayList<DataMap<String, String>> dataList;
	public ArrayList<DataMap<String, String>> messageList;
	public ArrayList<DataMap<String, String>> addressList;
	public ArrayList<DataMap<String, Object>> collectionList;
	public ArrayList<DataMap<String, Object>> recommendList;
	public ArrayList<DataMap<String, Object>> hotList;
	public ArrayList<DataMap<String, Object>> likeList;
	public ArrayList<String> contentList;
	public String orderId;
	public String orderCode;
	public String payMoney;
	public String freight;
	/** 不为null时，列表请求的行放进这个列表（页面自己的列表），不放进该请求对应的全局列表 */
	public ArrayList<DataMap<String, Object>> ownList;

	public RequestTask(String loadingMsg, Context context, ViewGroup container, String json, boolean refresh, String url) {
		this.loadingMsg = loadingMsg;
		this.context = context;
		this.json = json;
		this.refresh = refresh;
		// A null url falls back to AlipayConfig.requestUrl, which is the address every constructor
		// without a url posts to.
		this.url = url != null ? url : AlipayConfig.requestUrl;
	}

	public RequestTask(String loadingMsg, Context context, ViewGroup container, String json) {
		this(loadingMsg, context, container, json, false, null);
	}

	public RequestTask(String loadingMsg, Context context, ViewGroup container, String json, boolean refresh) {
		this(loadingMsg, context, container, json, refresh, null);
	}

	public RequestTask(String loadingMsg, Context context, ViewGroup container, String json, String url) {
		this(loadingMsg, context, container, json, false, url);
	}

	public RequestTask(String loadingMsg, Context context, String json) {
		this(loadingMsg, context, null, json, false, null);
	}

	@Override
	protected void onPreExecute() {
		// 有提示语时在页面上显示等待对话框
		if (loadingMsg != null && loadingMsg.length() != 0) {
			// The dialog is indeterminate and not cancelable, so the page stays blocked until
			// onPostExecute dismisses it.
			loadingDialog = ProgressDialog.show(context, null, loadingMsg, true, false);
		}
	}

	/**
	 * Returns false on any exception, a status other than 200, a reply that is not a JSON object,
	 * or a code that is not an integer. For example, a reply without a code gives
	 * String.valueOf(null), the text "null", which parseInt rejects.
	 */
	@Override
	protected Boolean doInBackground(TaskCallback... callbacks) {
		this.callbacks = callbacks;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The whole body is collected before decoding, so a UTF-8 character split across two
			// 4096-byte reads still decodes correctly.
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			reply = (DataMap<String, Object>) convert(JsonParser.parseString(bytes.toString("UTF-8")));
			replyCode = Integer.parseInt(String.valueOf(reply.get("code")));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** JSON转为DataMap、ArrayList和字符串 */
	private static Object convert(JsonElement element) {
		// Converts recursively: objects become DataMap, arrays become ArrayList, and JSON null
		// becomes null. Every other primitive becomes its text, so a code of 1000 arrives as
		// "1000" and true arrives as "true".
		if (element.isJsonObject()) {
			DataMap<String, Object> map = new DataMap<String, Object>();
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				map.put(entry.getKey(), convert(entry.getValue()));
			}
			return map;
		}
		if (element.isJsonArray()) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (JsonElement item : element.getAsJsonArray()) {
				list.add(convert(item));
			}
			return list;
		}
		return element.isJsonNull() ? null : element.getAsString();
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (ok) {
			// applyResult runs before the callbacks, so they find the fields and AppState already
			// set.
			applyResult();
		}
		for (TaskCallback callback : callbacks) {
			if (ok) {
				callback.onSuccess();
			} else {
				callback.onFailure();
			}
		}
	}

	/** 把返回结果放到任务的字段和该请求对应的全局数据中（主线程） */
	private void applyResult() {
		resultCode = code = replyCode;
		message = (String) reply.get("msg");
		result = reply.get("result");
		if (result instanceof DataMap) {
			resultMap = data = (DataMap<String, Object>) result;
			info = addressData = (DataMap<String, String>) result;
			recommendList = (ArrayList<DataMap<String, Object>>) data.get("recommendList");
			hotList = (ArrayList<DataMap<String, Object>>) data.get("hotList");
			likeList = (ArrayList<DataMap<String, Object>>) data.get("likeList");
			orderId = (String) data.get("orderId");
			orderCode = (String) data.get("orderCode");
			payMoney = (String) data.get("payMoney");
			freight = (String) data.get("freight");
		} else if (result instanceof ArrayList) {
			dataList = messageList = addressList = (ArrayList<DataMap<String, String>>) result;
			collectionList = (ArrayList<DataMap<String, Object>>) result;
			contentList = (ArrayList<String>) result;
		}
		// When ownList is set, only that list is filled and AppState is left untouched, even for
		// ULOGIN, SERVICE or INFO.
		if (ownList != null) {
			fill(ownList);
			return;
		}
		// The request name is read back from the posted JSON, which must be an object with a
		// string request field. Names without a case change no global state.
		JsonObject request = JsonParser.parseString(json).getAsJsonObject();
		switch (request.get("request").getAsString()) {
		case "INDEX":
			// fill may create the list, so its return value is stored back, and from then on the
			// same list object is kept.
			AppState.homeGoods = fill(AppState.homeGoods);
			break;
		case "PEOBUY":
			AppState.goodsList = fill(AppState.goodsList);
			break;
		case "DGLIST":
			AppState.discountGoods = fill(AppState.discountGoods);
			break;
		case "JLIST":
			AppState.integralGoods = fill(AppState.integralGoods);
			break;
		case "ACTIVITY":
			AppState.eventList = fill(AppState.eventList);
			break;
		case "AROUND":
			AppState.stores = fill(AppState.stores);
			break;
		case "ONELIST":
			AppState.panicBuyingList = fill(AppState.panicBuyingList);
			break;
		case "MONEYLOG":
			AppState.rechargeRecords = fill(AppState.rechargeRecords);
			break;
		case "UCL":
			AppState.cartList = fill(AppState.cartList);
			break;
		case "UOL":
			AppState.orderList = fill(AppState.orderList);
			break;
		case "ULOGIN":
			// Session data changes only on code 1000.
			if (resultCode == 1000) {
				AppState.userInfo = info;
				UserInfo.userId = info.get("uid");
			}
			break;
		case "SERVICE":
			if (resultCode == 1000) {
				AppState.homeData = data;
				AppState.storeInfo = info;
			}
			break;
		case "INFO":
			if (resultCode == 1000) {
				AppState.currentGoods = data;
				AppState.bannerUrls = (ArrayList<String>) data.get("pictures");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 全局列表只创建一次（适配器始终持有同一个列表）：为空时创建，刷新时清空，之后追加本页数据。
	 */
	private <T> ArrayList<T> fill(ArrayList<T> list) {
		// Example: a first page of 10 rows into a null list gives a new list of 10. The next page
		// without refresh appends 2, for 12. A refresh clears those 12 and adds 10 again. The
		// clear comes before the code check, so a refresh answered with a code other than 1000
		// leaves the list empty.
		if (list == null) {
			list = new ArrayList<T>();
		} else if (refresh) {
			list.clear();
		}
		if (resultCode == 1000 && result instanceof ArrayList) {
			list.addAll((ArrayList<T>) result);
		}
		return list;
	}
}
