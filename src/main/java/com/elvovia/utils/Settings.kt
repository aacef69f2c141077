/*
 * Keeps the login session and a few app preferences in the default MMKV store, each under a fixed
 * string key, through paired static getters and setters. The string getters return an empty string
 * in place of null. A session counts as logged in only when both the token and the user id are
 * non-empty. loginSuccess writes them, logout blanks them, and loginInfo serialises them to JSON.
 */
package com.elvovia.utils

import com.selrovia.app.utils.EmptyUtils
import android.webkit.WebStorage
import com.selrovia.app.base.BaseApp
import com.elvovia.network.model.LoginInfo
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

/**
 * @Description 基础数据类，存储登录信息
 */
class Settings {
    companion object {
        /**
         * This is opened once, when the companion is first used, so MMKV must already be
         * initialised by then.
         */
        private val mks = MMKV.defaultMMKV()

        /**
         * The ?: also covers a null from decodeString, so an absent key and a stored null both
         * read as an empty string.
         */
        @JvmStatic
        fun getToken(): String = mks.decodeString("token", "") ?: ""

        @JvmStatic
        fun setToken(token: String?) {
            mks.encode("token", token)
        }

        @JvmStatic
        fun getUserId(): String = mks.decodeString("userId", "") ?: ""

        @JvmStatic
        fun setUserId(userId: String?) {
            mks.encode("userId", userId)
        }

        @JvmStatic
        fun getUserMobile(): String = mks.decodeString("userMobile", "") ?: ""

        @JvmStatic
        fun setUserMobile(mobile: String?) {
            mks.encode("userMobile", mobile)
        }

        @JvmStatic
        fun getWalletAddress(): String = mks.decodeString("wallet_address_key", "") ?: ""

        @JvmStatic
        fun setWalletAddress(address: String?) {
            mks.encode("wallet_address_key", address)
        }

        @JvmStatic
        fun getAppLanguage(): Int = mks.decodeInt("app_language", 0)

        @JvmStatic
        fun setAppLanguage(type: Int) {
            mks.encode("app_language", type)
        }

        /**
         * Both values are required: a token without a user id still counts as logged out.
         */
        @JvmStatic
        fun isLoggedIn(): Boolean = EmptyUtils.isNotEmpty(getToken()) && EmptyUtils.isNotEmpty(getUserId())

        @JvmStatic
        fun logout() {
            // This writes empty strings instead of removing the keys, which isLoggedIn already
            // treats as logged out. The mobile number is kept, and all WebView web storage is
            // cleared.
            setUserId("")
            setToken("")
            WebStorage.getInstance().deleteAllData()
        }

        /**
         * 登录成功后，存储登录信息
         */
        @JvmStatic
        fun loginSuccess(loginInfo: LoginInfo) {
            // The writes are separate, so isLoggedIn turns true only once the user id has been
            // written after the token.
            setToken(loginInfo.token())
            setUserId(loginInfo.userId())
            setUserMobile(loginInfo.mobile())
        }

        /**
         * 获取登录信息
         */
        @JvmStatic
        fun loginInfo(): String = if (isLoggedIn()) {
            // LinkedHashMap keeps insertion order, so the JSON always reads like
            // {"accessToken":"t","userCode":"u"}, with accessToken first; when logged out the
            // result is an empty string.
            val map = LinkedHashMap<String, String>()
            map["accessToken"] = getToken()
            map["userCode"] = getUserId()
            Gson().toJson(map) ?: ""
        } else {
            ""
        }

        @JvmStatic
        fun setDebugApi(value: String) {
            mks.encode("oversea_debug", value)
        }

        /**
         * This returns true while nothing is stored, since the default is "1"; any other stored
         * string turns it off.
         */
        @JvmStatic
        fun isDebugApi() = (mks.decodeString("oversea_debug", "1") == "1")

        @JvmStatic
        fun isInOverseaApp() = BaseApp.getApplication()
            .packageName == "com.selrovia.app"
    }
}
