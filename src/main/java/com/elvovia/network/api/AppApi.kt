/*
 * Declares the app's server calls for a Retrofit REST adapter. Each method maps to one POST path
 * and returns an Rx Observable of BaseResp around its payload type; the request is sent when
 * subscribed, and again on each new subscription. Callers build the request map themselves, and no
 * key in it is checked here. Methods typed BaseResp<*> leave the data unchecked, so callers can
 * read only the wrapper. uploadImage alone is multipart and lives under /file/: each PartMap entry
 * becomes one part named by its key, and the payload is a single String.
 */
package com.elvovia.network.api

import com.elvovia.home.model.HomeBanner
import com.elvovia.home.model.HomePageData
import com.elvovia.home.model.HomeProducts
import com.elvovia.network.model.HomeData
import com.elvovia.network.model.Address
import com.elvovia.network.model.CityArea
import com.elvovia.network.model.FavProductContent
import com.elvovia.network.model.FocusShopContent
import com.elvovia.network.model.LoginInfo
import com.elvovia.network.model.OrderCancelReason
import com.elvovia.network.model.OrderListModelData
import com.elvovia.network.model.OrderListTypeData
import com.elvovia.network.model.OrderRefundListContent
import com.elvovia.network.model.PayData
import com.elvovia.network.model.PayQueryData
import com.elvovia.network.model.PointInfo
import com.elvovia.network.model.PreSubmit
import com.elvovia.network.model.PreSubmitPrice
import com.elvovia.network.model.ProductDetail
import com.elvovia.network.model.RecommendData
import com.elvovia.network.model.UserInfo
import com.elvovia.network.model.UserWallet
import com.elvovia.network.model.VerifyCodeInfo
import com.elvovia.wallet.model.WalletHistory
import com.elvovia.wallet.model.WalletInfo
import com.elvovia.wallet.model.WalletListItem
import com.elvovia.wallet.model.WalletValue
import com.selrovia.app.network.model.BaseResp
import retrofit.http.Body
import retrofit.http.Multipart
import retrofit.http.POST
import retrofit.http.PartMap
import rx.Observable

/**
 * Every method except uploadImage posts its map as a JSON body to /changyou-wap-service/app/<method name>.
 */
interface AppApi {

    /**
     * The four home calls each carry their own payload type, so every home section is parsed on
     * its own.
     */
    @POST("/changyou-wap-service/app/homeBanner")
    fun homeBanner(@Body params: Map<String, *>): Observable<BaseResp<HomeBanner>>

    @POST("/changyou-wap-service/app/homeData")
    fun homeData(@Body params: Map<String, *>): Observable<BaseResp<HomePageData>>

    @POST("/changyou-wap-service/app/homeWidgets")
    fun homeWidgets(@Body params: Map<String, *>): Observable<BaseResp<HomeData>>

    @POST("/changyou-wap-service/app/homeProducts")
    fun homeProducts(@Body params: Map<String, *>): Observable<BaseResp<HomeProducts>>

    /**
     * register and login share LoginInfo, so the same result handling can follow either call.
     */
    @POST("/changyou-wap-service/app/register")
    fun register(@Body params: Map<String, *>): Observable<BaseResp<LoginInfo>>

    @POST("/changyou-wap-service/app/login")
    fun login(@Body params: Map<String, *>): Observable<BaseResp<LoginInfo>>

    @POST("/changyou-wap-service/app/getVerCode")
    fun getVerCode(@Body params: Map<String, *>): Observable<BaseResp<VerifyCodeInfo>>

    /**
     * The payload is a bare list of Address, not an object holding one.
     */
    @POST("/changyou-wap-service/app/addressList")
    fun addressList(@Body params: Map<String, *>): Observable<BaseResp<List<Address>>>

    /**
     * addAddress, updateAddress and deleteAddress return no typed data; a caller learns only what
     * the wrapper holds.
     */
    @POST("/changyou-wap-service/app/addAddress")
    fun addAddress(@Body params: Map<String, *>): Observable<BaseResp<*>>

    @POST("/changyou-wap-service/app/updateAddress")
    fun updateAddress(@Body params: Map<String, *>): Observable<BaseResp<*>>

    @POST("/changyou-wap-service/app/deleteAddress")
    fun deleteAddress(@Body params: Map<String, *>): Observable<BaseResp<*>>

    /**
     * Like addressList, the payload is a bare list.
     */
    @POST("/changyou-wap-service/app/cityAreaList")
    fun cityAreaList(@Body params: Map<String, *>): Observable<BaseResp<List<CityArea>>>

    /**
     * orderList returns one OrderListModelData object, while orderType returns a list of
     * OrderListTypeData.
     */
    @POST("/changyou-wap-service/app/orderList")
    fun orderList(@Body params: Map<String, *>): Observable<BaseResp<OrderListModelData>>

    @POST("/changyou-wap-service/app/orderType")
    fun orderType(@Body params: Map<String, *>): Observable<BaseResp<List<OrderListTypeData>>>

    /**
     * refundPageList returns a content object, not a list.
     */
    @POST("/changyou-wap-service/app/refundPageList")
    fun refundPageList(@Body params: Map<String, *>): Observable<BaseResp<OrderRefundListContent>>

    @POST("/changyou-wap-service/app/deleteRefund")
    fun deleteRefund(@Body params: Map<String, *>): Observable<BaseResp<*>>

