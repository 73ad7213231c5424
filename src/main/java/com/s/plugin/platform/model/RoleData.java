/*
 * Reads the game's role map into typed fields once, at construction. toInt is shared with
 * PayParams. A null map leaves the fields null, 0 or false.
 */
package com.s.plugin.platform.model;

import java.util.Map;

/** The game's role, read from its map; numbers as int, a missing one is 0, one that isn't a number -1. */
public class RoleData {

	public String roleId;
	public String roleName;
	public int roleLevel;
	public int vipLevel;
	public String serverId;
	public String serverName;
	public int balance;
	public String partyName;
	public boolean isNewRole;

	public RoleData(Map<String, String> info) {
		if (info == null) {
			return;
		}
		roleId = info.get("roleId");
		roleName = info.get("roleName");
		roleLevel = toInt(info.get("roleLevel"));
		vipLevel = toInt(info.get("vipLevel"));
		serverId = info.get("serverId");
		serverName = info.get("serverName");
		balance = toInt(info.get("balance"));
		partyName = info.get("partyName");
		// Only "1" gives true. "0", a missing value, "2", and "yes" (which toInt turns into -1)
		// all give false, so telling bad input from 0 needs the raw map.
		isNewRole = toInt(info.get("isNewRole")) == 1;
	}

	static int toInt(String value) {
		try {
			// Null and "" both give 0. parseInt rejects surrounding spaces, so " 3" gives -1.
			return value == null || value.length() == 0 ? 0 : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
