/*
 * Loads, creates, updates and deletes a user's addresses, and loads city/area lists from the app
 * API. Each request merges the shared parameters from NetUtils.getCommonMap() with any caller map,
 * builds an AppApi client for Config.hostUrl(), and subscribes on the schedulers from
 * rxSchedulerHelper. The two list loads post their lists into their own LiveData. The three edits
 * report success only through the inherited load status. Every failure shows a toast and updates
 * no LiveData.
 */
package com.elvovia.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elvovia.Config
import com.elvovia.network.api.AppApi
import com.selrovia.app.network.httpclient.RTHttpClient
import com.selrovia.app.network.httpclient.RxException
import com.selrovia.app.network.httpclient.RxSubscriber
import com.selrovia.app.network.httpclient.RxUtil
import com.elvovia.network.model.Address
import com.selrovia.app.network.model.BaseResp
import com.elvovia.network.model.CityArea
import com.selrovia.app.utils.NetUtils
import com.elvovia.utils.ToastUtil

class AddressViewModel : CommonViewModel<Address>() {

    private val addressListData = MutableLiveData<List<Address>>()

    /**
     * Returns the backing MutableLiveData itself rather than a read-only view, so anyone holding
     * it can post values as well as observe.
     */
    val addressData: MutableLiveData<List<Address>> get() {
        return addressListData
    }

    /**
     * Sends only the common parameters. The subscriber is typed to List<Address> after
     * handleMyResult, and the list or null is posted unchanged, so an empty list still reaches
     * observers.
     */
    fun addressList() {
        val paramMap = mutableMapOf<String, String>()
        paramMap.putAll(NetUtils.getCommonMap())

        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .addressList(paramMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult<List<Address>>())
            .subscribe(object : RxSubscriber<List<Address>>() {
                override fun doNext(t: List<Address>?) {
                    addressListData.postValue(t)
                }

                // A failure posts nothing to addressListData, so observers keep the previous list
                // and learn of the error only through the toast.
                override fun errorCall(e: RxException?) {
                    ToastUtil.show(e?.apiMessage)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Common parameters are put first and inParams second, so any key present in both is sent with
     * the caller's value.
     */
    fun addAddress(inParams: Map<String, String>) {
        val paramMap = mutableMapOf<String, String>()
        paramMap.putAll(NetUtils.getCommonMap())
        paramMap.putAll(inParams)

        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .addAddress(paramMap)
            .compose(RxUtil.rxSchedulerHelper())
            .subscribe(object : RxSubscriber<BaseResp<*>>() {

                // No handleMyResult is applied here, so the raw BaseResp arrives; Success is
                // posted only for code "0", any other answer shows the server's message.
                override fun doNext(t: BaseResp<*>?) {
                    if (t != null && t.isSuccess()) postStatusSuccess() else ToastUtil.show(t?.msg)
                }

                override fun errorCall(e: RxException?) {
                    ToastUtil.show(e?.apiMessage)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Same flow as addAddress. Its Success lands on the same loadStatus stream, so an observer
     * cannot tell a delete from an add or update by the status alone.
     */
    fun deleteAddress(inParams: Map<String, String>) {
        val paramMap = mutableMapOf<String, String>()
        paramMap.putAll(NetUtils.getCommonMap())
        paramMap.putAll(inParams)

        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .deleteAddress(paramMap)
            .compose(RxUtil.rxSchedulerHelper())
            .subscribe(object : RxSubscriber<BaseResp<*>>() {

                override fun doNext(t: BaseResp<*>?) {
                    if (t != null && t.isSuccess()) postStatusSuccess() else ToastUtil.show(t?.msg)
                }

                override fun errorCall(e: RxException?) {
                    ToastUtil.show(e?.apiMessage)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Mirrors addAddress against the update endpoint. When the response itself is null, the toast
     * is given t?.msg, which is then null too.
     */
    fun updateAddress(inParams: Map<String, String>) {
        val paramMap = mutableMapOf<String, String>()
        paramMap.putAll(NetUtils.getCommonMap())
        paramMap.putAll(inParams)

        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .updateAddress(paramMap)
            .compose(RxUtil.rxSchedulerHelper())
            .subscribe(object : RxSubscriber<BaseResp<*>>() {

                override fun doNext(t: BaseResp<*>?) {
                    if (t != null && t.isSuccess()) postStatusSuccess() else ToastUtil.show(t?.msg)
                }

                override fun errorCall(e: RxException?) {
                    ToastUtil.show(e?.apiMessage)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Held apart from addressListData, so a city/area load never overwrites the posted address
     * list.
     */
    private val cityAreaListData = MutableLiveData<List<CityArea>>()

    val cityAreaData: MutableLiveData<List<CityArea>> get() {
        return cityAreaListData
    }

    /**
     * Unlike addressList, this takes caller parameters, merged over the common ones. The result is
     * posted unchanged, null included.
     */
    fun getCityArea(inParams: Map<String, String>) {
        val paramMap = mutableMapOf<String, String>()
        paramMap.putAll(NetUtils.getCommonMap())
        paramMap.putAll(inParams)

        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .cityAreaList(paramMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult<List<CityArea>>())
            .subscribe(object : RxSubscriber<List<CityArea>>() {
                override fun doNext(t: List<CityArea>?) {
                    cityAreaListData.postValue(t)
                }

                override fun errorCall(e: RxException?) {
                    ToastUtil.show(e?.apiMessage)
                }

                override fun onComplete() {
                }
            })
    }

}
