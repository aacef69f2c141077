/*
 * Stand-in for the PayPal SDK's Environment (com.paypal.android.corepayments), written for this
 * project: which PayPal backend a config names. Nothing is contacted.
 */
package com.paypal.android.corepayments;

public enum Environment {
    LIVE,
    SANDBOX
}
