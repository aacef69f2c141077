/*
 * Drives a list screen that shows one of three server-backed lists, chosen by dataSourceType:
 * followed stores (2), browsing history (3), or favourite products (any other value). Pages are
 * requested through refreshFocusData or loadMoreFocusData. Both build a query on top of
 * NetUtils.commonMap and hand it to loadData. Store pages reach observers through
 * CommonViewModel's postData, while the two product lists are posted to favProductData instead.
 * Single and batch deletes choose their endpoint and parameter key by the same type, then toast
 * and run the caller's callback on success. Every method reads dataSourceType when it is called,
 * so it must be set before the first load or delete.
 */
package com.elvovia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elvovia.Config
import com.elvovia.R
import com.elvovia.bi.BiUtils
import com.elvovia.network.api.AppApi
import com.selrovia.app.network.httpclient.RTHttpClient
import com.selrovia.app.network.httpclient.RxException
import com.selrovia.app.network.httpclient.RxSubscriber
import com.selrovia.app.network.httpclient.RxUtil
import com.selrovia.app.network.model.BaseResp
import com.elvovia.network.model.FavProductContent
import com.elvovia.network.model.FocusShopContent
import com.selrovia.app.utils.NetUtils
import com.elvovia.utils.ToastUtil

class FocusShopListViewModel : CommonViewModel<FocusShopContent>() {
    //1 收藏品列表，2 关注的店铺列表，3 浏览记录
    @get:JvmName("dataSourceType")
    var dataSourceType: Int = 1

    /**
     * Receives pages of the favourites and history lists only; followed-store pages go through
     * postData, so the screen must observe the source that matches dataSourceType.
     */
    val favProductData = MutableLiveData<FavProductContent>()

    /**
     * Returns the same object typed as read-only LiveData, so observers cannot post into it.
     */
    fun favProductData(): LiveData<FavProductContent> {
        return favProductData
    }


    /**
     * Returns a string resource id; 1 and every value other than 2 or 3 fall back to the
     * favourites title.
     */
    fun navBarTitle() = when (dataSourceType) {
        2 -> R.string.my_focus
        3 -> R.string.my_history
        else -> R.string.my_fav
    }

    /**
     * Uses the same mapping as navBarTitle, giving the label for the delete action.
     */
    fun cancelTitle() = when (dataSourceType) {
        2 -> R.string.delete_focus
        3 -> R.string.delete
        else -> R.string.delete_fav
    }

