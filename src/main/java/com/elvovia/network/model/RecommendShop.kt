package com.elvovia.network.model

import java.io.Serializable

class RecommendShop : Serializable {
    var logo: String? = null
    var storeName: String? = null
    var address: String? = null
    var businessCategory: String? = null
    var storeNo: String? = null
}
