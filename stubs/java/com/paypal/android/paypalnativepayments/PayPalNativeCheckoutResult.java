/*
 * Stand-in for the PayPal SDK's PayPalNativeCheckoutResult, written for this project. A checkout
 * never succeeds here, so none is ever produced; the app does not read its contents.
 */
package com.paypal.android.paypalnativepayments;

public class PayPalNativeCheckoutResult {
    private final String orderId;

    public PayPalNativeCheckoutResult(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() { return orderId; }
}
