/*
 * Stand-in for the PayPal SDK's PayPalNativeCheckoutRequest, written for this project: the order
 * id to check out.
 */
package com.paypal.android.paypalnativepayments;

public class PayPalNativeCheckoutRequest {
    private final String orderId;

    public PayPalNativeCheckoutRequest(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() { return orderId; }
}
