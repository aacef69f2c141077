/*
 * Declares report calls for a Retrofit REST adapter. Each returns an Rx Observable that sends its
 * POST when subscribed, and sends it again on each new subscription. The payload is typed Any?, so
 * callers can rely only on the BaseResp wrapper.
 */
package com.elvovia.bi

import com.selrovia.app.network.model.BaseResp
import retrofit.http.Body
import retrofit.http.POST
import rx.Observable

/**
 * <p>@desc: 埋点上报接口，每个方法把 map 作为 JSON body 提交到 /changyou-wap-service/bi/<方法名>
 */
interface BiApi {

    @POST("/changyou-wap-service/bi/openApp")
    fun openApp(@Body params: Map<String, *>): Observable<BaseResp<Any?>>

    @POST("/changyou-wap-service/bi/productEvent")
    fun productEvent(@Body params: Map<String, *>): Observable<BaseResp<Any?>>

    @POST("/changyou-wap-service/bi/storeEvent")
    fun storeEvent(@Body params: Map<String, *>): Observable<BaseResp<Any?>>

    @POST("/changyou-wap-service/bi/loginEvent")
    fun loginEvent(@Body params: Map<String, *>): Observable<BaseResp<Any?>>

    @POST("/changyou-wap-service/bi/shareEvent")
    fun shareEvent(@Body params: Map<String, *>): Observable<BaseResp<Any?>>
}
