// Stand-in for the channel SDK; see README.
package com.game.sdk.domain;

public class PaymentCallbackInfo {
}
