/*
 * Stand-in for Google Mobile Ads' OnInitializationCompleteListener, written for this project.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
