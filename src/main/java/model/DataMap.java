/*
 * A HashMap under its own name that adds only a serial version.
 */
package model;

import java.util.HashMap;

/**
 * 接口返回的一条数据（键值对）
 */
public class DataMap<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;
}
