/*
 * Builds the platform's SdkErrors with fixed codes: 2 for init (message prefixed), 4 for login,
 * and 8 for pay (message unchanged).
 */
package com.s.plugin.platform.model;

import com.s.core.model.SdkError;

public final class ErrorMessages {

	public static SdkError initError(String message) {
		return new SdkError(2, "初始化失败: " + message);
	}

	public static SdkError loginError() {
		return new SdkError(4, "登录失败");
	}

	public static SdkError payError(String message) {
		return new SdkError(8, message);
	}
}
