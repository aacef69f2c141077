/*
 * Routes non-null URLs to Flutter pages through FlutterInit, either starting one directly or
 * building its intent; every method does nothing, or returns null, when the URL is null.
 */
package com.selrovia.app.impl

import android.app.Activity
import android.content.Intent
import com.elvovia.router.RouterInterface
import com.fentafen.flutter.FlutterInit

class RouterImpl : RouterInterface {
    override fun openUrl(url: String?, topActivity: Activity, requestCode: Int) {
        url ?: return
        FlutterInit.startFlutterPage(url, topActivity, requestCode)
    }

    override fun openUrl(url: String?, topActivity: Activity, extraMap: Map<String, Any?>?) {
        url ?: return
        // Launched with plain startActivity, so unlike the requestCode overload no result returns
        // to topActivity.
        topActivity.startActivity(FlutterInit.getFlutterIntent(url, topActivity, extraMap))
    }

    override fun flutterPageIntent(
        url: String?,
        activity: Activity,
        extraMap: Map<String, Any?>?
    ): Intent? {
        // A null return means no intent was built, so callers must check it before launching.
        url ?: return null
        return FlutterInit.getFlutterIntent(url, activity, extraMap)
    }

}
