/*
 * Sends registration, login and verification-code requests to the app API. Each call merges
 * NetUtils.getCommonMap() with the caller's parameters, applies rxSchedulerHelper and
 * handleMyResult, and shows failures as a toast. Register and login both deliver LoginInfo through
 * the inherited data stream. A verification-code success is signalled through its own LiveData.
 */
package com.elvovia.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elvovia.Config
import com.elvovia.network.api.AppApi
import com.selrovia.app.network.httpclient.RTHttpClient
import com.selrovia.app.network.httpclient.RxException
import com.selrovia.app.network.httpclient.RxSubscriber
import com.selrovia.app.network.httpclient.RxUtil
import com.elvovia.network.model.LoginInfo
import com.elvovia.network.model.VerifyCodeInfo
import com.selrovia.app.utils.NetUtils
import com.elvovia.utils.ToastUtil

class LoginViewModel : CommonViewModel<LoginInfo>() {

    private val verifyCodeInfo = MutableLiveData<VerifyCodeInfo>()

    /**
     * Hands out the backing MutableLiveData itself, so holders can post to it as well as observe
     * it.
     */
    val verifyCodeData: MutableLiveData<VerifyCodeInfo> get() {
        return verifyCodeInfo
    }

    /**
     * Caller entries are added after the common ones, so a duplicate key carries the caller's
     * value. A success is posted to the same data stream that loginApi uses.
     */
    fun registerApi(inParams: Map<String, String>) {

        val paramMap = mutableMapOf<String, String>()
        paramMap.putAll(NetUtils.getCommonMap())
        paramMap.putAll(inParams)

        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .register(paramMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult<LoginInfo>())
            .subscribe(object : RxSubscriber<LoginInfo>() {
                // Only a toast; data is left as it was, so observers see no change on failure.
                override fun errorCall(e: RxException?) {
                    ToastUtil.show(e?.apiMessage)
                }

                override fun doNext(t: LoginInfo?) {
                    postData(t)
                }

                override fun onComplete() {
                }
            })
    }


    /**
     * Same path as registerApi against the login endpoint, so an observer of data cannot tell from
     * the value alone which call produced it.
     */
    fun loginApi(inParams: Map<String, String>) {

        val paramMap = mutableMapOf<String, String>()
        paramMap.putAll(NetUtils.getCommonMap())
        paramMap.putAll(inParams)

        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .login(paramMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult<LoginInfo>())
            .subscribe(object : RxSubscriber<LoginInfo>() {
                override fun errorCall(e: RxException?) {
                    ToastUtil.show(e?.apiMessage)
                }

                override fun doNext(t: LoginInfo?) {
                    postData(t)
                }

                override fun onComplete() {
                }
            })
    }

    fun getVerifyCode(inParams: Map<String, String>) {

        val paramMap = mutableMapOf<String, String>()
        paramMap.putAll(NetUtils.getCommonMap())
        paramMap.putAll(inParams)

        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .getVerCode(paramMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult<VerifyCodeInfo>())
            .subscribe(object : RxSubscriber<VerifyCodeInfo>() {

                override fun doNext(t: VerifyCodeInfo?) {
                    // Only signals that the request succeeded; the response body is not forwarded
                    verifyCodeInfo.postValue(VerifyCodeInfo())
                }

                override fun errorCall(e: RxException?) {
                    ToastUtil.show(e?.apiMessage)
                }

                override fun onComplete() {
                }
            })
    }


}
