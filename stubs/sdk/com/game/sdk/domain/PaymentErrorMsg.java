// Stand-in for the channel SDK (sign-in and billing are not rebuilt); see README.
package com.game.sdk.domain;

public class PaymentErrorMsg {
}
