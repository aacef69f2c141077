/*
 * Starts the app's SDKs and keeps one rewarded ad between loading and showing. init turns on crash
 * collection, runs AppInit, installs the payment callback, starts AppLog and then Mobile Ads. The
 * Mobile Ads completion callback raises adInitializationComplete, which AppJumpUtils checks.
 * setRewardedAd must run before showAd, which does nothing while no ad is stored.
 */
package com.selrovia.app.base

import android.app.Application
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.selrovia.app.utils.AppInit
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson

class MainAppInit {

  companion object {
    
    @JvmField
    var adInitializationComplete = false
    
    private var rewardedAd: RewardedAd? = null
    
    fun setRewardedAd(mRewardedAd: RewardedAd?, userNo: String) {
      rewardedAd = mRewardedAd
      // For userNo "A7", customData becomes {"userNo":"A7"}, and "A7" is also the verification
      // user id.
      val paramMap: MutableMap<String, String> = LinkedHashMap()
      paramMap["userNo"] = userNo
      var customDataString: String? = null
      try {
        customDataString = Gson().toJson(paramMap)
      } catch (e: Exception) {
        e.printStackTrace()
      }
      // 紀錄使用者ID與userNo回傳
      val serverSideVerificationOptions = ServerSideVerificationOptions.Builder()
        .setCustomData(customDataString ?: "").setUserId(userNo).build()
      rewardedAd?.setServerSideVerificationOptions(serverSideVerificationOptions)
    }
    
    fun showAd() {
      val activity = ActivityUtils.topActivity()
      // The empty reward listener leaves reward handling to the server-side verification data set
      // in setRewardedAd.
      rewardedAd?.show(activity) {}
    }
    

    fun init(app: Application) {
      Firebase.crashlytics.setCrashlyticsCollectionEnabled(true)

      AppInit.init(app)

      initPayCallBack()

      // 字节跳动
      val appId = "YOUR_APPLOG_APP_ID"
      val channel = "官网"
      val config = InitConfig(appId, channel)
      // 区域设置
      config.setUriConfig(0)
      // 是否开启自动采集页面
      config.setAutoTrackEnabled(true)
      // 是否开启Log
      config.setLogEnable(false)
      AppLog.setEncryptAndCompress(true) // 数据加密传输并对数据进行压缩
      AppLog.init(app, config)

      MobileAds.initialize(app) {
        adInitializationComplete = true
      }
    }
  }
}
