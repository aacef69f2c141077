/*
 * Stateless UI helpers: an AlertDialog show variant that recolours its buttons, string checks for
 * zero amounts and for phone numbers by area code, a fixed WebView setup, and
 * Boolean-to-visibility mappings. Each works only on its arguments.
 */
package com.elvovia.utils

import com.selrovia.app.utils.EmptyUtils
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import java.util.regex.Pattern

/**
 * 修改button颜色状态
 */
fun AlertDialog.Builder.show2(): AlertDialog {
    // The buttons exist only once the dialog is shown, so the colours must be set after show(),
    // because getButton returns null before that.
    val alertDialog = show()
    //  改变按钮颜色
    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        .setTextColor(0xFFF1A162.toInt())
    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        .setTextColor(0xFF838587.toInt())
    return alertDialog
}

/**
 * Whole strings are compared, not numbers: "0.00" counts as zero, but "0.000" and "0,00" do not.
 */
fun isZero(text: String?) = when {
    EmptyUtils.isEmpty(text) -> true
    text != null -> when(text) {
        "0" -> true
        "0.0" -> true
        "0.00" -> true
        "00.00" -> true
        else -> false
    }
    else -> false
}

/**
 * Only 86 (11 digits) and 852 (8 digits), with or without "+", are validated; any other area
 * code, including null, passes.
 */
fun checkMobileRule(areaNo: String?, mobile: String?): Boolean {
    // The area code must equal one of these strings exactly, so "0086" falls through to true. A
    // null mobile is matched as an empty string and so fails for 86 and 852.
    return when(areaNo) {
        "+86", "86" -> {
            // The prefix group takes three digits and \d{8} the rest; for example, 13812345678
            // matches as 138 followed by 12345678.
            val pattern = Pattern.compile("^((13[0-9])|(14[5,7,9])|(15[0-3,5-9])|(166)|(17[3,5,6,7,8])|(18[0-9])|(19[8,9]))\\d{8}$")
            pattern.matcher(mobile ?: "").matches()
        }
        "+852", "852" -> {
            // One leading digit plus seven more, as in 91234567.
            val pattern = Pattern.compile("^([5|6|8|9])\\d{7}$")
            pattern.matcher(mobile ?: "").matches()
        }
        else -> true
    }
}

/**
 * This replaces the WebView's client at the end, so a custom WebViewClient must be set after
 * calling it, or it is lost.
 */
fun setDefaultWebSettings(webview: WebView) {
    val webSettings: WebSettings = webview.settings
    // Under this mode, a page loaded over HTTPS cannot load HTTP sub-resources.
    webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    webSettings.defaultTextEncodingName = "UTF-8"
    //将图片调整到合适的大小
    webSettings.useWideViewPort = true
    webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
    //支持js
    webSettings.javaScriptEnabled = true
    webSettings.domStorageEnabled = true
    //缩放操作
    webSettings.builtInZoomControls = false //设置内置的缩放控件，若为false，则该WebView不可缩放
    webSettings.setSupportZoom(true)
    // Every resource is fetched from the network, so pages do not load from cache when offline.
    webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
    //定位
    webSettings.setGeolocationEnabled(true)
    webSettings.loadWithOverviewMode = true
    webSettings.allowFileAccess = true
    //不保存密码
    webSettings.savePassword = false
    webSettings.allowFileAccessFromFileURLs = false
    webSettings.allowUniversalAccessFromFileURLs = false
    //谨慎使用allowContentAccess，否则有数据泄露风险。
    webSettings.allowContentAccess = true //该方法默认值为true
    webSettings.mediaPlaybackRequiresUserGesture = true
    //移除系统隐藏的JS接口
    webview.removeJavascriptInterface("searchBoxJavaBridge_")
    webview.removeJavascriptInterface("accessibilityTraversal")
    webview.removeJavascriptInterface("accessibility")
    //webView滚动条样式
    webview.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
    /*
     *  设置滚动条是否渐变消失
     */
    webview.isScrollbarFadingEnabled = true

    // Both shouldOverrideUrlLoading overloads defer to the default, so the WebView goes on loading
    // links itself.
    webview.webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Settings.getToken()
        }
    }
}

/**
 * goneOrVisible and visibleOrGone are inverses over the same two constants; only
 * visibleOrInvisible keeps the view's layout space when hidden.
 */
fun goneOrVisible(gone: Boolean) = if (gone) View.GONE else View.VISIBLE
fun visibleOrGone(visible: Boolean) = if (visible) View.VISIBLE else View.GONE
fun visibleOrInvisible(visible: Boolean) = if (visible) View.VISIBLE else View.INVISIBLE

/** The same, for the callers that write the flag first. */
@JvmName("goneOrVisibleOf")
fun Boolean.goneOrVisible() = goneOrVisible(this)
@JvmName("visibleOrGoneOf")
fun Boolean.visibleOrGone() = visibleOrGone(this)
