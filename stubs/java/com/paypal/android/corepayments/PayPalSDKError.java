/*
 * Stand-in for the PayPal SDK's PayPalSDKError (com.paypal.android.corepayments), written for this
 * project: an error code and a human-readable description.
 */
package com.paypal.android.corepayments;

public class PayPalSDKError extends Exception {
    private final int code;
    private final String errorDescription;

    public PayPalSDKError(int code, String errorDescription) {
        super(errorDescription);
        this.code = code;
        this.errorDescription = errorDescription;
    }

    public int getCode() { return code; }

    public String getErrorDescription() { return errorDescription; }
}
