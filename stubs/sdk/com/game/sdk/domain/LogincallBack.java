// Stand-in for the channel SDK (sign-in and billing are not rebuilt); see README.
package com.game.sdk.domain;

public class LogincallBack {

	public String mem_id;
	public String user_token;
}
