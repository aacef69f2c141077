/*
 * Exposes native actions to JavaScript running in a WebView. Each @JavascriptInterface method runs
 * on a WebView background thread, so most methods move to the UI thread with runOnUiThread or a
 * main-looper Handler. Replies go back to the page through loadUrl with a javascript: URL that
 * calls a page function such as setToken or setLoginInfo. Navigation bar, title, share and
 * pay-result changes are delegated to the activity through its OverseaWebPage side. Payment takes
 * two steps: goAppPay hands a PayHandler to the payment callback, and PayHandler later reports the
 * outcome through setPayResult.
 */
package com.selrovia.app.webview

import android.app.Activity
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.selrovia.app.base.ActivityUtils
import com.selrovia.app.base.BaseApp
import com.selrovia.app.router.JumpUtil
import com.selrovia.app.utils.Constants
import com.selrovia.app.utils.EmptyUtils
import com.selrovia.app.utils.LogUtils
import com.selrovia.app.utils.Settings
import com.selrovia.app.utils.ToastUtil
import com.elvovia.utils.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference

/**
 * T must be both an Activity, for runOnUiThread and startActivity, and an OverseaWebPage, for the
 * page callbacks; a null activity makes most methods return early.
 */
class OverseaJSBridge<T>(private val mActivity: T?, private val mWebView: WebView?) where T : Activity, T : OverseaWebPage {
    /**
     * Replaced on every goAppPay call, so only the latest payment's handler is referenced here.
     */
    private var mHandler: PayHandler? = null

    @JavascriptInterface
    fun openAppPage(url: String?) {
        if (mActivity == null) {
            return
        }
        mActivity.runOnUiThread { url?.let { JumpUtil.openUrl(it) } }
    }

