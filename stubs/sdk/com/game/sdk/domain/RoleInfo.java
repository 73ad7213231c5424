// Stand-in for the channel SDK; see README.
package com.game.sdk.domain;

import java.util.LinkedHashMap;

/** Keeps what it is given, in order, to be shown as text. */
public class RoleInfo extends LinkedHashMap<String, Object> {

	public void setRolelevel_ctime(String value) { put("rolelevel_ctime", value); }
	public void setRolelevel_mtime(String value) { put("rolelevel_mtime", value); }
	public void setParty_name(String value) { put("party_name", value); }
	public void setRole_balence(int value) { put("role_balence", value); }
	public void setRole_id(String value) { put("role_id", value); }
	public void setRole_level(int value) { put("role_level", value); }
	public void setRole_name(String value) { put("role_name", value); }
	public void setRole_vip(int value) { put("role_vip", value); }
	public void setServer_id(String value) { put("server_id", value); }
	public void setServer_name(String value) { put("server_name", value); }
	public void setRole_type(int value) { put("role_type", value); }
}
