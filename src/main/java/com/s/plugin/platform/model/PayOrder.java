/*
 * Filled by PayVerifyTask. hasMessage is true exactly when message is not empty.
 */
package com.s.plugin.platform.model;

/** An order from the SDK server; one with a message is shown instead of paid. */
public class PayOrder {

	public String orderId;
	public boolean hasMessage;
	public String message;
}
