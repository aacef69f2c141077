/*
 * One page of order list results; isLastPage holds when pageNo equals pages.
 */
package com.elvovia.network.model

class OrderListModelData {
    var pageNo: Int = 0
    var pages: Int = 0
    var total: Int = 0
    var list: List<OrderListModel>? = null
    var isLoadMore: Boolean = false

    val isLastPage: Boolean
        get() = pageNo == pages
}
