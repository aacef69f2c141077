package com.elvovia.network.model

import java.io.Serializable

class Sku : Serializable {
    var saleSkuNo: String? = null
    private var skuImgs: String? = null
    /**
     * The spec values this SKU is made of, one per spec type.
     */
    var saleSkuSpecPropVoList: List<SkuAttributeItem>? = null

    fun getSkuImgs(): String? {
        return skuImgs
    }
}
