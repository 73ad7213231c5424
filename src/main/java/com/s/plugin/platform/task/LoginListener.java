/*
 * Receives LoginVerifyTask's outcome, one of the two calls per request.
 */
package com.s.plugin.platform.task;

import com.s.core.model.SdkError;
import com.s.plugin.platform.model.LoginVerify;

public interface LoginListener {

	void notifyInfo(LoginVerify loginVerify);

	void handleSdkError(SdkError error);
}
