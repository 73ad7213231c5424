/*
 * A process-wide singleton that loads the JSON config in init and serves it to the core.
 * getServerUrl and isDebug dereference configJson, so they throw NullPointerException before init.
 * getConfigJson returns null until then.
 */
package com.s.core.common;

import android.content.Context;

import com.s.core.model.CoreConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/** Holds the SDK config read from assets/SResources/config.json; the game calls init before it creates a platform. */
public final class CoreManager {

	private static final CoreManager INSTANCE = new CoreManager();

	private JSONObject configJson;
	private final CoreConfig config = new CoreConfig();

	public static CoreManager getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		try {
			// A missing asset and malformed JSON both become an unchecked IllegalStateException,
			// so init declares no checked exceptions.
			configJson = new JSONObject(HttpUtils.readAll(context.getAssets().open("SResources/config.json")));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("SResources/config.json can't be read", e);
		}
		// optString turns a missing gameId into an empty string, not null.
		config.gameId = configJson.optString("gameId");
	}

	/**
	 * The context is ignored. The live object is returned, so a caller's put (as the tests do with
	 * debug and serverUrl) changes every later read.
	 */
	public JSONObject getConfigJson(Context context) {
		return configJson;
	}

	public CoreConfig getConfig() {
		return config;
	}

	public String getServerUrl() {
		// HttpUtils appends the path with no separator, so the configured URL must end with a
		// slash.
		return configJson.optString("serverUrl");
	}

	public boolean isDebug() {
		return configJson.optBoolean("debug");
	}
}