    /**
     * Deletes one entry from the current list. storeNo holds a store number for type 2 but a
     * product spuSn for every other type. successBlock runs only when a non-null response reports
     * isSuccess, so the caller should drop the row there rather than before the request.
     */
    fun deleteFocus(storeNo: String, successBlock: () -> Unit) {
        if (dataSourceType == 2) {
            // Copies the common parameters into a new map, so adding storeNo does not alter
            // NetUtils.commonMap; LinkedHashMap keeps the common keys ahead of storeNo.
            val querymap = LinkedHashMap<String, String>()
            querymap.putAll(NetUtils.commonMap)
            querymap["storeNo"] = storeNo
            // No handleMyResult step is composed here, unlike loadData, so the raw BaseResp
            // arrives in doNext and success is checked by hand.
            RTHttpClient.create(AppApi::class.java, Config.hostUrl())
                .deleteFocusShop(querymap)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(object : RxSubscriber<BaseResp<*>>() {
                    override fun doNext(data: BaseResp<*>?) {
                        // A null response or a failed one lands in the else branch, which shows
                        // the server message or a fixed fallback text.
                        if (data != null && data.isSuccess()) {
                            ToastUtil.showShort(R.string.operation_success)
                            successBlock.invoke()

                            // The analytics event is sent only after a successful unfollow, after
                            // the caller's callback has run.
                            BiUtils.storeEvent(
                                mapOf(
                                    "behaviorTypeEnum" to "CANCEL_FOLLOW", "storeNo" to storeNo
                                )
                            )
                        } else ToastUtil.show(data?.msg ?: "操作失败")
                    }

                    // Errors only show a toast; successBlock is not called, so the list keeps the
                    // entry.
                    override fun errorCall(error: RxException?) {
                        ToastUtil.show(error?.apiMessage)
                    }

                    override fun onComplete() {

                    }
                })

        } else if (dataSourceType == 3) {//历史浏览商品
            // History deletion sends the product id under spuSn and records no analytics event.
            val querymap = LinkedHashMap<String, String>()
            querymap.putAll(NetUtils.commonMap)
            querymap["spuSn"] = storeNo
            RTHttpClient.create(AppApi::class.java, Config.hostUrl())
                .deleteProductHistory(querymap)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(object : RxSubscriber<BaseResp<*>>() {
                    override fun doNext(data: BaseResp<*>?) {
                        if (data != null && data.isSuccess()) {
                            ToastUtil.showShort(R.string.operation_success)
                            successBlock.invoke()
                        } else ToastUtil.show(data?.msg ?: "操作失败")
                    }

                    override fun errorCall(error: RxException?) {
                        ToastUtil.show(error?.apiMessage)
                    }

                    override fun onComplete() {

                    }
                })

        } else {
            // Covers type 1 and any unrecognised type: it removes a favourite product and, on
            // success, logs CANCEL_COLLECTION.
            val querymap = LinkedHashMap<String, String>()
            querymap.putAll(NetUtils.commonMap)
            querymap["spuSn"] = storeNo
            RTHttpClient.create(AppApi::class.java, Config.hostUrl())
                .deleteFavProduct(querymap)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(object : RxSubscriber<BaseResp<*>>() {
                    override fun doNext(data: BaseResp<*>?) {
                        if (data != null && data.isSuccess()) {
                            ToastUtil.showShort(R.string.operation_success)
                            successBlock.invoke()

                            BiUtils.productEvent(
                                mapOf(
                                    "behaviorTypeEnum" to "CANCEL_COLLECTION", "spuSn" to storeNo
                                )
                            )
                        } else ToastUtil.show(data?.msg ?: "操作失败")
                    }

                    override fun errorCall(error: RxException?) {
                        ToastUtil.show(error?.apiMessage)
                    }

                    override fun onComplete() {

                    }
                })
        }
    }

    /**
     * Batch variant: selectCode is sent unchanged as one string value, so the caller decides how
     * several ids are joined. Only a success response triggers successBlock, and no batch branch
     * logs analytics.
     */
    fun batchDeleteFocus(selectCode: String, successBlock: () -> Unit) {
        if (dataSourceType == 2) {
            val querymap = LinkedHashMap<String, String>()
            querymap.putAll(NetUtils.commonMap)
            // Stores use the storeNoList key; history and favourites both use spuSnList, but they
            // call different endpoints.
            querymap["storeNoList"] = selectCode
            RTHttpClient.create(AppApi::class.java, Config.hostUrl())
                .batchDeleteFocusShop(querymap)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(object : RxSubscriber<BaseResp<*>>() {
                    override fun doNext(data: BaseResp<*>?) {
                        if (data != null && data.isSuccess()) {
                            ToastUtil.showShort(R.string.operation_success)
                            successBlock.invoke()
                        } else ToastUtil.show(data?.msg ?: "操作失败")
                    }

                    override fun errorCall(error: RxException?) {
                        ToastUtil.show(error?.apiMessage)
                    }

                    override fun onComplete() {

                    }
                })
        } else if (dataSourceType == 3) {
            val querymap = LinkedHashMap<String, String>()
            querymap.putAll(NetUtils.commonMap)
            querymap["spuSnList"] = selectCode
            RTHttpClient.create(AppApi::class.java, Config.hostUrl())
                .batchDeleteHistory(querymap)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(object : RxSubscriber<BaseResp<*>>() {
                    override fun doNext(data: BaseResp<*>?) {
                        if (data != null && data.isSuccess()) {
                            ToastUtil.showShort(R.string.operation_success)
                            successBlock.invoke()
                        } else ToastUtil.show(data?.msg ?: "操作失败")
                    }

                    override fun errorCall(error: RxException?) {
                        ToastUtil.show(error?.apiMessage)
                    }

                    override fun onComplete() {

                    }
                })
        } else {
            val querymap = LinkedHashMap<String, String>()
            querymap.putAll(NetUtils.commonMap)
            querymap["spuSnList"] = selectCode
            RTHttpClient.create(AppApi::class.java, Config.hostUrl())
                .batchDeleteFavProduct(querymap)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(object : RxSubscriber<BaseResp<*>>() {
                    override fun doNext(data: BaseResp<*>?) {
                        if (data != null && data.isSuccess()) {
                            ToastUtil.showShort(R.string.operation_success)
                            successBlock.invoke()
                        } else ToastUtil.show(data?.msg ?: "操作失败")
                    }

                    override fun errorCall(error: RxException?) {
                        ToastUtil.show(error?.apiMessage)
                    }

                    override fun onComplete() {

                    }
                })
        }
    }

