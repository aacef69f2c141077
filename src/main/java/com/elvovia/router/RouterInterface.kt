/*
 * Contract CRouter forwards to: build a Flutter page Intent, or open a route with a request code
 * or extra params.
 */
package com.elvovia.router

import android.app.Activity
import android.content.Intent

interface RouterInterface {

    fun flutterPageIntent(
        url: String?,
        activity: Activity,
        extraMap: Map<String, *>?
    ): Intent?

    fun openUrl(url: String?, topActivity: Activity, requestCode: Int)

    fun openUrl(
        url: String?,
        topActivity: Activity,
        extraMap: Map<String, *>?
    )

}
