/*
 * Loads paged order and refund lists and the order type list, and deletes refunds. Requests merge
 * NetUtils.getCommonMap() with the caller's map and run through rxSchedulerHelper, and all but
 * deleteRefund also pass handleMyResult. Orders go to the inherited data stream and the rest to
 * their own LiveData. The caller's isLoadMore flag is written onto paged results, so the observer
 * gets it together with the page. Failures show a toast and post nothing.
 */
package com.elvovia.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elvovia.Config
import com.elvovia.network.api.AppApi
import com.selrovia.app.network.httpclient.RTHttpClient
import com.selrovia.app.network.httpclient.RxException
import com.selrovia.app.network.httpclient.RxSubscriber
import com.selrovia.app.network.httpclient.RxUtil
import com.selrovia.app.network.model.BaseResp
import com.elvovia.network.model.OrderListModelData
import com.elvovia.network.model.OrderListTypeData
import com.elvovia.network.model.OrderRefundListContent
import com.selrovia.app.utils.NetUtils
import com.elvovia.utils.ToastUtil

class OrderListViewModel : CommonViewModel<OrderListModelData>() {

    private val orderTypeData = MutableLiveData<List<OrderListTypeData>>()
    /**
     * Returns the backing MutableLiveData, so callers can post to it too.
     */
    fun orderTypeData(): MutableLiveData<List<OrderListTypeData>> {
        return orderTypeData
    }


    fun orderList(inParams: Map<String, String>, isLoadMore: Boolean) {

        val paramMap = mutableMapOf<String, String>()
        paramMap.putAll(NetUtils.getCommonMap())
        paramMap.putAll(inParams)
        // Set after inParams, so a caller-supplied pageSize is always replaced by 10. No page
        // number is added here, so it can only come from inParams.
        paramMap["pageSize"] = "10"

        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .orderList(paramMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult<OrderListModelData>())
            .subscribe(object : RxSubscriber<OrderListModelData>() {
                override fun errorCall(e: RxException?) {
                    ToastUtil.show(e?.apiMessage)
                }

                override fun doNext(t: OrderListModelData?) {
                    // The flag comes from the call, not the response. A null response skips the
                    // assignment, but null is still posted.
                    t?.isLoadMore = isLoadMore
                    postData(t)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Takes no caller parameters; the list, or null, replaces whatever orderTypeData held.
     */
    fun orderType() {

        val paramMap = mutableMapOf<String, String>()
        paramMap.putAll(NetUtils.getCommonMap())

        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .orderType(paramMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult<List<OrderListTypeData>>())
            .subscribe(object : RxSubscriber<List<OrderListTypeData>>() {
                override fun errorCall(e: RxException?) {
                    ToastUtil.show(e?.apiMessage)
                }

                override fun doNext(t: List<OrderListTypeData>?) {
                    orderTypeData.postValue(t)
                }

                override fun onComplete() {
                }
            })
    }

    private val orderRefundData = MutableLiveData<OrderRefundListContent?>()
    fun orderRefundData(): MutableLiveData<OrderRefundListContent?> {
        return orderRefundData
    }

    /**
     * Same shape as orderList: pageSize is forced to 10 after inParams, and isLoadMore is copied
     * onto the result before it is posted.
     */
    fun refundList(inParams: Map<String, String>, isLoadMore: Boolean) {

        val paramMap = mutableMapOf<String, String>()
        paramMap.putAll(NetUtils.getCommonMap())
        paramMap.putAll(inParams)
        paramMap["pageSize"] = "10"

        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .refundPageList(paramMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult<OrderRefundListContent>())
            .subscribe(object : RxSubscriber<OrderRefundListContent?>() {
                override fun errorCall(e: RxException?) {
                    ToastUtil.show(e?.apiMessage)
                }

                override fun doNext(t: OrderRefundListContent?) {
                    t?.isLoadMore = isLoadMore
                    orderRefundData.postValue(t)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Holds the raw BaseResp, so observers must check its success state themselves.
     */
    private val deleteRefundResult = MutableLiveData<BaseResp<*>>()
    fun deleteRefundResultData(): MutableLiveData<BaseResp<*>> {
        return deleteRefundResult
    }

    fun deleteRefund(inParams: Map<String, String>) {

        val paramMap = mutableMapOf<String, String>()
        paramMap.putAll(NetUtils.getCommonMap())
        paramMap.putAll(inParams)
        // pageSize is added to this delete request as well, after the caller's entries.
        paramMap["pageSize"] = "10"

        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .deleteRefund(paramMap)
            .compose(RxUtil.rxSchedulerHelper())
            .subscribe(object : RxSubscriber<BaseResp<*>>() {

                override fun doNext(t: BaseResp<*>?) {
                    deleteRefundResult.postValue(t)
                }

                override fun errorCall(e: RxException?) {
                    ToastUtil.show(e?.apiMessage)
                }

                override fun onComplete() {
                }
            })
    }


}
