/*
 * post builds the URL, runs request on a new thread, and posts deliver back to the main looper, so
 * Reply methods always run on the UI thread. request returns the raw body, or null on any
 * IOException. deliver turns that into one reply: null text gives code -1, a nonzero "code" gives
 * that code and "message", unparsable text gives -1, and code 0 passes "data" on.
 */
package com.s.core.common;

import android.os.Handler;
import android.os.Looper;

import com.s.core.model.SdkError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Talks to the SDK server: a form POST off the UI thread, its JSON reply handed back on the UI thread. */
public final class HttpUtils {

	/** Receives the reply's "data" when its code is 0, else the error. */
	public interface Reply {
		void onData(JSONObject data) throws JSONException;

		void onError(SdkError error);
	}

	public static void post(String path, Map<String, String> params, Reply reply) {
		String url = CoreManager.getInstance().getServerUrl() + path;
		// Bound to the main looper rather than the caller's, so post works from any thread.
		Handler ui = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			// Each call gets its own thread, with no pooling or cancellation.
			String text = request(url, params);
			ui.post(() -> deliver(reply, text));
		}).start();
	}

	private static void deliver(Reply reply, String text) {
		if (text == null) {
			reply.onError(new SdkError(-1, "服务器连接失败"));
			return;
		}
		try {
			JSONObject answer = new JSONObject(text);
			// A reply without "code" counts as 0, which means success.
			int code = answer.optInt("code");
			if (code != 0) {
				reply.onError(new SdkError(code, answer.optString("message")));
			} else {
				// data is null when the reply has no "data" object. A JSONException thrown inside
				// onData is caught below too, so a reply missing a field the receiver requires
				// becomes a -1 error.
				reply.onData(answer.optJSONObject("data"));
			}
		} catch (JSONException e) {
			reply.onError(new SdkError(-1, "服务器回复无法读取: " + text));
		}
	}

	/** The server's answer, or null when it can't be reached. */
	private static String request(String url, Map<String, String> params) {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Null values are never sent. The rest are form-encoded in map order and joined by
				// &, e.g. {a=1, b=x y} gives a=1&b=x+y.
				if (e.getValue() != null) {
					body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// With output enabled, HttpURLConnection sends the request as a POST carrying the body
			// written next.
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			// A status of 400 or above makes getInputStream throw IOException, so such replies are
			// handled like a lost connection.
			return readAll(conn.getInputStream());
		} catch (IOException e) {
			Logger.log(url + ": " + e);
			return null;
		}
	}

	static String readAll(InputStream in) throws IOException {
		// The stream is closed even when reading fails, and the whole body is held in memory.
		try (in) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
