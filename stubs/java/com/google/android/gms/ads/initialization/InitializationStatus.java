/*
 * Stand-in for Google Mobile Ads' InitializationStatus, written for this project. No mediation
 * adapters exist, so the status carries nothing (the app does not read it).
 */
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
    public InitializationStatus() {
    }
}
