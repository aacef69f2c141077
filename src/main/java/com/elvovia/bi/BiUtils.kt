/*
 * Sends analytics events for app open, share, third-party login, product favorite and product view
 * to BiApi endpoints. Each public method copies the common map from NetUtils.getBiMap() into a
 * fresh mutable map. For share, store and product events it also adds memberSn from
 * Settings.getUserId(). It then merges the caller's params and passes the map to a matching
 * private upload method. Each upload method creates a BiApi client for Config.hostUrl(), applies
 * RxUtil's scheduler helper and subscribes with empty callbacks, so responses and failures are
 * ignored and no state is kept between calls.
 */
package com.elvovia.bi

import com.elvovia.Config
import com.selrovia.app.network.httpclient.RTHttpClient
import com.selrovia.app.network.httpclient.RxException
import com.selrovia.app.network.httpclient.RxSubscriber
import com.selrovia.app.network.httpclient.RxUtil
import com.selrovia.app.network.model.BaseResp
import com.selrovia.app.utils.NetUtils
import com.elvovia.utils.Settings

class BiUtils {
 companion object{
     //打开app相关打点
     fun openAppEvent() {
         // The common map is sent as is, with no memberSn and no caller params.
         uploadOpenAppData(NetUtils.getBiMap())
     }
     //分享相关打点
     fun shareEvent(inParams: Map<String, String>) {
         // The order of these puts matters because later entries overwrite earlier keys. If
         // inParams contains memberSn or any common key, the caller's value wins; for example,
         // memberSn "x" in inParams replaces the user id.
         val hashMap: MutableMap<String, String> = mutableMapOf()
         hashMap.putAll(NetUtils.getBiMap())
         hashMap["memberSn"] = Settings.getUserId()
         hashMap.putAll(inParams)
         uploadShareData(hashMap)
     }

     //第三方登录相关打点
     fun loginEvent(inParams: Map<String, String>) {
         // Unlike the share, store and product methods, no memberSn is added here, so the user id
         // is sent only if the caller puts it in inParams.
         val hashMap: MutableMap<String, String> = mutableMapOf()
         hashMap.putAll(NetUtils.getBiMap())
         hashMap.putAll(inParams)
         uploadLoginData(hashMap)
     }

     //商品收藏相关打点
     fun storeEvent(inParams: Map<String, String>) {
         // Same merge order as shareEvent: common fields, then memberSn, then the caller's params,
         // which override both.
         val hashMap: MutableMap<String, String> = mutableMapOf()
         hashMap.putAll(NetUtils.getBiMap())
         hashMap["memberSn"] = Settings.getUserId()
         hashMap.putAll(inParams)
         uploadStoreData(hashMap)
     }

     //商品浏览相关打点
     fun productEvent(inParams: Map<String, String>) {
         // Same merge order as shareEvent, so a caller-supplied key replaces the common or
         // memberSn value.
         val hashMap: MutableMap<String, String> = mutableMapOf()
         hashMap.putAll(NetUtils.getBiMap())
         hashMap["memberSn"] = Settings.getUserId()
         hashMap.putAll(inParams)
         uploadProductData(hashMap)
     }

     /**
      * Nothing is reported back to the caller, so a failed upload is lost and not retried.
      */
     private fun uploadOpenAppData(inParams: Map<String, String>) {
         RTHttpClient.create(BiApi::class.java, Config.hostUrl())
             .openApp(inParams)
             .compose(RxUtil.rxSchedulerHelper())
             .subscribe(object : RxSubscriber<BaseResp<Any?>>(){
                 override fun onComplete() {}
                 override fun doNext(data: BaseResp<Any?>) {}
                 override fun errorCall(error: RxException) {}
             })
     }

     /**
      * Fire-and-forget like the other uploads, but sent to BiApi.productEvent.
      */
     private fun uploadProductData(inParams: Map<String, String>) {
         RTHttpClient.create(BiApi::class.java, Config.hostUrl())
             .productEvent(inParams)
             .compose(RxUtil.rxSchedulerHelper())
             .subscribe(object : RxSubscriber<BaseResp<Any?>>(){
                 override fun onComplete() {}
                 override fun doNext(data: BaseResp<Any?>) {}
                 override fun errorCall(error: RxException) {}
             })
     }

     /**
      * Fire-and-forget upload sent to BiApi.storeEvent, which carries the favorite events.
      */
     private fun uploadStoreData(inParams: Map<String, String>) {
         RTHttpClient.create(BiApi::class.java, Config.hostUrl())
             .storeEvent(inParams)
             .compose(RxUtil.rxSchedulerHelper())
             .subscribe(object : RxSubscriber<BaseResp<Any?>>(){
                 override fun onComplete() {}
                 override fun doNext(data: BaseResp<Any?>) {}
                 override fun errorCall(error: RxException) {}
             })

     }

     /**
      * Fire-and-forget upload to BiApi.loginEvent; the map has memberSn only if the caller
      * supplied it.
      */
     private fun uploadLoginData(inParams: Map<String, String>) {
         RTHttpClient.create(BiApi::class.java, Config.hostUrl())
             .loginEvent(inParams)
             .compose(RxUtil.rxSchedulerHelper())
             .subscribe(object : RxSubscriber<BaseResp<Any?>>(){
                 override fun onComplete() {}
                 override fun doNext(data: BaseResp<Any?>) {}
                 override fun errorCall(error: RxException) {}
             })
     }

     /**
      * Fire-and-forget upload sent to BiApi.shareEvent.
      */
     private fun uploadShareData(inParams: Map<String, String>) {
         RTHttpClient.create(BiApi::class.java, Config.hostUrl())
             .shareEvent(inParams)
             .compose(RxUtil.rxSchedulerHelper())
             .subscribe(object : RxSubscriber<BaseResp<Any?>>(){
                 override fun onComplete() {}
                 override fun doNext(data: BaseResp<Any?>) {}
                 override fun errorCall(error: RxException) {}
             })
     }
 }
}
