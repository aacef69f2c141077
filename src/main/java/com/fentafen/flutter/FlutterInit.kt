/*
 * Sets up FlutterBoost with a delegate that opens Flutter routes in transparent CFlutterActivity
 * containers, and builds intents for opening Flutter pages from native code. startFlutterPage
 * splits a URL's query into decoded parameters, strips the query from the URL, and starts the
 * container for a result, which CFlutterActivity reads back in onActivityResult. Every container
 * built here keeps the cached engine alive when it closes.
 */
package com.fentafen.flutter

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import java.net.URLDecoder

object FlutterInit {
    @JvmStatic
    fun init(application: Application) {
        FlutterBoost.instance().setup(application, object : FlutterBoostDelegate {
            override fun pushNativeRoute(options: FlutterBoostRouteOptions) {
                options.pageName()
            }

            override fun pushFlutterRoute(options: FlutterBoostRouteOptions) {
                // The route's uniqueId, page name and arguments are carried into the intent; the
                // transparent background differs from the opaque one used below.
                val intent = FlutterBoostActivity.CachedEngineIntentBuilder(CFlutterActivity::class.java)
                        .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                        .destroyEngineWithActivity(false)
                        .uniqueId(options.uniqueId())
                        .url(options.pageName())
                        .urlParams(options.arguments())
                        .build(FlutterBoost.instance().currentActivity())
                // Started from FlutterBoost's current activity, the same one used to build the
                // intent.
                FlutterBoost.instance().currentActivity().startActivity(intent)
            }
        }) { engine -> }
    }

    /**
     * 获取 Flutter Intent
     */
    @JvmStatic
    fun getFlutterIntent(url: String, activity: Activity, extraMap: Map<String, Any?>?): Intent {
        // Opaque and without a uniqueId; a null extraMap becomes an empty map.
        return FlutterBoostActivity.CachedEngineIntentBuilder(CFlutterActivity::class.java)
            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
            .destroyEngineWithActivity(false)
            .url(url)
            .urlParams(extraMap ?: mapOf())
            .build(activity)
    }

    @JvmStatic
    fun startFlutterPage(url: String, activity: Activity, requestCode: Int) {
        try {
            val extra = HashMap<String, Any>()
            // encodedQuery keeps the percent escapes, which are decoded per value below:
            // "page?a=1&b=x%20y" gives a -> "1" and b -> "x y".
            val query = Uri.parse(url).encodedQuery
            // 解析url中的query参数
            val params = query?.split("&")
            params?.forEach { item ->
                if (item.isNotEmpty()) {
                    val keyValue = item.split("=")
                    // Items without "=" or with more than one (such as "k=a=b") are dropped; "k="
                    // splits into two parts and stores an empty value.
                    if (keyValue.size == 2) {
                        extra[keyValue.first()] = urlDecode(keyValue.last())
                    }
                }
            }
            val pUrl = url.replace("?$query", "")
            activity.startActivityForResult(
                FlutterBoostActivity.CachedEngineIntentBuilder(CFlutterActivity::class.java)
                    .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                    .destroyEngineWithActivity(false)
                    .url(pUrl)
                    .urlParams(extra)
                    .build(activity),
                requestCode
            )
        } catch (e: Exception) {
            // Any failure while parsing or starting the activity is only logged, and no page
            // opens.
            e.printStackTrace()
        }
    }

    private fun urlDecode(text: String?): String {
        return try {
            // A null input gives an empty string, so the catch below only runs for non-null text.
            if (text == null) "" else URLDecoder.decode(text, "UTF-8")
        } catch (e: Exception) {
            e.printStackTrace()
            // When decoding fails, for example on a malformed % escape, the raw text is returned
            // unchanged.
            text!!
        }
    }
}
