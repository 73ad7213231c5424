// Stand-in for the channel SDK; see README.
package com.game.sdk.domain;

import java.util.LinkedHashMap;

/** Keeps what it is given, in order, to be shown as text. */
public class CustomPayParam extends LinkedHashMap<String, Object> {

	public void setCp_order_id(String value) { put("cp_order_id", value); }
	public void setProduct_price(int value) { put("product_price", value); }
	public void setProduct_count(int value) { put("product_count", value); }
	public void setProduct_id(String value) { put("product_id", value); }
	public void setProduct_name(String value) { put("product_name", value); }
	public void setProduct_desc(String value) { put("product_desc", value); }
	public void setExchange_rate(int value) { put("exchange_rate", value); }
	public void setCurrency_name(String value) { put("currency_name", value); }
	public void setExt(String value) { put("ext", value); }
	public void setRoleinfo(RoleInfo value) { put("roleinfo", value); }
}
