/*
 * Loads a rewarded ad for a user, then hands it to MainAppInit, which tags it with the user and
 * shows it on the top activity. A progress overlay covers the load and is dismissed in both load
 * callbacks. successCall runs on every path, including a missing user, ads not ready and a failed
 * load, so the caller always continues.
 */
package com.selrovia.app.base

import com.selrovia.app.utils.ToastUtil
import com.elvovia.utils.Utils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AppJumpUtils {
  companion object {
    @JvmStatic
    fun loadGoogleAd(userNo: String?, successCall: () -> Unit) {
      if (userNo.isNullOrEmpty()) {
        ToastUtil.show("userNo = null.")
        successCall.invoke()
        return
      }

      // The flag turns true only in the MobileAds callback in MainAppInit.init; before that, no
      // load is attempted.
      if (!MainAppInit.adInitializationComplete) {
        successCall.invoke()
        ToastUtil.show("Admob is not ready yet.")
        return
      }
      val activity = ActivityUtils.topActivity()
      val adRequest = AdRequest.Builder().build()
      Utils.showEmptyProgress(activity)
      RewardedAd.load(
        activity, "YOUR_REWARDED_AD_UNIT_ID", adRequest, object : RewardedAdLoadCallback() {
          override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            Utils.dismissProgress()
            ToastUtil.show(loadAdError.responseInfo.toString())
            successCall.invoke()
          }

          override fun onAdLoaded(mRewardedAd: RewardedAd) {
            Utils.dismissProgress()
            MainAppInit.setRewardedAd(mRewardedAd, userNo)
            // successCall runs right after show is requested, not when the ad is closed.
            MainAppInit.showAd()
            successCall.invoke()
          }
        },
      )
    }
  }
}
