/*
 * A fixed string table built once in the private constructor. Only "buy" is present, so getString
 * gives null for any other name.
 */
package com.s.core.res;

import java.util.HashMap;
import java.util.Map;

/** The core's strings, by name. */
public final class StringResources {

	private static final StringResources INSTANCE = new StringResources();

	private final Map<String, String> strings = new HashMap<String, String>();

	private StringResources() {
		strings.put("buy", "购买");
	}

	public static StringResources getInstance() {
		return INSTANCE;
	}

	public String getString(String name) {
		return strings.get(name);
	}
}
