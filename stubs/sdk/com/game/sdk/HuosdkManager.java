// Stand-in for the channel SDK; see README.
package com.game.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

import com.game.sdk.domain.*;
import com.game.sdk.listener.*;

import java.util.UUID;

public final class HuosdkManager {

	private static final String TAG = "HuosdkManager";
	private static final HuosdkManager INSTANCE = new HuosdkManager();

	private Context context;
	private OnLoginListener loginListener;
	private OnLogoutListener logoutListener;

	public static HuosdkManager getInstance() {
		return INSTANCE;
	}

	/** Init succeeds, answered on the UI thread after the call returns. */
	public void initSdk(Context context, final OnInitSdkListener listener) {
		this.context = context;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.initSuccess("1", "ok");
			}
		});
	}

	public void setFloatInitXY(int x, int y) {
	}

	public void addLoginListener(OnLoginListener listener) {
		loginListener = listener;
	}

	public void addLogoutListener(OnLogoutListener listener) {
		logoutListener = listener;
	}

	/** A plain dialog with one account field: empty is a login error, else that account logs in with a fresh token. */
	public void showLogin(boolean relogin) {
		final EditText account = new EditText(context);
		new AlertDialog.Builder(context).setTitle("登录").setView(account)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LogincallBack user = new LogincallBack();
						user.mem_id = account.getText().toString().trim();
						user.user_token = UUID.randomUUID().toString();
						if (user.mem_id.length() == 0) {
							loginListener.loginError(new LoginErrorMsg());
						} else {
							loginListener.loginSuccess(user);
						}
					}
				}).show();
	}

	public void switchAccount() {
		showLogin(true);
	}

	/** Logs what it was asked to charge; nothing is paid. */
	public void showPay(CustomPayParam payParam, OnPaymentListener listener) {
		Log.i(TAG, "showPay " + payParam + ": unpaid");
		listener.paymentError(new PaymentErrorMsg());
	}

	public void setRoleInfo(RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
		Log.i(TAG, "setRoleInfo " + roleInfo);
		callBack.submitSuccess();
	}

	public void recycle() {
		Log.i(TAG, "recycle");
		context = null;
		loginListener = null;
		logoutListener = null;
	}

	/** Plays the SDK menu's logout with its code (1, 2 or 3). */
	public void logout(int code) {
		logoutListener.logoutSuccess(code, "", "");
	}
}
