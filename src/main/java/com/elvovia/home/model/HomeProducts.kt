/*
 * One page of home products; totalInt gives 0 when total is missing or non-numeric.
 */
package com.elvovia.home.model

class HomeProducts {
    var total: String? = null
    var pages: String? = null
    var pageNo: String? = null
    var list: List<HomeProductItem>? = null
    fun totalInt(): Int {
        return total?.toIntOrNull() ?: 0
    }
}
