/*
 * Describes one product listed for a shop: its id, images, name, price with currency, and sold
 * count.
 */
package com.elvovia.network.model

import java.io.Serializable

class ShopInfoProduct : Serializable {
    var saleSpuId: String? = null
    var spuImgs: String? = null
    var spuName: String? = null
    var spuPriceCurrency: String? = null
    var spuPrice: String? = null
    var spuSaleGoodsNum: Int = 0
}
