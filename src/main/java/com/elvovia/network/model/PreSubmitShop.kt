package com.elvovia.network.model

class PreSubmitShop {
    var logo: String? = null
    var storeName: String? = null
    var currency: String? = null
    var saleSkuInfoVoList: List<PreSubmitProduct>? = null
}
