package com.elvovia.network.model

/**
 * Order count of one order state: code is the state code, num its count.
 */
class OrderListTypeData {
    var code: String? = null
    var num: String? = null
}
