/*
 * The game-facing platform contract. This interface's class is the CallbackDispatcher key under
 * which the game registers the receiver for the platform's numbered results.
 */
package com.s.core.plugin.platform;

import android.app.Activity;

import com.s.core.model.SdkInfo;

import java.util.Map;

/** The calls a game makes on a platform; each result comes back as a numbered action. */
public interface SIPlatformFinal {

	/**
	 * The tests call this right after CoreManager.init and after registering the receiver.
	 */
	void onSdkAttach(Activity activity);

	void onSdkDestroy();

	String getChannelCode();

	String getPlatformSDKVersion();

	boolean hasPlatformUserCenter();

	Map<String, String> getCustomParams();

	Map<String, String> getUser();

	void setHoverButtonLocation(int location);

	void doLogin();

	void doAccountSwitch();

	void setRoleInfo(Map<String, String> info);

	void onRoleLevelUpgrade(int level);

	void onRoleNameUpdate(String nickname);

	void doPay(Map<String, String> info);

	void doAntiAddictionQuery();

	void onSdkInfo(SdkInfo info);

	void onSdkPause();

	void doExit();
}
