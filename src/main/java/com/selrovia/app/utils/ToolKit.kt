/*
 * Stand-alone UI helpers: a dialog wrapper that recolors the buttons, checks for zero-like amounts
 * and for mobile number format by dialing code, a routine that configures a WebView, and functions
 * that map booleans to View visibility constants. None of them depends on another.
 * setDefaultWebSettings replaces any WebViewClient that was set on the WebView before.
 */
package com.selrovia.app.utils

import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import java.util.regex.Pattern

/**
 * 显示对话框
 */
fun AlertDialog.Builder.show2(): AlertDialog{
    // getButton returns buttons only after the dialog is created, so the colors are applied after
    // show() has displayed it.
    return this.show().apply {
        //修改按钮属性
        getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#F1A162"))
        getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#838587"))
    }
}
/**
 * 是否为空或零值
 */
fun isZero(text: String?): Boolean{
    // Null or empty text counts as zero; otherwise only these exact strings match, so "0.000" or "
    // 0" return false.
    return EmptyUtils.isEmpty(text) || when(text){
        "00.00"->true
        "0"->true
        "0.0"->true
        "0.00"-> true
        else-> false
    }
}
/**
 * 对手机区号来校验手机号码的规则
 */
fun checkMobileRule(areaNo:String?,mobile:String?): Boolean {
    // Only +86 and +852 are checked; any other code, including null, accepts any mobile value.
    return when(areaNo){
        "+86"->{ //大陆
            // Needs 11 digits, a listed three-digit prefix plus eight more digits; for example,
            // "13812345678" passes and "12012345678" fails. A null mobile is matched as empty and
            // fails.
            if (!Pattern.compile("^((13[0-9])|(14[5,7,9])|(15[0-3,5-9])|(166)|(17[3,5,6,7,8])|(18[0-9])" +
                        "|(19[8,9]))\\d{8}$").matcher(mobile?:"").matches()) false else true
        }
        "+852"->{ //香港
            // Needs eight digits in total, starting with 5, 6, 8 or 9; for example, "91234567"
            // passes.
            if (!Pattern.compile("^([5|6|8|9])\\d{7}$").matcher(mobile?:"").matches()) false else true
        }
        else->true
    }
}
/**
 * 设置webview 默认样式
 * @param webview WebView
 */
fun setDefaultWebSettings(webview: WebView) {
    val webSettings = webview.settings
    // Pages loaded over HTTPS may not load subresources over HTTP.
    webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    webSettings.defaultTextEncodingName = "UTF-8"
    webSettings.useWideViewPort = true
    webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
    webSettings.javaScriptEnabled = true
    webSettings.domStorageEnabled = true
    webSettings.builtInZoomControls = false
    webSettings.setSupportZoom(true)
    // Every resource is fetched from the network and never read from the cache.
    webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
    webSettings.setGeolocationEnabled(true)
    webSettings.loadWithOverviewMode = true
    // Local files can be loaded, but the next two lines stop pages from file URLs reading other
    // files or other origins.
    webSettings.allowFileAccess = true
    webSettings.savePassword = false
    webSettings.allowFileAccessFromFileURLs = false
    webSettings.allowUniversalAccessFromFileURLs = false
    webSettings.setAllowContentAccess(true)
    webSettings.mediaPlaybackRequiresUserGesture = true
    webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
    webview.isScrollbarFadingEnabled = true
    // Removes these named objects from the JavaScript bridge if the system added them; removing a
    // name that is not present has no effect.
    webview.removeJavascriptInterface("searchBoxJavaBridge_")
    webview.removeJavascriptInterface("accessibilityTraversal")
    webview.removeJavascriptInterface("accessibility")
    // Both overloads defer to the default behavior, so links open inside this WebView.
    webview.webViewClient=object :WebViewClient(){
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Settings.getToken()
        }
    }

}
/**
 * The sense is inverted: true gives GONE.
 */
fun goneOrVisible(gone: Boolean): Int {
    return if (gone) {
        View.GONE
    } else {
        View.VISIBLE
    }
}
fun visibleOrGone(visible: Boolean): Int {
    return if (visible) {
        View.VISIBLE
    } else {
        View.GONE
    }
}
/**
 * INVISIBLE keeps the view's space in the layout while it is hidden, unlike GONE.
 */
fun visibleOrInvisible(visible: Boolean): Int {
    return if (visible) {
        View.VISIBLE
    } else {
        View.INVISIBLE
    }
}
