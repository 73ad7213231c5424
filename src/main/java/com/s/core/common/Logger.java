/*
 * Writes every core message to the Android debug log under the single tag SSDK.
 */
package com.s.core.common;

import android.util.Log;

public final class Logger {

	public static void log(String message) {
		Log.d("SSDK", message);
	}
}
