package com.elvovia.network.model

import java.io.Serializable

/**
 * The product's shop (ProductDetail.saleShopInfoVo). appShow "1" means open; the follower count
 * defaults to 0.
 */
class ShopInfo : Serializable {
    var logo: String? = null
    var storeName: String? = null
    var attentionNum: Int = 0
    var appShow: String? = null
    var saleSpuInfoVoList: List<ShopInfoProduct>? = null
}
