// Stand-in for the channel SDK; see README.
package com.game.sdk.listener;

public interface OnInitSdkListener {

	void initSuccess(String code, String msg);

	void initError(String code, String msg);
}
