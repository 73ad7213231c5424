/*
 * Connects the shared platform base to one channel SDK through its singleton manager. initSdk2
 * starts the SDK once on the UI thread and registers init, login and logout listeners. Those
 * listeners pass results back into base-class methods: onSdkInitSuccess or onSdkInitError,
 * startLoginVerify, resetAccount and doLogin. doLogin either starts initialization or opens the
 * SDK login screen, and the base class re-enters it after init when loginRequested is set. Payment
 * and role reporting copy the base class's payParams and roleData into SDK objects, so setRoleInfo
 * and doPay must have filled them first.
 */
package com.s.plugin.platform;

import android.util.Log;

import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;
import com.s.plugin.platform.base.PlatformBase;
import com.s.plugin.platform.model.ErrorMessages;
import com.s.plugin.platform.model.PayOrder;

import java.util.HashMap;
import java.util.Map;

public final class SPlatformWrapper extends PlatformBase {
	
	@Override
	public String getChannelCode() {
		return "zaoyx";
	}

	@Override
	public String getPlatformSDKVersion() {
		return "1.0.0";
	}

	@Override
	protected void initSdk2() {
		// initStarted is set before the Runnable is posted, so calls from both onSdkAttach and
		// doLogin queue only one SDK initialization.
		if (initStarted) {
			return;
		}
		initStarted = true;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HuosdkManager.getInstance().initSdk(getActivity(), new OnInitSdkListener(){
					@Override
					public void initSuccess(String code,String msg) {
						Log.d("SYSDK","初始化成功");
						// The base marks init as succeeded and, if a login was requested
						// meanwhile, calls doLogin again, which now takes the branch that opens
						// the login screen.
						onSdkInitSuccess();
					}
					@Override
					public void initError(String code,String msg) {
						Log.d("SYSDK","初始化失败："+msg);
						onSdkInitError(ErrorMessages.initError(msg));
					}
				});
				HuosdkManager.getInstance().setFloatInitXY(20,20);
				HuosdkManager.getInstance().addLoginListener(new OnLoginListener() {
					@Override
					public void loginSuccess(LogincallBack callBack) {
						// The SDK's member id and token are not reported to the game directly;
						// startLoginVerify checks them with the server first, and the user only
						// appears through notifyInfo.
						Map<String,String> params = new HashMap<String, String>();
						params.put("memId",callBack.mem_id);
						params.put("token",callBack.user_token);
						startLoginVerify(params);
					}

					@Override
					public void loginError(LoginErrorMsg loginErrorMsg) {
						notifyLoginError(ErrorMessages.loginError());
					}
				});
				HuosdkManager.getInstance().addLogoutListener(new OnLogoutListener() {
					@Override
					public void logoutSuccess(int code, String msg, String extra) {
						// Code 1 clears the account and starts a new login at once, code 2 only
						// clears the account, and code 3 reopens the SDK login screen without
						// clearing anything.
						if (code == 1) {
							resetAccount();
							doLogin();
						}
						if (code == 2) {
							resetAccount();
						}
						if (code == 3) {
							HuosdkManager.getInstance().showLogin(true);
						}
					}

					@Override
					public void logoutError(int code, String msg, String extra) {

					}
				});
			}
		});
	}

	@Override
	public void doLogin() {
		super.doLogin();
		// The flag is set before the init check so that onSdkInitSuccess can resume this login
		// once initialization finishes.
		loginRequested = true;
		if (!sdkInitSucceeded) {
			initSdk2();
		} else {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					HuosdkManager.getInstance().showLogin(false);
				}
			});
		}
	}

	@Override
	public void doAccountSwitch() {
		super.doAccountSwitch();
		HuosdkManager.getInstance().switchAccount();
		// resetAccount clears all login, role and pay state in the base and dispatches action 5 to
		// the game.
		resetAccount();
	}

	@Override
	protected void startPay(final PayOrder order) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CustomPayParam payParam = new CustomPayParam();
				// The server order id goes into both the order id and the ext field; the product
				// fields were validated and defaulted by doPay before PayVerifyTask produced this
				// order.
				payParam.setCp_order_id(order.orderId);
				payParam.setProduct_price(payParams.productPrice);
				payParam.setProduct_count(payParams.productCount);
				payParam.setProduct_id(payParams.productId);
				payParam.setProduct_name(payParams.productName);
				payParam.setProduct_desc(payParams.productDesc);
				payParam.setExchange_rate(payParams.coinRate);
				payParam.setCurrency_name(payParams.currencyName);
				payParam.setExt(order.orderId);
				payParam.setRoleinfo(buildRoleInfo());
				HuosdkManager.getInstance().showPay(payParam, new OnPaymentListener() {
					@Override
					public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {

					}

					@Override
					public void paymentError(PaymentErrorMsg paymentErrorMsg) {

					}
				});
			}
		});
	}

	@Override
	public void doExit() {
		super.doExit();
		notifyExit();
	}

	@Override
	protected void onAdultVerified() {
		// Sends result 2, the same value doAntiAddictionQuery sends for any other certification
		// status.
		notifyAntiAddiction(2);
	}

	@Override
	public void setRoleInfo(Map<String, String> info) {
		// The base call rebuilds roleData from info first; buildRoleInfo below reads it, so this
		// call must stay first.
		super.setRoleInfo(info);
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HuosdkManager.getInstance().setRoleInfo(buildRoleInfo(), new SubmitRoleInfoCallBack() {
					@Override
					public void submitSuccess() {

					}

					@Override
					public void submitFail(String message) {

					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HuosdkManager.getInstance().recycle();
	}

	private RoleInfo buildRoleInfo() {
		RoleInfo roleInfo = new RoleInfo();
		// Both times are the current time in whole seconds, e.g. 12345678 ms becomes "12345".
		roleInfo.setRolelevel_ctime((System.currentTimeMillis()/1000) + "");
		roleInfo.setRolelevel_mtime((System.currentTimeMillis()/1000) + "");
		// Only the party name is replaced when null; every other field is passed on as the game
		// supplied it.
		roleInfo.setParty_name(roleData.partyName == null ? "" : roleData.partyName);
		roleInfo.setRole_balence(roleData.balance);
		roleInfo.setRole_id(roleData.roleId);
		roleInfo.setRole_level(roleData.roleLevel);
		roleInfo.setRole_name(roleData.roleName);
		roleInfo.setRole_vip(roleData.vipLevel);
		roleInfo.setServer_id(roleData.serverId);
		roleInfo.setServer_name(roleData.serverName);
		roleInfo.setRole_type(1);
		return roleInfo;
	}

}
