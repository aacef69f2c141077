package com.elvovia.network.model

class OrderListModel {
    var goodsNum: Int = 0
    var orderAmount: String? = null
    var orderCreateTime: String? = null
    var orderState: String? = null
    var orderStateTagId: String? = null
    /**
     * Gson keeps this -1 when the key is absent from the response.
     */
    var orderActivityState: Int = -1
    var shopName: String? = null
    var paymentAmount: String? = null
    var wapOrderGoodsVoList: List<OrderListProduct>? = null
    var channelOrderSn: String? = null
    var currency: String? = null

    /**
     * Only the first goods entry is exposed; it is null when the list is null or empty.
     */
    val product: OrderListProduct?
        get() = wapOrderGoodsVoList?.firstOrNull()
}
