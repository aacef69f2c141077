package com.fentafen.flutter

/**
 * Host-app actions that FlutterBridge invokes for calls from Dart; an implementation is installed
 * through FlutterModule.initModule.
 */
interface FlutterInterface {
    fun isLogin(): Boolean
    fun getBasicParams(): String
    fun goPay(channel: String?, tn: String?)
    fun openUrl(url: String?)
    fun showLoading(show: Boolean)
    fun showToast(tips: String?)
    fun askLogin()
    fun tokenExpired()
}
