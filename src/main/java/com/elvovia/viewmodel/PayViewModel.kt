/*
 * Sends payment-related requests that are all built the same way. The shared NetUtils parameters
 * are copied into a fresh LinkedHashMap, the caller's parameters are laid over them, and the map
 * goes to an AppApi call on Config.hostUrl() through RxUtil's scheduler and result transformers.
 * Results reach observers through LiveData: the order query through the inherited postData, the
 * pay request through payData and the point balance through pointData. A failure in any request
 * shows the exception's apiMessage as a toast.
 */
package com.elvovia.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elvovia.Config
import com.elvovia.network.api.AppApi
import com.selrovia.app.network.httpclient.RTHttpClient
import com.selrovia.app.network.httpclient.RxException
import com.selrovia.app.network.httpclient.RxSubscriber
import com.selrovia.app.network.httpclient.RxUtil
import com.elvovia.network.model.PayData
import com.elvovia.network.model.PayQueryData
import com.elvovia.network.model.PointInfo
import com.selrovia.app.utils.NetUtils
import com.elvovia.utils.ToastUtil
import com.elvovia.utils.Utils

class PayViewModel: CommonViewModel<PayQueryData>() {

     /**
      * Queries a payment order and hands the PayQueryData to the base class through postData, the
      * type fixed by the class declaration.
      */
     fun payQuery(inParams: Map<String, String>) {
        val inParamMap: MutableMap<String, String> = LinkedHashMap()
        inParamMap.putAll(NetUtils.commonMap)
        // Common parameters go in first so that a caller key with the same name replaces the
        // common value. For example, common {a=1} plus caller {a=2} sends a=2, still in a's first
        // position, because a LinkedHashMap keeps the original insertion order when a value is
        // replaced.
        inParamMap.putAll(inParams)

        RTHttpClient
            .create(AppApi::class.java, Config.hostUrl())
            .payQuery(inParamMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(object : RxSubscriber<PayQueryData>() {
                // Dismisses the progress indicator when the stream completes; none of these
                // methods shows one itself.
                override fun onComplete() {
                    Utils.dismissProgress()
                }

                override fun doNext(data: PayQueryData?) {
                    postData(data)
                }

                override fun errorCall(error: RxException?) {
                    ToastUtil.show(error?.apiMessage)
                }
            })
    }

    /**
     * Starts a payment and publishes the server's PayData on payData rather than through postData.
     */
    fun goPay(inParams: Map<String, String>) {
        val inParamMap: MutableMap<String, String> = LinkedHashMap()
        inParamMap.putAll(NetUtils.commonMap)
        inParamMap.putAll(inParams)

        RTHttpClient
            .create(AppApi::class.java, Config.hostUrl())
            .goPay(inParamMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(object : RxSubscriber<PayData>() {
                override fun onComplete() {
                    Utils.dismissProgress()
                }

                override fun doNext(data: PayData?) {
                    payData.postValue(data)
                }

                override fun errorCall(error: RxException?) {
                    ToastUtil.show(error?.apiMessage)
                }
            })
    }
    /**
     * Sends the payment-result request. The response is consumed without publishing anything, so
     * callers see only the error toast and the dismissed progress.
     */
    fun payResult(inParams: Map<String, String>) {
        val inParamMap: MutableMap<String, String> = LinkedHashMap()
        inParamMap.putAll(NetUtils.commonMap)
        inParamMap.putAll(inParams)

        RTHttpClient
            .create(AppApi::class.java, Config.hostUrl())
            .payResult(inParamMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(object : RxSubscriber<PayData>() {
                override fun onComplete() {
                    Utils.dismissProgress()
                }

                override fun doNext(data: PayData?) {
                }

                override fun errorCall(error: RxException?) {
                    ToastUtil.show(error?.apiMessage)
                }
            })
    }

    /**
     * postValue may be called off the main thread. LiveData delivers on the main thread, and if
     * several posts arrive before delivery, observers see only the last.
     */
    val payData = MutableLiveData<PayData?>()
    /**
     * Fetches the user's point balance through queryUserPoint with the same parameter layering as
     * the other requests.
     */
    fun queryPoint(inParams: Map<String, String>) {
        val inParamMap: MutableMap<String, String> = LinkedHashMap()
        inParamMap.putAll(NetUtils.commonMap)
        inParamMap.putAll(inParams)

        RTHttpClient
            .create(AppApi::class.java, Config.hostUrl())
            .queryUserPoint(inParamMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(object : RxSubscriber<PointInfo>() {
                override fun onComplete() {
                    Utils.dismissProgress()
                }

                override fun doNext(data: PointInfo?) {
                    pointData.postValue(data)
                }

                override fun errorCall(error: RxException?) {
                    ToastUtil.show(error?.apiMessage)
                }
            })
    }
    /**
     * Kept apart from payData so that observers of points never receive payment results.
     */
    val pointData = MutableLiveData<PointInfo?>()

}
