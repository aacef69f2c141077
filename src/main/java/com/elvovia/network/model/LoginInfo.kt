/*
 * Holds the token, user number and phone number parsed from a JSON login response wrapped in
 * BaseResp; parse errors are logged and yield null.
 */
package com.elvovia.network.model

import com.elvovia.utils.LogUtils
import com.selrovia.app.network.model.BaseResp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class LoginInfo {
    private var access_token: String? = null
    private var phone_no: String? = null
    private var user_no: String? = null

    fun token() = access_token
    fun userId() = user_no
    fun mobile() = phone_no

    companion object {
        fun getLoginInfo(json: String?): LoginInfo? {
            if (json == null) return null
            try {
                // The TypeToken subclass keeps the generic type so Gson fills content with
                // LoginInfo.
                val resp = Gson().fromJson<BaseResp<LoginInfo>>(json, object : TypeToken<BaseResp<LoginInfo>>() {}.type)
                return resp.content
            } catch (e: Exception) {
                LogUtils.e(e.toString())
            }
            return null
        }
    }
}
