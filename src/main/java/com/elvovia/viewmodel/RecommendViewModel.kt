/*
 * Loads one page of recommended goods and publishes it through the inherited postData. Before
 * publishing, the response is tagged with its page number and with whether it was a load-more, so
 * an observer can tell a first page from an appended one.
 */
package com.elvovia.viewmodel

import com.elvovia.Config
import com.elvovia.network.api.AppApi
import com.selrovia.app.network.httpclient.RTHttpClient
import com.selrovia.app.network.httpclient.RxException
import com.selrovia.app.network.httpclient.RxSubscriber
import com.selrovia.app.network.httpclient.RxUtil
import com.elvovia.network.model.RecommendData
import com.selrovia.app.utils.NetUtils
import com.elvovia.utils.ToastUtil

class RecommendViewModel : CommonViewModel<RecommendData>() {

    /**
     * 获取精选推荐信息
     * pageSize :每页商品数
     * pageNo : 页码
     */
    fun recommendApi(page: Int, inParams: Map<String, String>) {
        // Treats the request as not a load-more.
        recommendApi(page, inParams, false)
    }

    fun recommendApi(page: Int, inParams: Map<String, String>, isLoadMore: Boolean) {
        val inParamMap: MutableMap<String, String> = LinkedHashMap()
        inParamMap.putAll(NetUtils.commonMap)
        // pageSize and pageNo are set before inParams, so a caller may override either one. Page 3
        // with no override sends pageSize=20 and pageNo=3.
        inParamMap["pageSize"] = "20"
        inParamMap["pageNo"] = page.toString()
        inParamMap.putAll(inParams)

        RTHttpClient
            .create(AppApi::class.java, Config.hostUrl())
            .homeRecommend(inParamMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(object : RxSubscriber<RecommendData>() {
                override fun onComplete() {
                }

                override fun doNext(data: RecommendData?) {
                    // The tags are written onto the parsed response object. A null response is
                    // passed to postData unmarked.
                    data?.loadMore = isLoadMore
                    data?.localPage = page
                    postData(data)
                }

                override fun errorCall(error: RxException?) {
                    ToastUtil.show(error?.apiMessage)
                }
            })
    }

}
