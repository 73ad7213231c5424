/*
 * The checked user's two ids. toMap puts them under userId and platformUserId, and includes null
 * values.
 */
package com.s.plugin.platform.model;

import java.util.HashMap;
import java.util.Map;

public class LoginUser {

	public String userId;
	public String platformUserId;

	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("platformUserId", platformUserId);
		return map;
	}
}
