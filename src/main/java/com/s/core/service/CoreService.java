/*
 * Singleton that keeps an application context from init and logs a start message. Calling start
 * before init throws NullPointerException, because context is still null.
 */
package com.s.core.service;

import android.content.Context;

import com.s.core.common.Logger;

/** The core's background service for the attached game. */
public final class CoreService {

	private static final CoreService INSTANCE = new CoreService();

	private Context context;

	public static CoreService getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// The application context is kept instead of the one passed in, so an Activity passed here
		// is not held.
		this.context = context.getApplicationContext();
	}

	public void start() {
		Logger.log("CoreService started for " + context.getPackageName());
	}
}
