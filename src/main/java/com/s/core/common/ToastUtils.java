/*
 * Shows a short toast or a dialog whose one button only closes it. Both must be called on the UI
 * thread.
 */
package com.s.core.common;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showAlert(Context context, String message) {
		// A null listener means the button just dismisses the dialog.
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
	}
}
