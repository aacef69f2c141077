/*
 * Fetches one product's detail and publishes it through CommonViewModel's postData. handleMyResult
 * makes the subscriber receive a ProductDetail directly; errors only show a toast.
 */
package com.elvovia.viewmodel

import com.elvovia.Config
import com.elvovia.network.api.AppApi
import com.selrovia.app.network.httpclient.RTHttpClient
import com.selrovia.app.network.httpclient.RxException
import com.selrovia.app.network.httpclient.RxSubscriber
import com.selrovia.app.network.httpclient.RxUtil
import com.elvovia.network.model.ProductDetail
import com.selrovia.app.utils.NetUtils
import com.elvovia.utils.ToastUtil

class ProductViewModel : CommonViewModel<ProductDetail>() {

    fun product(inParams: Map<String, String>) {
        val querymap = LinkedHashMap<String, String>()
        querymap.putAll(NetUtils.commonMap)
        // Caller parameters are added after the common ones, so a caller key with the same name
        // replaces the common value.
        querymap.putAll(inParams)

        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .productDetail(querymap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(object : RxSubscriber<ProductDetail>() {
                // A null detail is still passed to postData.
                override fun doNext(data: ProductDetail?) {
                    postData(data)
                }

                override fun errorCall(error: RxException?) {
                    ToastUtil.show(error?.apiMessage)
                }

                override fun onComplete() {

                }
            })
    }

}
