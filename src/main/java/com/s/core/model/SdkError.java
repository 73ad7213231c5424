/*
 * An error's code and message. toMap renders the code as a decimal string (-1 becomes "-1"), so
 * the game receives both values as strings.
 */
package com.s.core.model;

import java.util.HashMap;
import java.util.Map;

public class SdkError {

	public final int code;
	public final String message;

	public SdkError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("code", code + "");
		map.put("message", message);
		return map;
	}
}