    /**
     * goPay and payResult share PayData; payQuery has its own PayQueryData.
     */
    @POST("/changyou-wap-service/app/payQuery")
    fun payQuery(@Body params: Map<String, *>): Observable<BaseResp<PayQueryData>>

    @POST("/changyou-wap-service/app/goPay")
    fun goPay(@Body params: Map<String, *>): Observable<BaseResp<PayData>>

    @POST("/changyou-wap-service/app/payResult")
    fun payResult(@Body params: Map<String, *>): Observable<BaseResp<PayData>>

    @POST("/changyou-wap-service/app/queryUserPoint")
    fun queryUserPoint(@Body params: Map<String, *>): Observable<BaseResp<PointInfo>>

    @POST("/changyou-wap-service/app/productDetail")
    fun productDetail(@Body params: Map<String, *>): Observable<BaseResp<ProductDetail>>

    @POST("/changyou-wap-service/app/homeRecommend")
    fun homeRecommend(@Body params: Map<String, *>): Observable<BaseResp<RecommendData>>

    /**
     * preSubmit and updateSubmitPrice return different types, PreSubmit and PreSubmitPrice.
     */
    @POST("/changyou-wap-service/app/preSubmit")
    fun preSubmit(@Body params: Map<String, *>): Observable<BaseResp<PreSubmit>>

    @POST("/changyou-wap-service/app/updateSubmitPrice")
    fun updateSubmitPrice(@Body params: Map<String, *>): Observable<BaseResp<PreSubmitPrice>>

    /**
     * The payload is a list of plain strings.
     */
    @POST("/changyou-wap-service/app/submit")
    fun submit(@Body params: Map<String, *>): Observable<BaseResp<List<String>>>

    @POST("/changyou-wap-service/app/queryUserWallet")
    fun queryUserWallet(@Body params: Map<String, *>): Observable<BaseResp<UserWallet>>

    /**
     * productHistory and queryFavProduct both return FavProductContent, so one model serves both
     * lists; focusShopList has its own.
     */
    @POST("/changyou-wap-service/app/focusShopList")
    fun focusShopList(@Body params: Map<String, *>): Observable<BaseResp<FocusShopContent>>

    @POST("/changyou-wap-service/app/productHistory")
    fun productHistory(@Body params: Map<String, *>): Observable<BaseResp<FavProductContent>>

    @POST("/changyou-wap-service/app/queryFavProduct")
    fun queryFavProduct(@Body params: Map<String, *>): Observable<BaseResp<FavProductContent>>

    /**
     * The delete and batch-delete calls below return untyped data; what a batch covers is set only
     * by the map the caller builds.
     */
    @POST("/changyou-wap-service/app/deleteFocusShop")
    fun deleteFocusShop(@Body params: Map<String, *>): Observable<BaseResp<*>>

    @POST("/changyou-wap-service/app/deleteProductHistory")
    fun deleteProductHistory(@Body params: Map<String, *>): Observable<BaseResp<*>>

    @POST("/changyou-wap-service/app/deleteFavProduct")
    fun deleteFavProduct(@Body params: Map<String, *>): Observable<BaseResp<*>>

    @POST("/changyou-wap-service/app/batchDeleteFocusShop")
    fun batchDeleteFocusShop(@Body params: Map<String, *>): Observable<BaseResp<*>>

    @POST("/changyou-wap-service/app/batchDeleteHistory")
    fun batchDeleteHistory(@Body params: Map<String, *>): Observable<BaseResp<*>>

    @POST("/changyou-wap-service/app/batchDeleteFavProduct")
    fun batchDeleteFavProduct(@Body params: Map<String, *>): Observable<BaseResp<*>>

    @POST("/changyou-wap-service/app/cancelOrder")
    fun cancelOrder(@Body params: Map<String, *>): Observable<BaseResp<*>>

    /**
     * Declared MutableList, so a caller can edit the returned list in place.
     */
    @POST("/changyou-wap-service/app/queryCancelReason")
    fun queryCancelReason(@Body params: Map<String, *>): Observable<BaseResp<MutableList<OrderCancelReason>>>

    /**
     * Only getWalletInfo and getWalletHistory return single objects; getWalletList and
     * getWalletValue return lists.
     */
    @POST("/changyou-wap-service/app/getWalletInfo")
    fun getWalletInfo(@Body params: Map<String, *>): Observable<BaseResp<WalletInfo>>

    @POST("/changyou-wap-service/app/getWalletList")
    fun getWalletList(@Body params: Map<String, *>): Observable<BaseResp<List<WalletListItem>>>

    @POST("/changyou-wap-service/app/getWalletValue")
    fun getWalletValue(@Body params: Map<String, *>): Observable<BaseResp<List<WalletValue>>>

    @POST("/changyou-wap-service/app/getWalletHistory")
    fun getWalletHistory(@Body params: Map<String, *>): Observable<BaseResp<WalletHistory>>

    /**
     * Unlike login and register, which return LoginInfo, this returns UserInfo.
     */
    @POST("/changyou-wap-service/app/getTokenBaseOnH5")
    fun getTokenBaseOnH5(@Body params: Map<String, *>): Observable<BaseResp<UserInfo>>

    /**
     * 上传图片
     */
    @Multipart
    @POST("/changyou-wap-service/file/uploadFile")
    fun uploadImage(@PartMap params: Map<*, *>): Observable<BaseResp<String>>

}
