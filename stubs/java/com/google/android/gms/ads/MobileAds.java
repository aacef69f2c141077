/*
 * Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads), written for this
 * project. There is no ad SDK: initialize() only marks the SDK initialized and calls the listener
 * on the main thread (posted, as the real SDK answers asynchronously).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static volatile boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        initialized = true;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
