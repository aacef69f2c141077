/*
 * Describes one recommended product for display.
 */
package com.elvovia.network.model

import java.io.Serializable

class ProductRecommend : Serializable {
    var saleSpuId: String? = null
    var spuName: String? = null
    var spuTitle: String? = null
    var spuPrice: String? = null
    var spuPriceCurrency: String? = null
    var spuImg: String? = null
    var spuSaleGoodsNum: Int = 0

    val productName get() = spuName

    /**
     * Joins currency and price with no separator, so "$" and "9.9" give "$9.9"; a null part
     * appears as the text null.
     */
    val productPrice get() = spuPriceCurrency + spuPrice
}
