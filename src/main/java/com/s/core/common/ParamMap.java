/*
 * Fluent builder: put chains and skips null values. build returns the live map, so later puts
 * still change a map already handed out.
 */
package com.s.core.common;

import java.util.HashMap;
import java.util.Map;

/** Builds a map, leaving out null values. */
public class ParamMap<K, V> {

	private final Map<K, V> map = new HashMap<K, V>();

	public ParamMap() {
	}

	/**
	 * A null source gives an empty map, and null values in it are dropped just as in put.
	 */
	public ParamMap(Map<K, V> data) {
		if (data != null) {
			for (Map.Entry<K, V> e : data.entrySet()) {
				put(e.getKey(), e.getValue());
			}
		}
	}

	public ParamMap<K, V> put(K key, V value) {
		if (value != null) {
			map.put(key, value);
		}
		return this;
	}

	public Map<K, V> build() {
		return map;
	}
}
