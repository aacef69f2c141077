/*
 * Declares the Retrofit endpoint that posts a list of behavior records and returns an Observable
 * of BaseResp.
 */
package com.elvovia.bi

import com.selrovia.app.network.model.BaseResp
import retrofit.http.Body
import retrofit.http.POST
import rx.Observable

/**
 * <p>@desc: app用户行为采集相关接口
 */

interface AppEventApi {
    @POST("/changyou-wap-service/behavior/saveBehaviorRecordList")
    fun uploadEvent(@Body query: ArrayList<*>): Observable<BaseResp<*>>
}
