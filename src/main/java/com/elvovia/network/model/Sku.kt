package com.elvovia.network.model

import java.io.Serializable

class Sku : Serializable {
    var saleSkuNo: String? = null
    private var skuImgs: String? = null

    fun getSkuImgs(): String? {
        return skuImgs
    }
}
