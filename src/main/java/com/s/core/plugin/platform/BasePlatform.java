/*
 * Base for channel platforms: onSdkAttach stores the Activity that getActivity returns, and
 * onSdkDestroy runs the onDestroy and release hooks in that order. Every game-facing call here
 * does nothing, so a subclass overrides only what its channel supports.
 */
package com.s.core.plugin.platform;

import android.app.Activity;

import java.util.Map;

/** Keeps the game's Activity and gives the base bodies of the platform calls that a channel extends. */
public abstract class BasePlatform {

	/**
	 * Null until onSdkAttach runs.
	 */
	private Activity activity;

	public void onSdkAttach(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	/** The game calls this when its Activity is destroyed. */
	public void onSdkDestroy() {
		onDestroy();
		release();
	}

	protected void onDestroy() {
	}

	protected void release() {
	}

	public void doLogin() {
	}

	public void doAccountSwitch() {
	}

	public void doExit() {
	}

	public void setRoleInfo(Map<String, String> info) {
	}

	public void onRoleLevelUpgrade(int level) {
	}

	public void onRoleNameUpdate(String nickname) {
	}

	public void setHoverButtonLocation(int location) {
	}

	public void doPay(Map<String, String> info) {
	}
}
