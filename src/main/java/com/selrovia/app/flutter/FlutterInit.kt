/*
 * Sets up FlutterBoost navigation so that routes pushed from either side open the right screen,
 * and gives native code one entry point for opening Flutter pages. init must run with the
 * Application before startFlutterPage is used. It installs a delegate that sends native routes to
 * the scanner activity or to JumpUtil, and sends Flutter routes to a CFlutterActivity on a cached
 * engine. startFlutterPage adds the locale and invite code to the caller's arguments before
 * handing the route to FlutterBoost.
 */
package com.selrovia.app.flutter

import android.app.Application
import android.content.Intent
import com.selrovia.app.activity.QRCodeScanActivity
import com.selrovia.app.base.ActivityUtils
import com.selrovia.app.base.BaseApp
import com.selrovia.app.router.JumpUtil
import com.selrovia.app.utils.CYSpUtils
import com.selrovia.app.utils.DeviceUtil
import com.google.gson.Gson
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity

object FlutterInit {
    /**
     * flutter项目通信协议
     */
    @JvmStatic
    fun init(application: Application) {
        val delegate: FlutterBoostDelegate =
            object : FlutterBoostDelegate {
                override fun pushNativeRoute(options: FlutterBoostRouteOptions) {
                    val url = options.pageName()
                    // Only the scan route gets special handling: its arguments are serialized to
                    // JSON with Gson, and the requestCode is kept so the result returns through
                    // startActivityForResult. Every other URL goes to JumpUtil with the same
                    // requestCode.
                    if (url == "cyclient://app/utils/scan") {
                        val activity = ActivityUtils.topActivity()
                        val intent = Intent(activity, QRCodeScanActivity::class.java)
                        intent.putExtra("fromFlutter", "1")
                        intent.putExtra("arguments", Gson().toJson(options.arguments()))
                        activity.startActivityForResult(intent, options.requestCode())
                    } else {
                        JumpUtil.openUrl(url, options.requestCode())
                    }
                }

                override fun pushFlutterRoute(options: FlutterBoostRouteOptions) {
                    // Each pushed Flutter page starts a CFlutterActivity built with the
                    // cached-engine builder, carrying the page's uniqueId, name and arguments.
                    val intent = FlutterBoostActivity.CachedEngineIntentBuilder(CFlutterActivity::class.java)
                        .uniqueId(options.uniqueId())
                        .url(options.pageName())
                        .urlParams(options.arguments())
                        .build(FlutterBoost.instance().currentActivity())
                    FlutterBoost.instance().currentActivity().startActivity(intent)
                }
            }
        //初始化通信协议
        FlutterBoost.instance().setup(application, delegate) { }
    }

    /**
     * 原生跳Flutter页面
     *
     * @param url        路由地址
     * @param requestCode -1是默认值
     * @param extraMap   跳转参数
     */
    @JvmStatic
    fun startFlutterPage(
        url: String,
        requestCode: Int = -1,
        extraMap: Map<String, Any?>? = null
    ) {
        try {
            // extraMap is copied into a new LinkedHashMap, so the caller's map is left unchanged
            // and insertion order is kept; null gives an empty map.
            val map: MutableMap<String, Any?> = extraMap?.let { LinkedHashMap(it) } ?: mutableMapOf()
            //语种
            var localized = CYSpUtils.getLocalizedCurrent(ActivityUtils.topActivity());
            // A stored locale wins; only a null or empty one falls back to the device language.
            if(localized.isNullOrEmpty()){
                localized = DeviceUtil.getDeviceLanguage();
            }
            // These two keys overwrite any entries with the same names in extraMap.
            map["CYILocalizationsParams"] = localized ;
            //邀请码
            val inviteCode = BaseApp.inviteCode ?: "";
            map["CYIInviteCode"] = inviteCode;

            val options = FlutterBoostRouteOptions.Builder()
                .pageName(url)
                .arguments(map)
                .requestCode(requestCode)
                .build()
            // Any exception from building or opening the route is caught and only printed, so the
            // caller gets no indication that it failed.
            FlutterBoost.instance().open(options)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
