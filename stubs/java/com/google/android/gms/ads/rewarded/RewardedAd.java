/*
 * Stand-in for Google Mobile Ads' RewardedAd, written for this project. No ad network is
 * reachable, so load() always answers, posted on the main thread, through onAdFailedToLoad with a
 * network LoadAdError (code 2). An ad object (which a test may construct) keeps its verification
 * options; show() records that it was asked to show but plays nothing and grants no reward.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedAd {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final String adUnitId;
    private ServerSideVerificationOptions serverSideVerificationOptions;
    private int showCount;

    public RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final RewardedAdLoadCallback callback) {
        if (callback == null) {
            return;
        }
        final LoadAdError error = new LoadAdError(ERROR_CODE_NETWORK_ERROR,
                "No ad network is reachable (stand-in ads SDK); ad unit " + adUnitId,
                "com.google.android.gms.ads", new ResponseInfo());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.serverSideVerificationOptions = options;
    }

    public ServerSideVerificationOptions getServerSideVerificationOptions() {
        return serverSideVerificationOptions;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        showCount++;
    }

    /** How many times show() was called. */
    public int getShowCount() {
        return showCount;
    }
}
