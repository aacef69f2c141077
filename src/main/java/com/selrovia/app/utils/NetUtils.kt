/*
 * Builds the parameters sent with requests, to Flutter and to analytics. getCommonMap is the base,
 * and the JSON, Flutter and Any-typed variants each copy a freshly built one, so every call
 * re-reads the time, device ID and login state.
 */
package com.selrovia.app.utils

import android.webkit.URLUtil
import com.selrovia.app.config.Config
import com.elvovia.utils.Utils
import com.google.gson.Gson
import java.util.Date
import java.util.HashMap

class NetUtils {

    companion object {

        /** 判断是否为有效的网络url */
        fun isUrl(host: String?): Boolean {
            return EmptyUtils.isNotEmpty(host) && URLUtil.isNetworkUrl(host)
        }

        /**
         * 公共参数 根据需求自己添加需要的参数字段
         * requestTime 请求时间
         * platform 平台
         * deviceCode 设备ID 等同于 deviceId / DeviceId
         * token token
         * userId 用户id
         */
        @JvmStatic
        fun getCommonMap(): Map<String, String> {
            // requestTime is the moment of the call. When logged in, the same userId is stored
            // under userId, userCode and userNo; when logged out, the token and all three keys are
            // absent.
            val map: MutableMap<String, String> = HashMap(30)
            map["requestTime"] = "${System.currentTimeMillis()}"
            map["platform"] = "android"
            map["deviceCode"] = DeviceUtil.getDeviceId()
            if (Settings.isLoggedIn()) {
                map["token"] = Settings.getToken()
                val userId = Settings.getUserId()
                map["userId"] = userId
                map["userCode"] = userId
                map["userNo"] = userId
            }
            return map
        }

        /** The same map for the Kotlin callers that read it as a property. */
        val commonMap: Map<String, String>
            /**
             * The default JVM getter name, getCommonMap, would clash with the function above, so
             * it is renamed; each read rebuilds the map.
             */
            @JvmName("commonMap") get() = getCommonMap()

        @JvmStatic
        fun getCommonMapString(): String {
            return Gson().toJson(NetUtils.getCommonMap())
        }

        @JvmStatic
        fun getFlutterMapString(): String {
            val map: MutableMap<String, String> = mutableMapOf()
            map.putAll(getCommonMap())
            map["baseUrl"] = Config.hostUrl()
            map["h5BaseUrl"] = Config.h5Url()
            return Gson().toJson(map)
        }

        @JvmStatic
        fun getCommonMutableMap(): Map<String, Any> {
            // Same entries with values typed as Any, so callers can add non-string values.
            val map: MutableMap<String, Any> = mutableMapOf()
            map.putAll(getCommonMap())
            return map
        }

        // 用于埋点的通用参数
        @JvmStatic
        fun getBiMap(): Map<String, String> {
            val map: MutableMap<String, String> = mutableMapOf()
            map["appId"] = "com.selrovia.app"
            map["appName"] = ""
            map["appVersion"] = Utils.getVersionName()
            map["brand"] = DeviceUtil.getBrand()
            map["deviceId"] = DeviceUtil.getDeviceId()
            map["manufacturer"] = DeviceUtil.getFactName()
            map["model"] = DeviceUtil.getDeviceModel()
            // Any connection not reported as Wi-Fi, including none, is labelled gprs.
            map["networkType"] = when {
                DeviceUtil.isWifi() -> {
                    "wifi"
                }
                else -> {
                    "gprs"
                }
            }
            map["os"] = "Android"
            map["osVersion"] = DeviceUtil.getDeviceVersion()
            map["screenHeight"] = "${DeviceUtil.getScreenHeight()}"
            map["screenOrientation"] = "vertical"
            map["screenWidth"] = "${DeviceUtil.getScreenWidth()}"
            map["behaviorTime"] = TimeUtils.getStringForDate(Date())
            return map
        }


    }

}
