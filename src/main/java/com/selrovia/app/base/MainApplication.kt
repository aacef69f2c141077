package com.selrovia.app.base

import android.app.Application
import com.selrovia.app.flutter.FlutterInit
import com.selrovia.app.utils.CYSpUtils

class MainApplication : Application() {

  override fun onCreate() {
    super.onCreate()
    // Runs first so later code can call BaseApp.getInstance.
    BaseApp.setApplication(this)

    FlutterInit.init(this)

    registerActivityLifecycleCallbacks(MainActivityLifecycleCallbacks())

    // Without consent no tracking or ad SDK starts, and adInitializationComplete stays false.
    if (CYSpUtils.getAgreeUserPrivacyPolicy(this)) {
      MainAppInit.init(this)
    }
  }
}
