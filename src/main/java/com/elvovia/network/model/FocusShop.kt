/*
 * Mutable model of one followed shop, where attentionNum starts at zero and isSelect starts at
 * false.
 */
package com.elvovia.network.model

class FocusShop {
    var logo: String? = null
    var attentionNum: Int = 0
    var appShow: String? = null
    var isSelect = false
    var storeName: String? = null
    var storeNo: String? = null
}