    @JavascriptInterface
    fun goUnionSign(url: String?) {
        if (mActivity == null) {
            return
        }
        mActivity.runOnUiThread {
            url?.let {
                // Opens the URL using whichever activity ActivityUtils reports as topmost, not
                // necessarily mActivity.
                JumpUtil.jumpSystemWebView(ActivityUtils.topActivity(), it)
            }
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @JavascriptInterface
    fun getToken() {
        if (mActivity == null) {
            return
        }
        mActivity.runOnUiThread {
            // Reads the access token from that shared-preferences file, using an empty string when
            // the key is absent, and passes it as the argument of the page's setToken function.
            val funcName = "javascript:setToken('" +
                mActivity.getSharedPreferences(
                    "FlutterSharedPreferences",
                    Context.MODE_PRIVATE
                ).getString("flutter.accessToken", "") + "')"
            mWebView?.loadUrl(funcName)
        }
    }

    @JavascriptInterface
    fun getLoginInfo() {
        if (mActivity == null) {
            return
        }
        mActivity.runOnUiThread {
            val funcName = "javascript:setLoginInfo('${Settings.loginInfo()}')"
            mWebView?.loadUrl(funcName)
        }
    }

    @JavascriptInterface
    fun checkInOverseaApp() {
        if (mActivity == null) {
            return
        }
        // Always answers 'true', which lets the page detect that it is hosted by this bridge.
        mActivity.runOnUiThread { mWebView?.loadUrl("javascript:checkInOverseaAppResult('true')") }
    }

    @JavascriptInterface
    fun goToBackForward(url: String?) {
        if (mActivity == null) {
            return
        }
        mActivity.runOnUiThread {
            if (url == null || url.isEmpty()) {
                return@runOnUiThread
            }

            val backForwardList = mWebView?.copyBackForwardList()
            // A null WebView gives index 0, so the search below is skipped.
            val currentIndex = backForwardList?.currentIndex ?: 0
            if (currentIndex > 0 && currentIndex >= 0) {
                // 找到目标URL对应的pageloadIndex
                var i = 0
                // Scans history from the oldest entry for the first URL containing the given text;
                // the current entry matching gives an offset of 0.
                while (backForwardList?.getItemAtIndex(i)?.url?.contains(url) != true) {
                    // Reaching the current index without a match leaves the page where it is.
                    if (i == currentIndex) return@runOnUiThread
                    i++
                }

                // A negative offset moves back; e.g. currentIndex 3 with a match at index 1 gives
                // goBackOrForward(-2).
                mWebView?.goBackOrForward(i - currentIndex)
            }
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @JavascriptInterface
    fun requestDetail() {
        if (mActivity == null) {
            return
        }
        mActivity.runOnUiThread {
            val funcName =
                "javascript:getArguments('${BaseApp.historyDetail ?: ""}')"
            mWebView?.loadUrl(funcName)
        }
    }

    /**
     * 呼叫
     */
    @JavascriptInterface
    fun Call(phone: String?) {
        // Only null is rejected here, before the activity check; an empty string still reaches the
        // dialer.
        if (phone == null) {
            ToastUtil.show("电话号码为空！")
            return
        }
        if (mActivity == null) {
            return
        }
        mActivity.runOnUiThread {
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mActivity.startActivity(intent)
        }
    }

    @JavascriptInterface
    fun goProduct(json: String?) {
        if (mActivity == null) {
            return
        }

        mActivity.runOnUiThread {
            try {
                var spuNo: String? = null // 商品spuNo
                // Any parse or cast failure, including a non-string spuNo, is swallowed, so no
                // navigation happens.
                val map: Map<String, Any> = Gson().fromJson(
                    json,
                    object : TypeToken<Map<String?, Any?>?>() {
                    }.type
                )
                spuNo = map["spuNo"] as String?
                val route = "cyclient://flutter/product/detail?spuId=$spuNo"
                JumpUtil.openUrl(route)
            } catch (ignored: Exception) {
            }
        }
    }

    @JavascriptInterface
    fun logout() {
        // Runs directly on the JavaScript thread with no UI-thread hop.
        Settings.logout()
    }

    @JavascriptInterface
    fun goBackNative() {
        mActivity?.let {
            // Posting to the main looper has the same effect as runOnUiThread: the back press runs
            // on the UI thread.
            Handler(Looper.getMainLooper()).post { mActivity.onBackPressed() }
        }
    }

    @JavascriptInterface
    fun closeJsCallNative() {
        mActivity?.let {
            Handler(Looper.getMainLooper()).post { mActivity.finish() }
        }
    }

    @JavascriptInterface
    fun openNewUrlNative(url: String?) {
        if (mActivity == null) {
            return
        }
        // 打开新的web页面
        mActivity.runOnUiThread { JumpUtil.goWebView(url) }
    }

    @JavascriptInterface
    fun hideNavBarNative(type: String?) {
        if (mActivity == null) {
            return
        }

        mActivity.runOnUiThread {
            // Only the exact string "1" hides the bar; null or any other value shows it.
            val isHide = if (type == null) false else type == "1"
            mActivity.hideNav(isHide)
        }
    }

    @JavascriptInterface
    fun login() {
        // Called without the activity null check or a thread hop.
        JumpUtil.askLogIn()
    }

    @JavascriptInterface
    fun setNavBarTitle(title : String?) {
        if (mActivity == null) {
            return
        }

        mActivity.runOnUiThread {
            mActivity.setNavTitle(title)
        }
    }

    @JavascriptInterface
    fun setShareInfo(json: String?) {
        if (mActivity == null) {
            return
        }

        mActivity.runOnUiThread {
            var type: String? = null // 分享类型
            var skuSn: String? = null // 商品skuSn
            var spuTitle: String? = null // 商品spuTitle
            var storeNo: String? = null // 门店code
            var storeName: String? = null // 门店名称
            try {
                val map: Map<String, Any> = Gson().fromJson(
                    json,
                    object : TypeToken<Map<String?, Any?>?>() {
                    }.type
                )
                // Other keys are read only for the matching type, so product fields stay null for
                // a store share and vice versa.
                type = map["type"] as String?
                if ("product" == type) {
                    skuSn = map["skuSn"] as String?
                    spuTitle = map["spuTitle"] as String?
                } else if ("store" == type) {
                    storeNo = map["storeNo"] as String?
                    storeName = map["storeName"] as String?
                }
            } catch (e: Exception) {
                // do nothing
            }

            // Unknown types and parse failures both end here, leaving any earlier shareText and
            // share button unchanged.
            if (type != "product" && type != "store") {
                return@runOnUiThread
            }

            // Both tokens are built, but only the one matching type goes into the text.
            val productInfo =
                "¥cyiproduct.$skuSn¥cyi¥"

            val storeInfo = "¥cyistore.$storeNo¥cyi¥"

            var text = ""
            if (type == "product") {
                text =
                    "【畅由】$spuTitle— —复制这条口令$productInfo，打开【畅由国际】即可查看"
            } else {
                text =
                    "【畅由】$storeName— —复制这条口令$storeInfo，打开【畅由国际】即可查看"
            }

            // The text is stored before the button is shown so that a later shareClick, through
            // goShare, can use it.
            mActivity.shareText = text
            mActivity.showShareButton()
        }
    }

    @JavascriptInterface
    fun goShare() {
        // Invokes shareClick on the JavaScript thread, without a UI-thread hop.
        mActivity?.let { mActivity.shareClick() }
    }

    @JavascriptInterface
    fun goAppPay(json: String?) {
        if (mActivity == null) {
            return
        }
        // 接收支付参数
        mActivity.runOnUiThread {
            // Handler() binds to the current thread's looper, so creating it inside runOnUiThread
            // ties its messages to the main thread; it is created even when json is empty.
            mHandler = PayHandler(mActivity)
            if (EmptyUtils.isEmpty(json)) {
                ToastUtil.show("支付参数为空！");
                return@runOnUiThread
            }
            try {
                var tn: String
                var channel : String
                val map: Map<String?, String?> = Gson().fromJson(
                    json,
                    object : TypeToken<Map<String?, String?>?>() {
                    }.type
                )
                // Missing keys become empty strings rather than aborting the payment.
                channel = map["channel"] ?: ""
                tn = map["tn"] ?: ""
                // The handler is passed along so that payment results arrive as Messages handled
                // by PayHandler.
                Utils.callBack.goPayFromWebView(tn, channel, mActivity, mHandler)
            } catch (e: Exception) {
                // Failures are only logged; the page receives no pay result.
                LogUtils.e(e.toString())
            }
        }
    }

    /**
     * Holds the page weakly, so a pending payment result does not keep a finished page alive.
     */
    private class PayHandler (mActivity: OverseaWebPage) : Handler() {
        var weakReference : WeakReference<OverseaWebPage>

        init {
            weakReference = WeakReference(mActivity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // If the page has already been collected, the message is dropped.
            val mWebOverseaActivity = weakReference.get() ?: return

            when (msg.what) {
                Constants.ALIPAY_SDK_PAY_FLAG -> {
                    // A null obj or a missing resultStatus yields an empty status, which falls to
                    // the failure branch.
                    val map = (msg.obj as MutableMap<String, String>?)
                    val resultStatus = map?.get("resultStatus") ?: ""
                    // Status codes map to page results: "9000" gives "0" along with goSuccess,
                    // "6001" gives "2", and anything else gives "1".
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("支付成功")
                        mWebOverseaActivity.setPayResult("0")
                        Utils.callBack.goSuccess()
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtil.show("用户取消支付")
                        mWebOverseaActivity.setPayResult("2")
                    } else {
                        ToastUtil.show("支付失败")
                        mWebOverseaActivity.setPayResult("1")
                    }
                }
                else -> {}
            }
        }
    }
}
