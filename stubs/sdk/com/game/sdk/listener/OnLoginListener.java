// Stand-in for the channel SDK; see README.
package com.game.sdk.listener;

import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;

public interface OnLoginListener {

	void loginSuccess(LogincallBack callBack);

	void loginError(LoginErrorMsg errorMsg);
}
