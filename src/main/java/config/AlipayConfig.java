/*
 * Builds every server URL by appending a path to one base, which is read once from the
 * store.server system property when the class loads.
 */
package config;

/**
 * 服务器地址：都由一个设置（系统属性 store.server）得出，默认为本机
 */
public class AlipayConfig {
	/**
	 * The property value needs its trailing slash, because the paths are appended to it directly.
	 */
	public static final String server = System.getProperty("store.server", "http://127.0.0.1:8899/");
	/** 接口地址 */
	public static final String requestUrl = server + "api";
	/** 支付接口地址 */
	public static final String config = server + "pay";
	public static final String payKey = config;
	/** 商品图文详情页：baseUrl + pid + "/id/" + gid */
	public static final String baseUrl = server + "goods/";
	public static final String convenienceServicesUrl = server + "services";
	public static final String alipayNotifyUrl = server + "notify/alipay";
	public static final String wxpayNotifyUrl = server + "notify/wxpay";
}
