package com.elvovia.router

import android.app.Activity
import android.content.Intent
import com.selrovia.app.base.ActivityUtils

class CRouter {

    companion object {

        /**
         * Any code can assign this at runtime; all forwarding methods below call it through a safe
         * call.
         */
        var routerFlutter: RouterInterface? = null

        const val SCHEME = "cyclient://"
        const val FLUTTER = "flutter/"

        const val APP_ROOT_ROUTE = "${SCHEME}app/root/page"
        const val APP_HOME_ROUTE = "${SCHEME}app/home/page"
        const val APP_UTILS_SCAN = "${SCHEME}app/utils/scan"

        const val KAppJumpUserPrivate =
            "${SCHEME}app/utils/jumpUserPrivate"

        const val KAppJumpUserAgreement =
            "${SCHEME}app/utils/jumpUserAgreement"

        @JvmStatic
        fun flutterPageIntent(url: String?, topActivity: Activity): Intent? {
            // Short form that forwards with no extra parameters.
            return flutterPageIntent(url, topActivity, null)
        }


        @JvmStatic
        fun flutterPageIntent(
            url: String?,
            topActivity: Activity,
            extraMap: Map<String, *>?
        ): Intent? {
            return routerFlutter?.flutterPageIntent(url, topActivity, extraMap)
        }

        @JvmStatic
        @JvmOverloads
        fun openUrl(url: String?, requestCode: Int = -1) {
            // With @JvmOverloads, Java callers also get a one-argument form where requestCode is
            // -1.
            routerFlutter?.openUrl(
                url, ActivityUtils.topActivity(), requestCode
            )
        }

        /**
         * 打开flutter页面并传递通用参数
         * @param url flutter路由
         * @param extraMap 通用参数
         */
        @JvmStatic
        fun openUrl(
            url: String?,
            extraMap: Map<String, *>?
        ) {
            // The top activity is looked up at call time, so the page opens over whatever screen
            // is in front.
            routerFlutter?.openUrl(url, ActivityUtils.topActivity(), extraMap)
        }


    }

}
