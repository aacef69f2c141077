/*
 * Stand-in for the PayPal SDK's PayPalNativeCheckoutClient, written for this project. No PayPal
 * service is reachable, so nothing is ever paid: startCheckout calls the listener's
 * onPayPalCheckoutStart at once, then (posted on the main thread) onPayPalCheckoutFailure with a
 * PayPalSDKError whose description says checkout is unavailable.
 */
package com.paypal.android.paypalnativepayments;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.paypal.android.corepayments.CoreConfig;
import com.paypal.android.corepayments.PayPalSDKError;

public class PayPalNativeCheckoutClient {
    public static final int ERROR_CODE_UNAVAILABLE = 1;

    private final Application application;
    private final CoreConfig config;
    private final String returnUrl;
    private PayPalNativeCheckoutListener listener;

    public PayPalNativeCheckoutClient(Application application, CoreConfig config, String returnUrl) {
        this.application = application;
        this.config = config;
        this.returnUrl = returnUrl;
    }

    public PayPalNativeCheckoutListener getListener() {
        return listener;
    }

    public void setListener(PayPalNativeCheckoutListener listener) {
        this.listener = listener;
    }

    public CoreConfig getConfig() {
        return config;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void startCheckout(PayPalNativeCheckoutRequest request) {
        final PayPalNativeCheckoutListener l = listener;
        if (l == null) {
            return;
        }
        l.onPayPalCheckoutStart();
        final PayPalSDKError error = new PayPalSDKError(ERROR_CODE_UNAVAILABLE,
                "PayPal checkout is not available in this build (order "
                        + (request == null ? null : request.getOrderId()) + ")");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onPayPalCheckoutFailure(error);
            }
        });
    }
}
