/*
 * A Gson TypeToken subclass whose generic superclass captures the map-of-lists type, so Gson can
 * parse the local ad list into DataMap rows.
 */
package com.mx.talbetia.lord.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import model.DataMap;

/**
 * 本地广告列表（guang_gao）的解析类型：{"result":[{"iurl":..,"link":..}]}
 */
class AdListParser extends TypeToken<HashMap<String, ArrayList<DataMap<String, Object>>>> {
	final HomeActivity activity;

	AdListParser(HomeActivity activity) {
		this.activity = activity;
	}
}
