/*
 * Process-wide static holder: application must be set before application or instance is read,
 * since both return the lateinit field and throw otherwise; walletAddress and historyDetail are
 * plain mutable globals.
 */
package com.elvovia.base

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import kotlin.jvm.JvmStatic

class BaseApp {
    companion object {
        @JvmField
        var walletAddress: String? = null

        @SuppressLint("StaticFieldLeak")
        private lateinit var mApplication: Application

        @JvmStatic
        var application: Application
            get() = mApplication
            set(app) {
                mApplication = app
            }

        @JvmStatic
        val instance: Context
            get() = mApplication

        /*****************************充值历史**********************************/
        @JvmField
        var historyDetail: String? = null

    }
}
