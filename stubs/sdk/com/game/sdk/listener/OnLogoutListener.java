// Stand-in for the channel SDK; see README.
package com.game.sdk.listener;

public interface OnLogoutListener {

	void logoutSuccess(int code, String msg, String extra);

	void logoutError(int code, String msg, String extra);
}
