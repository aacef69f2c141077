/*
 * Holds the Application that MainApplication.onCreate sets, plus a few global mutable fields;
 * reading the Application before setApplication throws, because the lateinit is still unset.
 */
package com.selrovia.app.base

import android.app.Application
import android.content.Context

class BaseApp {
  companion object {
    private lateinit var mApplication: Application
    @JvmStatic
    fun setApplication(app: Application) {
      mApplication = app
    }
    
    @JvmStatic
    fun getInstance(): Context {
      return mApplication
    }
    
    @JvmStatic
    fun getApplication(): Application {
      return mApplication
    }
    
    @JvmField
    var walletAddress: String? = null
    @JvmField
    var historyDetail: String? = null
    @JvmField
    var inviteCode: String? = null
    
    @JvmField
    var launchMain = false
  }
}
