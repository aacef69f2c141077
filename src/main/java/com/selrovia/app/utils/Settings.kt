/*
 * Stores login state and app preferences in the default MMKV key-value store through static
 * companion functions, and each string getter returns an empty string when the value is missing or
 * null. The token and user id together decide whether the user is logged in. loginInfo turns them
 * into JSON only when the user is logged in, and logout empties both and clears WebView storage.
 * MMKV has to be initialized before this companion is first used, because the store is opened at
 * that moment.
 */
package com.selrovia.app.utils

import android.webkit.WebStorage
import com.selrovia.app.base.BaseApp
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

class Settings {

    companion object {

        /**
         * Opened once, when the companion is first accessed; every accessor below reads and writes
         * through this one store.
         */
        private val kvStore = MMKV.defaultMMKV()

        /**
         * token
         */
        @JvmStatic
        fun getToken(): String {
            // The elvis turns a null result into an empty string, so callers never receive null.
            return kvStore.decodeString("token", "") ?: ""
        }

        @JvmStatic
        fun setToken(token: String?) {
            kvStore.encode("token", token)
        }

        @JvmStatic
        fun loginInfo(): String {
            if(!Settings.isLoggedIn()){
                return ""
            }
            // With token "abc" and user id "42" this returns
            // {"accessToken":"abc","userCode":"42"}; the user id is sent under the key userCode.
            return Gson().toJson(mapOf("accessToken" to getToken(), "userCode" to getUserId())) ?: ""
        }

        /**
         * userid
         */
        @JvmStatic
        fun getUserId(): String {
            return kvStore.decodeString("userId", "") ?: ""
        }

        @JvmStatic
        fun setUserId(userId: String?) {
            kvStore.encode("userId", userId)
        }

        /**
         * 电话号码
         */
        @JvmStatic
        fun setUserMobile(mobile: String?) {
            kvStore.encode("userMobile", mobile)
        }

        @JvmStatic
        fun getUserMobile(): String {
            return kvStore.decodeString("userMobile", "") ?: ""
        }

        /**
         * 是否登录
         */
        @JvmStatic
        fun isLoggedIn(): Boolean{
            // Both values must be non-empty; logout empties them, so this becomes false.
            return EmptyUtils.isNotEmpty(getToken()) && EmptyUtils.isNotEmpty(getUserId());
        }

        /**
         * 退出登录
         */
        @JvmStatic
        fun logout(){
            setUserId("")
            setToken("")
            // Also deletes web storage such as localStorage for the app's WebViews, so pages lose
            // their stored session too.
            WebStorage.getInstance().deleteAllData()
        }

        /**
         * 语言设置
         */
        @JvmStatic
        fun setAppLanguage(type: Int) {
            kvStore.encode("app_language", type)
        }

        @JvmStatic
        fun getAppLanguage(): Int {
            // Returns 0 when no language has been stored yet.
            return kvStore.decodeInt("app_language", 0)
        }

        /**
         * 设置debug
         */
        @JvmStatic
        fun setDebugApi(value: String) {
            kvStore.encode("oversea_debug", value)
        }

        /**
         * 是否是debug
         */
        @JvmStatic
        fun isDebugApi(): Boolean{
            // The default is "1", so this reports true until setDebugApi stores some other value.
            return kvStore.decodeString("oversea_debug", "1") == "1"
        }

        /**
         * 是否是大包
         */
        @JvmStatic
        fun isInOverseaApp(): Boolean{
            // Compares the running package name with a fixed id and is true only in the build that
            // uses that id.
            return BaseApp.getApplication().packageName == "com.selrovia.app"
        }

        @JvmStatic
        fun getWalletAddress(): String {
            return kvStore.decodeString("wallet_address_key", "") ?: ""
        }

        @JvmStatic
        fun setWalletAddress(address: String?) {
            kvStore.encode("wallet_address_key", address)
        }
    }
}
