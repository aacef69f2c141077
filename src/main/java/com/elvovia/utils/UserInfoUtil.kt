/*
 * Requests a token from the server using the common parameters merged with the caller's, stores
 * the returned token and user id in Settings, and then calls the success callback. Failures and
 * incomplete responses are only shown as a toast.
 */
package com.elvovia.utils

import com.elvovia.Config
import com.elvovia.network.api.AppApi
import com.selrovia.app.network.httpclient.RTHttpClient
import com.selrovia.app.network.httpclient.RxException
import com.selrovia.app.network.httpclient.RxSubscriber
import com.selrovia.app.network.httpclient.RxUtil
import com.selrovia.app.utils.NetUtils
import com.elvovia.network.model.UserInfo

class UserInfoUtil {
    companion object {
     fun getToken(inParams: Map<String, Any>?, successCall: () -> Unit) {
            val map = mutableMapOf<String, Any>()
            map.putAll(NetUtils.getCommonMap())
            // Caller entries go in after the common ones, so they replace any common key with the
            // same name; a null map sends only the common parameters.
            map.putAll(inParams ?: mutableMapOf())
            RTHttpClient.create(AppApi::class.java,  Config.hostUrl())
                .getTokenBaseOnH5(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(object : RxSubscriber<UserInfo>() {
                    override fun doNext(data: UserInfo?) {
                        // Both fields must be non-null; otherwise nothing is stored and
                        // successCall is not invoked.
                        if(data?.userId != null && data?.token != null) {
                            Settings.setToken(data?.token)
                            Settings.setUserId(data?.userId)
                            successCall()
                        }else{
                            ToastUtil.show("api: getInternationalToken" +
                                " resp:userId = null  ||  token == null ")
                        }
                    }

                    // On error only a toast is shown, and successCall is never invoked.
                    override fun errorCall(error: RxException?) {
                        ToastUtil.show(error?.apiMessage)
                    }

                    override fun onComplete() {
                    }
                })
        }
    }
}
