/*
 * Mutable model of one favorited product, where every field defaults to null except favoritesNum,
 * which starts at zero, and isSelect, which starts at false.
 */
package com.elvovia.network.model

class FavProduct {
    var spuSn: String? = null
    var goodsName: String? = null
    var favoritesNum: Int = 0
    var baseSalePrice: String? = null
    var goodsPicture: String? = null
    var goodsStateEnum: String? = null
    var shopCode: String? = null
    var isSelect = false
    var saleCurrency: String? = null
}
