/*
 * The constructor itself sends the request: it posts params to the server's "login" path. On
 * success it builds a LoginVerify from the reply's data for notifyInfo, and every failure goes to
 * handleSdkError. The context is not used.
 */
package com.s.plugin.platform.task;

import android.content.Context;

import com.s.core.common.HttpUtils;
import com.s.core.model.SdkError;
import com.s.plugin.platform.model.LoginUser;
import com.s.plugin.platform.model.LoginVerify;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Checks a channel login with the SDK server; the listener hears the result on the UI thread. */
public class LoginVerifyTask {

	public LoginVerifyTask(Context context, Map<String, String> params, final LoginListener listener) {
		HttpUtils.post("login", params, new HttpUtils.Reply() {
			@Override
			public void onData(JSONObject data) throws JSONException {
				LoginVerify verify = new LoginVerify();
				verify.user = new LoginUser();
				// getString throws when either id is missing. HttpUtils.deliver turns that into a
				// -1 error for handleSdkError, instead of passing on a half-filled user.
				verify.user.userId = data.getString("userId");
				verify.user.platformUserId = data.getString("platformUserId");
				// optInt gives 0 when the server omits the field.
				verify.certificationStatus = data.optInt("certificationStatus");
				listener.notifyInfo(verify);
			}

			@Override
			public void onError(SdkError error) {
				listener.handleSdkError(error);
			}
		});
	}
}
