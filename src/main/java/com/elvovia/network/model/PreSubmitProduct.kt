package com.elvovia.network.model

/**
 * Read-only SKU fields, all strings including quantity and inventory, null unless set
 * reflectively.
 */
class PreSubmitProduct {
    val baseSalePrice: String? = null
    val channelGoodsName: String? = null
    val goodsNum: String? = null
    val goodsPicture: String? = null
    val inventory: String? = null
    val saleCurrencyNo: String? = null
}
