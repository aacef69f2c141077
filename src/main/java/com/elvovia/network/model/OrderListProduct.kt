/*
 * Plain fields of one order goods line: name, price, picture, quantity, spec.
 */
package com.elvovia.network.model

class OrderListProduct {
    var spuSn: String? = null
    var channelGoodsName: String? = null
    var sellPrice: String? = null
    var goodsPicture: String? = null
    var goodsNum: Int = 0
    var specInfo: String? = null
}
