/*
 * Loads wallet data from the AppApi service and hands it to views through LiveData. Each loader
 * starts from NetUtils.getCommonMap() and runs the request through RxUtil's scheduler and
 * result-handling transformers. On success it posts the body to its own LiveData; on error it only
 * shows the API message in a toast. loadWalletInfo also stores the chain address in
 * BaseApp.walletAddress, and loadWalletList reads that field when it chains into loadWalletValue.
 * The value query therefore carries the address only if the info request has already succeeded.
 */
package com.elvovia.wallet

import androidx.lifecycle.MutableLiveData

import com.elvovia.Config
import com.selrovia.app.base.BaseApp
import com.elvovia.network.api.AppApi
import com.selrovia.app.network.httpclient.RTHttpClient
import com.selrovia.app.network.httpclient.RxException
import com.selrovia.app.network.httpclient.RxSubscriber
import com.selrovia.app.network.httpclient.RxUtil
import com.selrovia.app.utils.NetUtils
import com.elvovia.utils.ToastUtil
import com.elvovia.viewmodel.CommonViewModel
import com.elvovia.wallet.model.WalletHistory
import com.elvovia.wallet.model.WalletInfo
import com.elvovia.wallet.model.WalletListItem
import com.elvovia.wallet.model.WalletValue

class WalletViewModel : CommonViewModel<WalletInfo>() {

    /**
     * Holds the currency list; each successful list load also starts a value query whose result
     * lands in walletValueData.
     */
    val walletListData = MutableLiveData<List<WalletListItem>>()
    val walletValueData = MutableLiveData<List<WalletValue>>()
    val walletHistoryData = MutableLiveData<WalletHistory>()

    fun loadWalletInfo() {
        val params = mutableMapOf<String, Any>()
        params.putAll(NetUtils.getCommonMap())
        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .getWalletInfo(params).compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(object : RxSubscriber<WalletInfo>() {
                override fun doNext(t: WalletInfo?) {
                    // postData comes from CommonViewModel; the address is saved globally so the
                    // list loader and the card's receive and send actions can read it.
                    postData(t)
                    BaseApp.walletAddress = t?.chainAddress
                }

                override fun errorCall(error: RxException?) {
                    ToastUtil.show(error?.apiMessage)
                }

                override fun onComplete() {
                }
            })
    }


    fun loadWalletList() {
        val params = mutableMapOf<String, Any>()
        params.putAll(NetUtils.getCommonMap())
        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .getWalletList(params).compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(object : RxSubscriber<List<WalletListItem>>() {
                override fun doNext(t: List<WalletListItem>?) {
                    // postValue can be called from any thread and delivers on the main thread,
                    // which is why every loader uses it.
                    walletListData.postValue(t)
                    // A null or empty list is still posted, but no value query is made.
                    if (t!=null && t.isNotEmpty()){
                        // Query the value of every listed currency contract
                        val contractAddressList = mutableListOf<String>()
                        // Items without a currency address are skipped; for example, three items
                        // where one lacks an address give a two-entry list.
                        for (o in t) {
                            o?.currencyAddress?.let { contractAddressList.add(it) }
                        }
                        val map = mutableMapOf<String, Any>()
                        map["contractAddressList"] = contractAddressList
                        // Sent as an empty string if loadWalletInfo has not yet stored an address.
                        map["walletAddress"] = BaseApp.walletAddress?:""
                        loadWalletValue(map)
                    }
                }

                override fun errorCall(error: RxException?) {
                    ToastUtil.show(error?.apiMessage)
                }

                override fun onComplete() {
                }
            })
    }


    fun loadWalletValue(inParams:Map<String,Any>) {
        val params = mutableMapOf<String, Any>()
        params.putAll(NetUtils.getCommonMap())
        // inParams is added after the common map, so any shared key takes the caller's value.
        params.putAll(inParams)
        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .getWalletValue(params).compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(object : RxSubscriber<List<WalletValue>>() {
                override fun doNext(t: List<WalletValue>?) {
                    walletValueData.postValue(t)
                }

                override fun errorCall(error: RxException?) {
                    ToastUtil.show(error?.apiMessage)
                }

                override fun onComplete() {
                }
            })
    }


    fun loadWalletHistory() {
        val params = mutableMapOf<String, Any>()
        params.putAll(NetUtils.getCommonMap())
        RTHttpClient.create(AppApi::class.java, Config.hostUrl())
            .getWalletHistory(params).compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(object : RxSubscriber<WalletHistory>() {
                override fun doNext(t: WalletHistory?) {
                    walletHistoryData.postValue(t)
                }

                override fun errorCall(error: RxException?) {
                    ToastUtil.show(error?.apiMessage)
                }

                override fun onComplete() {
                }
            })
    }

}
