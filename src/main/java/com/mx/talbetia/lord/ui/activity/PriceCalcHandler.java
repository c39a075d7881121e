/*
 * Recalculates the order when an item's quantity changes. A message with what 1 carries count and
 * position strings, and the new count is written into selectedGoods. The handler then rebuilds
 * goodsList with gid, count and pid strings per item while summing price, integral and balance
 * totals. These go into the activity's totals before previewOrder is called, and any exception is
 * caught and printed, skipping the steps after it.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/** 商品数目更新回调 */
class PriceCalcHandler extends Handler {
    final MyCheckOrderActivity activity;

    PriceCalcHandler(MyCheckOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        // Only what 1 is handled after the base call; other messages are ignored.
        super.handleMessage(msg);
        try {
            switch (msg.what) {
            case 1:
                Bundle bundle = msg.getData();
                // Integer.valueOf throws NumberFormatException for a null or non-numeric string,
                // which the catch absorbs before any state changes.
                int countInt = Integer.valueOf(bundle.getString("count"));
                int positionInt = Integer.valueOf(bundle.getString("position"));
                // The count is stored as an Integer, so later reads go through String.valueOf
                // before parsing.
                activity.selectedGoods.get(positionInt).put("count", countInt); // 数目
                // goodsList is replaced, not appended to, so after a full run it holds one entry
                // per selected item.
                activity.goodsList = new ArrayList<HashMap<String, String>>();
                int localIntegralSum = 0;
                int localBalanceSum = 0;
                float localPriceSum = 0F;
                for (int i = 0; i < activity.selectedGoods.size(); i++) {
                    HashMap<String, String> itemMap = new HashMap<String, String>();
                    if (activity.selectedGoods != null && activity.selectedGoods.get(i) != null && !activity.selectedGoods.get(i).get("gid").equals("")) {
                        itemMap.put("gid", String.valueOf(activity.selectedGoods.get(i).get("gid")));
                    } else {
                        itemMap.put("gid", "");
                    }
                    if (activity.selectedGoods != null && activity.selectedGoods.get(i) != null && !activity.selectedGoods.get(i).get("count").equals("")) {
                        itemMap.put("count", String.valueOf(activity.selectedGoods.get(i).get("count")));
                    } else {
                        itemMap.put("count", "");
                    }
                    if (activity.selectedGoods != null && activity.selectedGoods.get(i) != null && activity.selectedGoods.get(i).get("pid") != null && !activity.selectedGoods.get(i).get("pid").equals("")) {
                        itemMap.put("pid", String.valueOf(activity.selectedGoods.get(i).get("pid")));
                    } else {
                        // An item without a pid is sent with an empty pid.
                        itemMap.put("pid", "");
                    }
                    activity.goodsList.add(itemMap);
                    // Parsing through Float accepts "2.0" and truncates toward zero, e.g. 2.7
                    // becomes 2.
                    int itemCount = (int) Float.parseFloat(String.valueOf(activity.selectedGoods.get(i).get("count")));
                    float everyPrice = 0F;
                    int everyIntegral = 0;
                    int everyBalance = 0;
                    // Items with jifen 0 are priced in money, using dprice when non-zero, else
                    // price, else 0. Their balance times the count goes to the integral total.
                    if (activity.selectedGoods != null && activity.selectedGoods.get(i).get("jifen") != null
                            && !activity.selectedGoods.get(i).get("jifen").equals("") && (Float.parseFloat(activity.selectedGoods.get(i).get("jifen").toString()) == 0)) {
                        if (activity.selectedGoods != null && activity.selectedGoods.get(i) != null && activity.selectedGoods.get(i).get("dprice") != null
                                && !activity.selectedGoods.get(i).get("dprice").equals("") && Float.valueOf(activity.selectedGoods.get(i).get("dprice").toString()) != 0) {
                            // Example: count 3 with dprice 9.5 gives 28.5.
                            everyPrice = itemCount * Float.valueOf(activity.selectedGoods.get(i).get("dprice").toString());
                        } else {
                            if (activity.selectedGoods != null && activity.selectedGoods.get(i) != null && activity.selectedGoods.get(i).get("price") != null && !activity.selectedGoods.get(i).get("price").equals("")
                                    && Float.valueOf(activity.selectedGoods.get(i).get("price").toString()) != 0) {
                                everyPrice = itemCount * Float.valueOf(activity.selectedGoods.get(i).get("price").toString());
                            } else {
                                everyPrice = 0;
                            }
                        }
                        if (activity.selectedGoods != null && activity.selectedGoods.get(i) != null && activity.selectedGoods.get(i).get("balance") != null
                                && !activity.selectedGoods.get(i).get("balance").equals("") && Float.valueOf(activity.selectedGoods.get(i).get("balance").toString()) != 0) {
                            // The product is truncated to int, e.g. balance 1.5 times count 3
                            // gives 4.
                            everyIntegral = (int) (Float.parseFloat(activity.selectedGoods.get(i).get("balance").toString()) * itemCount);
                        } else {
                            everyIntegral = 0;
                        }
                    }
                    else if (activity.selectedGoods != null && activity.selectedGoods.get(i).get("jifen") != null && !activity.selectedGoods.get(i).get("jifen").equals("")
                            && Float.parseFloat(activity.selectedGoods.get(i).get("jifen").toString()) == 1) {
                        // Items with jifen 1 add balance times count to the balance total and
                        // price times count to the money total; dprice is not consulted here.
                        if (activity.selectedGoods != null && activity.selectedGoods.get(i) != null && activity.selectedGoods.get(i).get("balance") != null
                                && !activity.selectedGoods.get(i).get("balance").equals("") && Float.valueOf(activity.selectedGoods.get(i).get("balance").toString()) != 0) {
                            everyBalance = (int) (Float.valueOf(activity.selectedGoods.get(i).get("balance").toString()) * itemCount);
                        } else {
                            everyBalance = 0;
                        }
                        if (activity.selectedGoods != null && activity.selectedGoods.get(i) != null && activity.selectedGoods.get(i).get("price") != null && !activity.selectedGoods.get(i).get("price").equals("")
                                && Float.valueOf(activity.selectedGoods.get(i).get("price").toString()) != 0) {
                            everyPrice = Float.valueOf(activity.selectedGoods.get(i).get("price").toString()) * itemCount;
                        } else {
                            everyPrice = 0;
                        }
                    }
                    // An item whose jifen is missing, empty or neither 0 nor 1 adds zero to all
                    // three totals.
                    localPriceSum += everyPrice;
                    localIntegralSum += everyIntegral;
                    localBalanceSum += everyBalance;
                }
                // 更新修改后的总价
                activity.totalPrice = localPriceSum;
                // OrderPreviewCallback shows totalIntegral and totalBalance in the integral and
                // cost views.
                activity.totalIntegral = localIntegralSum;
                activity.totalBalance = localBalanceSum;
                // previewOrder receives only the gid, count and pid strings; the totals stay on
                // the activity fields set above.
                activity.previewOrder(activity.goodsList);// 预览订单
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
