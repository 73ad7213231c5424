/*
 * Reads the game's pay map into typed fields once, at construction, using RoleData.toInt for
 * numbers. A null map leaves every field null or 0.
 */
package com.s.plugin.platform.model;

import static com.s.plugin.platform.model.RoleData.toInt;

import java.util.Map;

/** The game's pay request, read from its map; numbers as int, a missing one is 0, one that isn't a number -1. */
public class PayParams {

	public int productPrice;
	public int productCount;
	public String productId;
	public String productName;
	public String productDesc;
	public int coinRate;
	public String currencyName;
	public String serverId;
	public String extInfo;
	public int payType;

	public PayParams(Map<String, String> info) {
		if (info == null) {
			return;
		}
		// "6" gives 6, a missing value gives 0, and "6.5" gives -1, as does "3000000000", which is
		// past int range. A missing payType and "0" therefore look alike.
		productPrice = toInt(info.get("productPrice"));
		productCount = toInt(info.get("productCount"));
		productId = info.get("productId");
		productName = info.get("productName");
		productDesc = info.get("productDesc");
		coinRate = toInt(info.get("coinRate"));
		currencyName = info.get("currencyName");
		serverId = info.get("serverId");
		extInfo = info.get("extInfo");
		payType = toInt(info.get("payType"));
	}
}
