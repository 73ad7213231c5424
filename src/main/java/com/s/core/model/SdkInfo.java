/*
 * Keeps the caller's own map, so the caller's later changes show up. toMap returns a fresh copy
 * each time.
 */
package com.s.core.model;

import java.util.HashMap;
import java.util.Map;

/** Information the game passes on to the platform. */
public class SdkInfo {

	private final Map<String, String> info;

	public SdkInfo(Map<String, String> info) {
		this.info = info;
	}

	public Map<String, String> toMap() {
		return new HashMap<String, String>(info);
	}
}
