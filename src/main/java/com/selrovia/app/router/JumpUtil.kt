/*
 * Turns URL strings into navigation from whatever activity ActivityUtils reports on top. In
 * openUrl, three exact cyclient URLs open the system browser or the scan activity. Other cyclient
 * URLs under flutter/ start a Flutter page with query parameters as arguments, and web links open
 * WebOverseaActivity. Anything else goes to the system as ACTION_VIEW. The remaining helpers build
 * fixed intents for login, the Play Store, a browser chooser and a calendar event, each launched
 * from the same top activity.
 */
package com.selrovia.app.router

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import com.selrovia.app.activity.QRCodeScanActivity
import com.selrovia.app.activity.WebOverseaActivity
import com.selrovia.app.base.ActivityUtils
import com.selrovia.app.config.Config
import com.selrovia.app.flutter.FlutterInit
import com.selrovia.app.utils.EmptyUtils
import com.selrovia.app.utils.NetUtils
import com.selrovia.app.utils.TimeUtils
import java.net.URLDecoder
import java.util.HashMap

class JumpUtil {
    companion object {
        /**
         * The prefix check in openUrl ignores case, but the strip on the path does not, so a URL
         * in other casing keeps the prefix in path and never reaches the Flutter branch.
         */
        const val SCHEME = "cyclient://"
        const val FLUTTER = "flutter/"

        const val KAppJumpUserAgreement = "cyclient://app/utils/jumpUserAgreement" // 跳转原生协议页面

        const val KAppJumpUserPrivate = "cyclient://app/utils/jumpUserPrivate" // 跳转原生隐私页面

        const val APP_UTILS_SCAN = "cyclient://app/utils/scan" //原生 扫一扫页面


        /*
        *  打开url
        * */
        @JvmStatic
        fun openUrl(url: String?) {
            // A negative request code passed to startActivityForResult asks for no result, so the
            // scan page opened this way reports nothing back.
            openUrl(url, -1)
        }

        /**
         * 例如 cyclient://flutter/home/main?id=123&name=xx
         * HOST + PATH 匹配路由，query 参数解码后作为页面参数
         * @param url
         */
        @JvmStatic
        fun openUrl(url: String?, requestCode: Int) {
            // A null URL opens nothing and raises nothing.
            if (url == null) return
            if (url.startsWith(SCHEME, true)) {
//               根据原生页面跳转
                val path = url.replace(SCHEME, "")
                // Exact, case-sensitive match. A URL with a query string or other casing skips
                // this, the agreement and the scan check.
                if (url == KAppJumpUserPrivate) {
                    val activity = ActivityUtils.topActivity()
                    jumpSystemWebView(activity, Config.privacyUrl())
                    return
                }
                if (url == KAppJumpUserAgreement) {
                    val activity = ActivityUtils.topActivity()
                    jumpSystemWebView(activity, Config.agreementUrl())
                    return
                }
                // The scan page, as FlutterInit.pushNativeRoute opens it (without route arguments).
                if (url == APP_UTILS_SCAN) {
                    val activity = ActivityUtils.topActivity()
                    activity.startActivityForResult(Intent(activity, QRCodeScanActivity::class.java).putExtra("fromFlutter", "1"), requestCode)
                    return
                }
//                flutter 页面跳转
                if (path.startsWith(FLUTTER)) {
                    val paramsMap =
                        HashMap<String, Any?>()

                    val uri = Uri.parse(url)
                    // With no query, argumentsList is null and the page starts with an empty map.
                    val argumentsList = uri.query?.split("&")
                    argumentsList?.let {
                        for (e in it) {
                            if (e.isNotEmpty()) {
                                e.split("=").apply {
                                    // Only entries with exactly one '=' are kept: "id=123&name=xx"
                                    // gives {id: "123", name: "xx"}, while "flag" or "a=b=c" are
                                    // dropped. A repeated key keeps its last value.
                                    if (size == 2) {
                                        paramsMap[first()] = urlDecode(last())
                                    }
                                }
                            }
                        }
                    }
                    FlutterInit.startFlutterPage(
                        "${uri.scheme}://${uri.host}${uri.path}",
                        requestCode,
                        paramsMap
                    )
                }

            } else if (NetUtils.isUrl(url)) { // 网络链接
                goWebView(url)
            } else {
                // Other schemes such as tel: go to the system. With no app to handle them,
                // nothing opens.
                val intent= Intent(Intent.ACTION_VIEW,Uri.parse(url))
                try {
                    ActivityUtils.topActivity().startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }
        }

        /*
        *  打开webview
        * */
        @JvmStatic
        fun goWebView(url: String?) {
            // The URL is passed on unchanged, with no null or format check here.
            WebOverseaActivity.launch(ActivityUtils.topActivity(), url)
        }

        /*
        *  打开flutter页面
        * */
        @JvmStatic
        fun openFlutterUrl(url: String?, extraMap: Map<String, Any?>?) {
           // The named argument leaves requestCode at FlutterInit's default, so callers of this
           // path get no result code of their own.
           url ?: return
           FlutterInit.startFlutterPage(url, extraMap = extraMap)

        }

        /*
       *  跳转系统浏览器
       * */
        @JvmStatic
        fun jumpSystemWebView(activity: Activity, url: String?) {
            // A null or empty URL returns before any intent is built.
            if (EmptyUtils.isEmpty(url)) return
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(url)
            // The chooser makes the user pick a browser each time instead of using a default app.
            activity.startActivity(Intent.createChooser(intent, "请选择浏览器"))
        }

        /**
         * Percent-decodes a query value, so "x%20y" becomes "x y". A null part is decoded as "",
         * so the catch is only reached with a non-null part, and part!! there returns the raw
         * text, as with a malformed "%zz".
         */
        fun urlDecode(part: String?): String {
            return try {
                URLDecoder.decode(part ?: "", "UTF-8")
            } catch (e: Exception) {
                e.printStackTrace()
                part!!
            }
        }

        /*
        *  跳转去登录
        * */
        @JvmStatic
        fun askLogIn() {
            openUrl(SCHEME + FLUTTER + "user/welcome_login")
        }

        /*
       * 跳转到谷歌商店
       * */
        @JvmStatic
        fun goGooglePlay() {
            val activity = ActivityUtils.topActivity()
            // 优先通过 Google Play 应用打开
            try {
                val appPackageName = activity.packageName
                val uri = Uri.parse("market://details?id=" + appPackageName)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Restricting the intent to the Play Store package makes startActivity throw when
                // that app is missing, which sends control to the browser fallback.
                intent.setPackage("com.android.vending")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                // 如果未安装，则使用浏览器跳转到Google Play商店
                val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent)
            }
        }

        /*
         * 跳转系统日历
         * */
        @JvmStatic
        fun goSaveCalendar(title: String, startDate: String, endDate: String) {
            // ACTION_INSERT on the events URI opens the calendar app's editor prefilled with title
            // and times, so the user still confirms the save. Both dates are converted to epoch
            // milliseconds by TimeUtils.
            val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, TimeUtils.getMillisecondForString(startDate))
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, TimeUtils.getMillisecondForString(endDate))
                .putExtra(CalendarContract.Events.TITLE, title);
            ActivityUtils.topActivity().startActivity(intent);
        }
    }
}