    /**
     * Holds the last page requested. It is shared by all three list types, so after switching
     * dataSourceType, refreshFocusData must be called to restart from page 1.
     */
    private var pageNo = 1
    /**
     * Restarts at page 1 and passes loadMore = false, so the delivered page is marked as a
     * replacement rather than an append.
     */
    fun refreshFocusData() {
        pageNo = 1
        val querymap = LinkedHashMap<String, String>()
        querymap.putAll(NetUtils.commonMap)
        // Page size is fixed at 10 for every list type.
        querymap["pageSize"] = "10"
        querymap["pageNo"] = pageNo.toString()
        loadData(querymap, false)
    }

    /**
     * Increments before the request is sent; for example, after a refresh (page 1), the first call
     * asks for page 2 and the next for page 3.
     */
    fun loadMoreFocusData() {
        pageNo++
        val querymap = LinkedHashMap<String, String>()
        querymap.putAll(NetUtils.commonMap)
        querymap["pageSize"] = "10"
        querymap["pageNo"] = pageNo.toString()
        loadData(querymap, true)
    }

    /**
     * Picks the endpoint by dataSourceType. handleMyResult reshapes each stream so the subscriber
     * receives the content type itself rather than a BaseResp.
     */
    private fun loadData(inParams: Map<String, String>, loadMore: Boolean) {
        if (dataSourceType == 2) {
            RTHttpClient.create(AppApi::class.java, Config.hostUrl())
                .focusShopList(inParams)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(object : RxSubscriber<FocusShopContent>() {
                    override fun doNext(data: FocusShopContent?) {
                        // Tagging the page with isLoadMore lets observers tell a refresh from a
                        // next page. A null page is posted untouched.
                        data?.isLoadMore = loadMore
                        postData(data)
                    }

                    // On error, nothing is posted, so observers keep their current data and only a
                    // toast appears.
                    override fun errorCall(error: RxException?) {
                        ToastUtil.show(error?.apiMessage)
                    }

                    override fun onComplete() {

                    }
                })
        } else if (dataSourceType == 3) {//历史记录
            RTHttpClient.create(AppApi::class.java, Config.hostUrl())
                .productHistory(inParams)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(object : RxSubscriber<FavProductContent>() {
                    override fun doNext(data: FavProductContent?) {
                        data?.isLoadMore = loadMore
                        // postValue hands the page to the main thread; if several values are
                        // posted before it runs, only the latest one reaches observers.
                        favProductData.postValue(data)
                    }

                    override fun errorCall(error: RxException?) {
                        ToastUtil.show(error?.apiMessage)
                    }

                    override fun onComplete() {

                    }
                })

        } else {//收藏品列表
            RTHttpClient.create(AppApi::class.java, Config.hostUrl())
                .queryFavProduct(inParams)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(object : RxSubscriber<FavProductContent>() {
                    override fun doNext(data: FavProductContent?) {
                        // Same handling as the history branch, against the favourites endpoint.
                        data?.isLoadMore = loadMore
                        favProductData.postValue(data)
                    }

                    override fun errorCall(error: RxException?) {
                        ToastUtil.show(error?.apiMessage)
                    }

                    override fun onComplete() {

                    }
                })
        }
    }

}
