/*
 * Retrofit service that posts a multipart upload built from a parts map and emits the wrapped
 * string reply as an Observable.
 */
package com.selrovia.app.network.api

import com.selrovia.app.network.model.BaseResp
import retrofit.http.Multipart
import retrofit.http.POST
import retrofit.http.PartMap
import rx.Observable

interface AppApi {

    /**
     * 上传图片
     */
    @Multipart
    @POST("/changyou-wap-service/file/uploadFile")
    fun uploadImage(@PartMap params: Map<*,*>): Observable<BaseResp<String>>

}
