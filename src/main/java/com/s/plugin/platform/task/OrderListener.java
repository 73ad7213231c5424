/*
 * Receives PayVerifyTask's outcome: an order to act on, or an error for the game.
 */
package com.s.plugin.platform.task;

import com.s.core.model.SdkError;
import com.s.plugin.platform.model.PayOrder;

public interface OrderListener {

	void dispatchOrder(PayOrder order);

	void reportPayError(SdkError error);
}
