/*
 * Declares Retrofit endpoints that fetch and update a user profile, each returning an RxJava
 * Observable of the server's BaseResp wrapper.
 */
package com.elvovia.network.api

import com.selrovia.app.network.model.BaseResp
import com.elvovia.network.model.ProfileInfo
import retrofit.http.Body
import retrofit.http.GET
import retrofit.http.POST
import retrofit.http.QueryMap
import rx.Observable

interface UserApi {

    /**
     * Each entry of the map is sent as a query parameter.
     */
    @GET("/changyou-wap-service/wapUser/getWapUserByUserNo")
    public fun queryUserProfile(@QueryMap query:Map<*,*>):Observable<BaseResp<ProfileInfo>>

    @POST("/changyou-wap-service/wapUser/updateWapUserByUserNo")
    public fun updateUserProfile(@Body body:Map<*,*>):Observable<BaseResp<*>>
}
