/*
 * Sets up the process at start. The Application goes to BaseApp first so later helpers can reach
 * it, followed by the Flutter, module and router hooks and the lifecycle callbacks.
 */
package com.selrovia.app.base

import android.app.Application
import com.elvovia.utils.AppInit
import com.fentafen.flutter.FlutterModule
import com.selrovia.app.flutter.FlutterInit
import com.selrovia.app.impl.FlutterModuleImpl
import com.selrovia.app.impl.RouterImpl
import com.selrovia.app.utils.CYSpUtils

class MainApplication : Application() {

  override fun onCreate() {
    super.onCreate()
    BaseApp.setApplication(this)

    FlutterInit.init(this)
    // The com.elvovia screens open Flutter pages through CRouter, whose container's bridge answers
    // through FlutterModule.
    FlutterModule.initModule(FlutterModuleImpl())
    AppInit.initRouter(RouterImpl())

    registerActivityLifecycleCallbacks(MainActivityLifecycleCallbacks())

    // Until the privacy policy is agreed, no SDK starts here, and loadGoogleAd reports ads as not
    // ready.
    if (CYSpUtils.getAgreeUserPrivacyPolicy(this)) {
      MainAppInit.init(this)
    }
  }
}
