/*
 * Two static fields shared across the app: userId starts as an empty string and appInForeground
 * starts false.
 */
package global;

/**
 * 用户标识：请求时上传的uid，以及应用是否在前台
 */
public class UserInfo {
	public static String userId = "";
	public static boolean appInForeground;
}
