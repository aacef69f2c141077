/*
 * Drives the home screen's data. Widget data goes through the inherited data stream, and banner,
 * page data and a paged product list go through four public LiveData fields. Every request merges
 * NetUtils.getCommonMap() with any caller parameters and passes rxSchedulerHelper and
 * handleMyResult before reaching its subscriber. homeProduct and homeProductLoadMore share the
 * mutable pageNo: the first restarts at page 1 and the second continues from it, and they post to
 * separate LiveData. Failures other than the widget call only show a toast.
 */
package com.elvovia.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elvovia.Config
import com.elvovia.home.model.HomeBanner
import com.elvovia.home.model.HomePageData
import com.elvovia.home.model.HomeProducts
import com.elvovia.network.api.AppApi
import com.selrovia.app.network.httpclient.RTHttpClient
import com.selrovia.app.network.httpclient.RxException
import com.selrovia.app.network.httpclient.RxSubscriber
import com.selrovia.app.network.httpclient.RxUtil
import com.elvovia.network.model.HomeData
import com.selrovia.app.utils.NetUtils
import com.elvovia.utils.ToastUtil

class HomeViewModel : CommonViewModel<HomeData>() {

    val bannerData = MutableLiveData<HomeBanner>()
    val pageData = MutableLiveData<HomePageData>()
    /**
     * Receives page-1 results from homeProduct, while productLoadMoreData receives later pages, so
     * observers can tell a first page from a later one by which field fired.
     */
    val productData = MutableLiveData<HomeProducts>()
    val productLoadMoreData = MutableLiveData<HomeProducts>()


    /**
     * The home widgets for HomeFragment, posted as the main data; a failure posts null.
     */
    fun requestHomeApi(inParams: Map<String, String>) {
        val paramMap = mutableMapOf<String, String>()
        paramMap.putAll(NetUtils.getCommonMap())
        paramMap.putAll(inParams)

        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .homeWidgets(paramMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult<HomeData>())
            .subscribe(object : RxSubscriber<HomeData>() {
                override fun errorCall(e: RxException?) {
                    postData(null)
                }

                override fun doNext(t: HomeData?) {
                    postData(t)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Takes no caller parameters, and a null result is posted as is.
     */
    fun requestHomeBannerApi(){

        val paramMap = mutableMapOf<String, String>()
        paramMap.putAll(NetUtils.getCommonMap())

        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .homeBanner(paramMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult<HomeBanner>())
            .subscribe(object : RxSubscriber<HomeBanner>(){
                override fun errorCall(e: RxException?) {
                    ToastUtil.show(e?.apiMessage)
                }

                override fun doNext(t: HomeBanner?) {
                    bannerData.postValue(t)
                }

                override fun onComplete() {
                }
            })
    }

    fun requestHomeData(){

        val paramMap = mutableMapOf<String, String>()
        paramMap.putAll(NetUtils.getCommonMap())

        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .homeData(paramMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult<HomePageData>())
            .subscribe(object : RxSubscriber<HomePageData>(){
                override fun errorCall(e: RxException?) {
                    ToastUtil.show(e?.apiMessage)
                }

                override fun doNext(t: HomePageData?) {
                    pageData.postValue(t)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Next page to request. It starts at 1 and advances only after a response whose list is
     * non-empty, so it stays put on an empty or failed page.
     */
    var pageNo =1

    fun homeProduct(){

        // Reset before the request is built, so the page sent is always 1, whatever earlier
        // load-more calls left behind.
        pageNo = 1

        val paramMap = mutableMapOf<String, String>()
        paramMap.putAll(NetUtils.getCommonMap())
        paramMap["pageSize"] = "10"
        paramMap["pageNo"] = pageNo.toString()

        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .homeProducts(paramMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult<HomeProducts>())
            .subscribe(object : RxSubscriber<HomeProducts>(){
                override fun errorCall(e: RxException?) {
                    ToastUtil.show(e?.apiMessage)
                }

                override fun doNext(t: HomeProducts?) {
                    // Trace: page 1 returns 10 items, so pageNo becomes 2 and the next
                    // homeProductLoadMore asks for page 2. An empty list would have left pageNo at
                    // 1.
                    if (t!=null&&!t.list.isNullOrEmpty()){
                        ++pageNo
                    }
                    productData.postValue(t)
                }

                override fun onComplete() {
                }
            })
    }

    fun homeProductLoadMore(){

        val paramMap = mutableMapOf<String, String>()
        paramMap.putAll(NetUtils.getCommonMap())
        paramMap["pageSize"] = "10"
        // Sends the current pageNo without changing it. The increment happens only in doNext, so
        // two load-more calls made before either answers both ask for the same page.
        paramMap["pageNo"] = pageNo.toString()

        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .homeProducts(paramMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult<HomeProducts>())
            .subscribe(object : RxSubscriber<HomeProducts>(){
                override fun errorCall(e: RxException?) {
                    ToastUtil.show(e?.apiMessage)
                }

                override fun doNext(t: HomeProducts?) {
                    // An empty or null list stops the advance, so repeating load-more after the
                    // last page keeps asking for that same page number, and the empty result is
                    // still posted.
                    if (t!=null&&!t.list.isNullOrEmpty()){
                        ++pageNo
                    }
                    productLoadMoreData.postValue(t)
                }

                override fun onComplete() {
                }
            })
    }

}
