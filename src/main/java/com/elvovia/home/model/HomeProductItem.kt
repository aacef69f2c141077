/*
 * One product's display fields, all kept as text and defaulting to empty strings.
 */
package com.elvovia.home.model

class HomeProductItem {
    var spuSn: String = ""
    var saleGoodsName: String = ""
    var baseSalePrice: String = ""
    var marketPrice: String = ""
    var saleCurrencySymbol: String = ""
    var spuImg: String = ""
    var discount: String = ""

}
