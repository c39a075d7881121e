/*
 * Static holder for data shared between pages. Other classes set and read the fields directly, so
 * each value lasts until it is overwritten and is null until some page assigns it.
 */
package global;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

import model.DataMap;

/**
 * 全局数据：各页面之间共享的静态数据
 */
public class AppState {
	/** 登录用户信息（含token），未登录时为null */
	public static DataMap<String, String> userInfo;
	/** 当前显示的页面，用于在适配器中跳转 */
	public static Activity activity;
	public static String country;
	public static String picUrl;
	/** 首页服务数据（SERVICE） */
	public static DataMap<String, Object> homeData;
	/** 商品所属店铺信息 */
	public static DataMap<String, String> storeInfo;
	/**
	 * Typed as Object, so a reader must cast it to whatever the writer stored.
	 */
	public static Object pendingData;
	/** 充值记录（MONEYLOG） */
	public static ArrayList<DataMap<String, Object>> rechargeRecords;
	/** 首页商品（INDEX） */
	public static ArrayList<DataMap<String, String>> homeGoods;
	/** 折扣商品（DGLIST） */
	public static ArrayList<DataMap<String, String>> discountGoods;
	/** 积分兑换商品（JLIST） */
	public static ArrayList<DataMap<String, Object>> integralGoods;
	/** 当前商品详情（INFO） */
	public static DataMap<String, Object> currentGoods;
	/** 当前商品图片 */
	public static ArrayList<String> bannerUrls;
	/** 选中的收货地址 */
	public static DataMap<String, String> addressInfo;
	/** 购物车（UCL） */
	public static ArrayList<DataMap<String, String>> cartList;
	/**
	 * These are plain HashMaps rather than DataMap, and like every field here they are null until
	 * assigned.
	 */
	public static HashMap<String, Boolean> checkedStates;
	public static HashMap<String, String> selectedItems;
	/** 采购商品（PEOBUY） */
	public static ArrayList<DataMap<String, String>> goodsList;
	/** 夺宝列表（ONELIST） */
	public static ArrayList<DataMap<String, Object>> panicBuyingList;
	/** 活动列表（ACTIVITY） */
	public static ArrayList<DataMap<String, Object>> eventList;
	/** 订单列表 */
	public static ArrayList<DataMap<String, Object>> orderList;
	/** 附近店铺（AROUND） */
	public static ArrayList<DataMap<String, Object>> stores;
	/**
	 * Stored as strings, so callers must convert them if they need numbers.
	 */
	public static String longitude;
	public static String latitude;
}
