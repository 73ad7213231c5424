/*
 * Fire-and-forget reporting: the caller's params plus the event name go to the server's "event"
 * path, and the caller hears nothing back, because onData ignores the reply.
 */
package com.s.core.analytics;

import android.content.Context;

import com.s.core.common.HttpUtils;
import com.s.core.common.Logger;
import com.s.core.model.SdkError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Sends tracked events to the SDK server in the background; a failure is only logged. */
public final class Analytics {

	public static void onEvent(Context context, final String event, Map<String, String> params) {
		// Copying keeps the caller's map unchanged. An "event" key already in params is
		// overwritten by the event name.
		Map<String, String> body = new HashMap<String, String>(params);
		body.put("event", event);
		HttpUtils.post("event", body, new HttpUtils.Reply() {
			@Override
			public void onData(JSONObject data) {
			}

			@Override
			public void onError(SdkError error) {
				Logger.log("event " + event + " not sent: " + error.message);
			}
		});
	}
}
