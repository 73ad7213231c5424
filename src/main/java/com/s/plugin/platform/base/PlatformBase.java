/*
 * Shared base for channel plugins that validates game input, keeps login, role and pay state, and
 * reports every outcome to the registered SIPlatformFinal through dispatchCallback with integer
 * action codes. On attach it shows an optional splash image, loads config, builds the pay callback
 * URL, calls the subclass's initSdk2 and starts the core service. Login runs from the subclass
 * through startLoginVerify and LoginVerifyTask back to notifyInfo or handleSdkError. Payment runs
 * from doPay, which validates and fills defaults, through PayVerifyTask to dispatchOrder and then
 * the subclass's startPay. clearState drops the per-account fields, and trackEvent adds role and
 * user data to each analytics event.
 */
package com.s.plugin.platform.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.s.core.analytics.Analytics;
import com.s.core.common.CoreManager;
import com.s.core.common.Logger;
import com.s.core.common.ParamMap;
import com.s.core.common.ToastUtils;
import com.s.core.dispatch.CallbackDispatcher;
import com.s.core.model.CoreConfig;
import com.s.core.model.SdkError;
import com.s.core.model.SdkInfo;
import com.s.core.plugin.platform.BasePlatform;
import com.s.core.plugin.platform.SIPlatformFinal;
import com.s.core.res.StringResources;
import com.s.core.service.CoreService;
import com.s.plugin.platform.model.ErrorMessages;
import com.s.plugin.platform.model.LoginUser;
import com.s.plugin.platform.model.LoginVerify;
import com.s.plugin.platform.model.PayOrder;
import com.s.plugin.platform.model.PayParams;
import com.s.plugin.platform.model.RoleData;
import com.s.plugin.platform.task.LoginListener;
import com.s.plugin.platform.task.LoginVerifyTask;
import com.s.plugin.platform.task.OrderListener;
import com.s.plugin.platform.task.PayVerifyTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class PlatformBase extends BasePlatform implements
		SIPlatformFinal, LoginListener, OrderListener {

	/**
	 * Set by notifyInfo; its certificationStatus decides the anti-addiction result and whether the
	 * certification event is tracked.
	 */
	protected LoginVerify loginVerify;
	protected LoginUser loginUser;
	protected RoleData roleData;
	protected PayParams payParams;

	/**
	 * The three flags below coordinate init and login order between the subclass and
	 * onSdkInitSuccess; clearState does not reset them, so SDK init survives an account reset.
	 */
	protected boolean initStarted;
	protected boolean loginRequested;
	protected boolean sdkInitSucceeded;

	/**
	 * Starts at 1 and is replaced by every setHoverButtonLocation call.
	 */
	protected int hoverLocation = 1;
	protected final boolean debugMode = CoreManager.getInstance().isDebug();
	/** 支付回调地址 */
	protected String payCallbackUrl;
	/**
	 * Allows error code 30000 to trigger a single automatic re-login; clearState resets it so each
	 * new account gets one retry again.
	 */
	private boolean loginRetried;

	protected JSONObject sdkConfig;

	@Override
	public void onSdkAttach(Activity activity) {
		super.onSdkAttach(activity);
		showSplashScreen();
		sdkConfig = CoreManager.getInstance().getConfigJson(getActivity());
		// No separator is added between the server url and the game id; the result has the form
		// serverUrl + gameId + "/pay/" + channel code.
		payCallbackUrl = CoreManager.getInstance().getServerUrl() + getCoreConfig().gameId + "/pay/"
				+ getChannelCode();
		if (CoreManager.getInstance().isDebug()) {
			ToastUtils.showToast(getActivity(), "现在正在使用调试模式");
		}
		// At this point roleData and loginUser are still null, so the init event carries no role
		// or user fields.
		initSdk2();
		trackEvent("init", null);

		CoreService.getInstance().init(getActivity());
		CoreService.getInstance().start();
	}

	@Override
	public void setRoleInfo(Map<String, String> info) {
		super.setRoleInfo(info);
		// roleData is rebuilt before validation. Each failing check below overwrites error, so
		// only the message of the last failing check is reported.
		roleData = new RoleData(info);
		String error = null;
		if (this.getUser() == null)
			error = "还未登录成功?";
		if (info == null || roleData == null) {
			error = "角色信息为空";
		}
		if (roleData.roleId == null || roleData.roleId.length() <= 0) {
			error = "角色信息->角色ID为空";
		}
		if (roleData.roleName == null || roleData.roleName.length() <= 0) {
			error = "角色信息->角色名为空";
		}
		if (roleData.roleLevel <= 0) {
			error = "角色信息->角色等级小于或等于0";
		}
		if (roleData.vipLevel < 0) {
			error = "角色信息->角色VIP等级小于0";
		}
		if (roleData.serverId == null || roleData.serverId.length() <= 0) {
			error = "角色信息->区服ID为空";
		}
		if (roleData.serverName == null || roleData.serverName.length() <= 0) {
			error = "角色信息->区服名为空";
		}
		if (0 > roleData.balance) {
			error = "角色信息->用户游戏币余额不能小于0";
		}
		if (info == null || info.get("isNewRole") == null) {
			error = "角色信息->是否新角色为空";
		} else {
			// A non-numeric isNewRole is reported as not 0 or 1.
			int isNewRole = -1;
			try {
				isNewRole = Integer.parseInt(info.get("isNewRole"));
			} catch (NumberFormatException e) {
			}
			if (!(0 == isNewRole || 1 == isNewRole)) {
				error = "角色信息->是否新角色只能传0或1";
			}

		}
		// In debug mode the exception stops the method before tracking; otherwise a toast is shown
		// and the role event is still tracked.
		if (error != null) {
			if (debugMode)
				throw new RuntimeException(error);
			else
				ToastUtils.showToast(getActivity(), error);
		}
		Map<String, String> params = new HashMap<String, String>();
		if (roleData != null) {
			params.put("level", roleData.roleLevel + "");
			params.put("isnew", roleData.isNewRole ? "1" : "0");
		}
		trackEvent("role", params);
	}

	@Override
	public void onRoleLevelUpgrade(int level) {
		super.onRoleLevelUpgrade(level);
		// Without roleData the new value is dropped, but the event is still tracked.
		if (roleData != null) {
			roleData.roleLevel = level;
		}
		trackEvent("gamelevelchange", null);
	}

	@Override
	public void onRoleNameUpdate(String nickname) {
		super.onRoleNameUpdate(nickname);
		if (roleData != null) {
			roleData.roleName = nickname;
		}
		trackEvent("rolenamechange", null);
	}
	
	@Override
	public boolean hasPlatformUserCenter() {
		return false;
	}

	@Override
	protected void release() {
		super.release();
		sdkConfig = null;
		clearState();
	}

	@Override
	public final void setHoverButtonLocation(int location) {
		super.setHoverButtonLocation(location);
		hoverLocation = location;
	}

	/******************** SDK初始化 *************************/
	protected abstract void initSdk2();

	/******************** 登录验证 *************************/
	public final void startLoginVerify(Map<String, String> params) {
		// Creating the task starts verification, and the result returns through this object's
		// LoginListener methods, notifyInfo or handleSdkError.
		new LoginVerifyTask(getActivity(), params, this);
	}

	@Override
	public void notifyInfo(LoginVerify loginVerify) {
		this.loginVerify = loginVerify;
		// After this getUser returns non-null, which doPay requires and setRoleInfo checks.
		loginUser = loginVerify.user;
		dispatchCallback(3, loginUser.toMap());
	}

	@Override
	public final void handleSdkError(SdkError error) {
		switch (error.code) {
		case 30000:
			// 首次出现时重新登录一次，再次出现才回调登录失败
			if (loginRetried) {
				ToastUtils.showToast(getActivity(), error.message);
				dispatchCallback(4, error != null ? error.toMap() : null);
			} else {
				doLogin();
				// The flag is set only after doLogin returns, so a second 30000 reaches the branch
				// that reports the failure.
				loginRetried = true;
			}
			break;
		default:
			dispatchCallback(4, error != null ? error.toMap() : null);
			break;
		}
	}

	/******************** 登录验证 *************************/

	/******************** 接收信息 *************************/
	@Override
	public void onSdkInfo(SdkInfo info) {
		dispatchCallback(12, info != null ? info.toMap() : null);
	}

	@Override
	public final void onSdkPause() {
		notifySdkPause();
	}

	/******************** 接收信息 *************************/

	/******************** 处理支付 *************************/

	@Override
	public final void doPay(Map<String, String> info) {
		super.doPay(info);
		// payParams is replaced even when validation below fails. As in setRoleInfo, later checks
		// overwrite earlier messages, so a missing roleData takes precedence over all others.
		payParams = new PayParams(info);
		String error = null;
		if (info == null) {
			error = "支付信息为空";
		}
		if (this.getUser() == null) {
			error = "未登录状态不能支付";
		}
		if (0 >= payParams.productPrice) {
			error = "支付信息中productPrice必须大于0";
		}
		if (payParams.productCount <= 0) {
			error = "支付信息中productCount必须大于0";
		}
		if (payParams.coinRate <= 0) {
			error = "支付信息中coinRate必须大于0";
		}
		if (roleData == null) {
			error = "角色信息为空，未调用setRoleInfo?";
		}
		if (error != null) {
			notifyPayError(ErrorMessages.payError(error));
		} else {
			if (payParams.productId == null
					|| payParams.productId.length() <= 0) {
				// The default id has the form gameId_payType_amount, where amount is productPrice
				// times productCount.
				payParams.productId = getCoreConfig().gameId + "_"
						+ payParams.payType + "_"
						+ payParams.productPrice
						* payParams.productCount;
			}
			if (payParams.productName == null
					|| payParams.productName.length() <= 0) {
				// Type 0 names the coin total (price × count × coinRate) followed by the currency
				// name, types 1 to 5 name a card by its money amount and replace currencyName,
				// type 6 uses a fixed name, and any other type leaves productName empty.
				switch (payParams.payType) {
				case 0:
					payParams.productName = (payParams.productPrice
							* payParams.productCount * payParams.coinRate)
							+ payParams.currencyName;
					break;
				case 1:
					payParams.productName = (payParams.productPrice
							* payParams.productCount)
							+ "元月卡";
					payParams.currencyName = "月卡";
					break;
				case 2:
					payParams.productName = (payParams.productPrice
							* payParams.productCount)
							+ "元周卡";
					payParams.currencyName = "周卡";
					break;
				case 3:
					payParams.productName = (payParams.productPrice
							* payParams.productCount)
							+ "元季卡";
					payParams.currencyName = "季卡";
					break;
				case 4:
					payParams.productName = (payParams.productPrice
							* payParams.productCount)
							+ "元年卡";
					payParams.currencyName = "年卡";
					break;
				case 5:
					payParams.productName = (payParams.productPrice
							* payParams.productCount)
							+ "元终身卡";
					payParams.currencyName = "终身卡";
					break;
				case 6:
					payParams.productName = "福利";
					payParams.currencyName = "福利";
					break;
				}
			}
			if (payParams.productDesc == null
					|| payParams.productDesc.length() <= 0) {
				// The description is the localized "buy" string followed by the product name.
				payParams.productDesc = StringResources.getInstance().getString("buy")
						+ payParams.productName;
			}
			// The verified order comes back through dispatchOrder.
			new PayVerifyTask(getActivity(), buildPayParams(), this);
		}
	}

	protected Map<String, String> buildPayParams() {
		ParamMap<String, String> map = new ParamMap<String, String>();
		if(this.loginUser != null)
			map.put("uid", loginUser.userId);
		if (roleData != null) {
			// A non-empty server id in the pay info takes precedence over the role's server id.
			String serverId = payParams.serverId;
			if (serverId == null || serverId.length() <= 0) {
				serverId = roleData.serverId;
			}
			map.put("roleid", roleData.roleId);
			map.put("rolename", roleData.roleName);
			map.put("level", roleData.roleLevel + "");
			map.put("psid", serverId);
			map.put("psname", roleData.serverName);
		}
		if (payParams != null) {
			map.put("amount", (payParams.productPrice * payParams.productCount)
					+ "");
			map.put("extinfo", payParams.extInfo);
			map.put("paytype", payParams.payType + "");
		}
		return map.build();
	}

	protected abstract void startPay(PayOrder order);

	@Override
	public final void dispatchOrder(PayOrder order) {
		// An order carrying a message is only shown as an alert and payment does not start.
		if (order.hasMessage) {
			ToastUtils.showAlert(getActivity(), order.message);
		} else {
			startPay(order);
		}
	}

	@Override
	public void reportPayError(SdkError error) {
		notifyPayError(error);
	}

	/******************** 通知 *************************/
	public final void notifyLoginError(SdkError error) {
		dispatchCallback(4, error != null ? error.toMap() : null);
	}

	public final void resetAccount() {
		clearState();
		dispatchCallback(5, null);
	}

	protected final void notifyPayError(SdkError error) {
		dispatchCallback(8,
				error != null ? error.toMap() : null);
	}

	protected final void notifySdkPause() {
		dispatchCallback(9, null);
	}

	protected final void notifyExit() {
		dispatchCallback(10, null);
	}

	/******************** 通知 *************************/

	@Override
	public Map<String, String> getCustomParams() {
		return null;
	}

	/******************** 处理SDK初始化结果 *************************/
	protected final void onSdkInitSuccess() {
		sdkInitSucceeded = true;
		dispatchCallback(1, null);
		// Resumes a login that was requested before init finished; sdkInitSucceeded is now true,
		// so the subclass opens its login screen instead of starting init again.
		if (loginRequested) {
			doLogin();
		}
	}

	public final void onSdkInitError(SdkError error) {
		sdkInitSucceeded = false;
		dispatchCallback(2,
				error != null ? error.toMap() : null);
	}

	/******************** 防沉迷 *************************/
	@Override
	public void doAntiAddictionQuery() {
		// Without a login verification no result is dispatched at all.
		if (loginVerify != null) {
			if (1 == loginVerify.certificationStatus) {
				onAdultVerified();
			} else {
				notifyAntiAddiction(2);
			}
		}
	}

	protected abstract void onAdultVerified();

	protected final void notifyAntiAddiction(int result) {
		// The certification event is tracked only for certificationStatus 1, but action 13 with
		// the result is always dispatched.
		if (loginUser != null && loginVerify != null
				&& 1 == loginVerify.certificationStatus) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", loginUser.userId);
			params.put("is_adult", result + "");
			trackEvent("certification", params);
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("result", result + "");
		dispatchCallback(13, map);
	}

	/******************** 防沉迷 *************************/

	/******************** 统计事件 *************************/
	private void trackEvent(String event, Map<String, String> data) {
		// data may be null, as for the init event; role and user keys are added after it, so they
		// replace any keys of the same name.
		ParamMap<String, String> map = new ParamMap<String, String>(data);
		if (roleData != null) {
			map.put("roleid", roleData.roleId);
			map.put("rolename", roleData.roleName);
			map.put("psid", roleData.serverId);
			map.put("psname", roleData.serverName);
			map.put("rolelevel", roleData.roleLevel + "");
		}
		if (loginUser != null) {
			map.put("uid", loginUser.userId);
			map.put("puid", loginUser.platformUserId);
		}
		Analytics.onEvent(getActivity(), event, map.build());
	}

	/******************** 统计事件 *************************/

	protected final CoreConfig getCoreConfig() {
		return CoreManager.getInstance().getConfig();
	}

	@Override
	public final Map<String, String> getUser() {
		return loginUser != null ? loginUser.toMap() : null;
	}

	protected void clearState() {
		loginVerify = null;
		loginUser = null;
		roleData = null;
		payParams = null;
		loginRetried = false;
	}

	/******************** 事件派发 *************************/

	private void dispatchCallback(int action, Map<String, String> result) {
		// Every callback reaches the single handler registered for SIPlatformFinal.
		CallbackDispatcher.getInstance()
				.get(SIPlatformFinal.class)._callback(action, result);
	}

	private void showSplashScreen() {
		InputStream is = null;
		try {
			is = getActivity().getAssets().open("SResources/splash.png");
		} catch (IOException e) {
			Logger.log("未放置闪屏图片");
		}

		if (is != null) {
			final Bitmap bm = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
			}
			final ImageView imageView = new ImageView(getActivity());
			imageView.setImageBitmap(bm);
			// The image is laid over the content using the window's layout attributes.
			getActivity().addContentView(imageView,
					getActivity().getWindow().getAttributes());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// After 2000 ms the image is hidden, but it stays attached to the view hierarchy.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					imageView.setVisibility(View.GONE);
				}
			}, 2000);
		}
	}

}
