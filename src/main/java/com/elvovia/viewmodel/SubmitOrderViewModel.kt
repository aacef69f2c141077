/*
 * Drives order submission through three requests that share one parameter recipe: common NetUtils
 * parameters, then the caller's map, sent to AppApi through RxUtil's transformers. preSubmit
 * publishes the pre-submit data through the inherited postData, updatePrice publishes recalculated
 * prices on preSubmitPrice, and submit publishes the first string of its list response on
 * submitData. The private LiveData are reached through priceData() and submitData(), which return
 * the mutable instances themselves, so callers can also post to them.
 */
package com.elvovia.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elvovia.Config
import com.elvovia.network.api.AppApi
import com.selrovia.app.network.httpclient.RTHttpClient
import com.selrovia.app.network.httpclient.RxException
import com.selrovia.app.network.httpclient.RxSubscriber
import com.selrovia.app.network.httpclient.RxUtil
import com.elvovia.network.model.PreSubmit
import com.elvovia.network.model.PreSubmitPrice
import com.selrovia.app.utils.NetUtils
import com.elvovia.utils.ToastUtil
import com.elvovia.utils.Utils

class SubmitOrderViewModel : CommonViewModel<PreSubmit>() {

    private val preSubmitPrice: MutableLiveData<PreSubmitPrice?> = MutableLiveData<PreSubmitPrice?>()
    private val submitData: MutableLiveData<String?> = MutableLiveData<String?>()

    fun priceData(): MutableLiveData<PreSubmitPrice?> = preSubmitPrice

    fun submitData(): MutableLiveData<String?> = submitData

    /**
     * Parameters are Map<String, Any>, so values need not be strings. A caller key equal to a
     * common key wins because it is added last.
     */
    fun preSubmit(inParams: Map<String, Any>){
        val inParamMap: MutableMap<String, Any> = LinkedHashMap()
        inParamMap.putAll(NetUtils.commonMap)
        inParamMap.putAll(inParams)

        RTHttpClient
            .create(AppApi::class.java, Config.hostUrl())
            .preSubmit(inParamMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(object : RxSubscriber<PreSubmit>() {
                override fun onComplete() {
                    Utils.dismissProgress()
                }

                override fun doNext(data: PreSubmit?) {
                    postData(data)
                }

                override fun errorCall(error: RxException?) {
                    ToastUtil.show(error?.apiMessage)
                }
            })
    }

    /**
     * Requests a price recalculation and posts the result to preSubmitPrice; callers observe it
     * through priceData().
     */
    fun updatePrice(inParams: Map<String, Any>){
        val inParamMap: MutableMap<String, Any> = LinkedHashMap()
        inParamMap.putAll(NetUtils.commonMap)
        inParamMap.putAll(inParams)

        RTHttpClient
            .create(AppApi::class.java, Config.hostUrl())
            .updateSubmitPrice(inParamMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(object : RxSubscriber<PreSubmitPrice>() {
                override fun onComplete() {
                    Utils.dismissProgress()
                }

                override fun doNext(data: PreSubmitPrice?) {
                    preSubmitPrice.postValue(data)
                }

                override fun errorCall(error: RxException?) {
                    ToastUtil.show(error?.apiMessage)
                }
            })
    }

    fun submit(inParams: Map<String, Any>){
        val inParamMap: MutableMap<String, Any> = LinkedHashMap()
        inParamMap.putAll(NetUtils.commonMap)
        inParamMap.putAll(inParams)

        RTHttpClient
            .create(AppApi::class.java, Config.hostUrl())
            .submit(inParamMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(object : RxSubscriber<List<String>>() {
                // Unlike the other requests in this class, completion does not dismiss the
                // progress here.
                override fun onComplete() {
                }

                override fun doNext(data: List<String>?) {
                    // Only the first element is kept. An empty or null list posts null, and
                    // ["A","B"] posts "A".
                    submitData.postValue(data?.getOrNull(0))
                }

                override fun errorCall(error: RxException?) {
                    // The progress shown by submit() is otherwise dismissed only on success.
                    Utils.dismissProgress()
                    ToastUtil.show(error?.apiMessage)
                }
            })
    }
}
