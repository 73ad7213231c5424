// Stand-in for the channel SDK; see README.
package com.game.sdk.domain;

public interface SubmitRoleInfoCallBack {

	void submitSuccess();

	void submitFail(String message);
}
