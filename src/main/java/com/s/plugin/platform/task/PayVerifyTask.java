/*
 * Posting happens in the constructor: params go to the server's "order" path. A successful reply
 * becomes a PayOrder for dispatchOrder, and any failure goes to reportPayError. The context is not
 * used.
 */
package com.s.plugin.platform.task;

import android.content.Context;

import com.s.core.common.HttpUtils;
import com.s.core.model.SdkError;
import com.s.plugin.platform.model.PayOrder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Asks the SDK server for an order; the listener hears the result on the UI thread. */
public class PayVerifyTask {

	public PayVerifyTask(Context context, Map<String, String> params, final OrderListener listener) {
		HttpUtils.post("order", params, new HttpUtils.Reply() {
			@Override
			public void onData(JSONObject data) throws JSONException {
				PayOrder order = new PayOrder();
				// A reply without orderId throws here and reaches reportPayError as a -1 error.
				order.orderId = data.getString("orderId");
				// optString gives "" when message is absent, so message is never null and
				// hasMessage is then false.
				order.message = data.optString("message");
				order.hasMessage = order.message.length() > 0;
				listener.dispatchOrder(order);
			}

			@Override
			public void onError(SdkError error) {
				listener.reportPayError(error);
			}
		});
	}
}
