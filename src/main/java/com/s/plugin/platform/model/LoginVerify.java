/*
 * Filled by LoginVerifyTask from the reply's data. certificationStatus is 0 when the reply omits
 * it.
 */
package com.s.plugin.platform.model;

/** The SDK server's answer to a login check. */
public class LoginVerify {

	public LoginUser user;
	public int certificationStatus;
}
