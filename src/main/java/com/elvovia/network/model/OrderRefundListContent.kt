/*
 * Page of refund records with a string total.
 */
package com.elvovia.network.model

import java.io.Serializable
import kotlin.text.toDoubleOrNull

class OrderRefundListContent : Serializable {
    var total: String? = null
    var list: List<OrderRefundListData>? = null
    var isLoadMore: Boolean = false
    fun loadMoreEnable(currentSum: Int): Boolean {
        // A null or unparsable total counts as 0; 10 loaded of "12" gives true.
        return currentSum.toDouble() < (total?.toDoubleOrNull() ?: 0.0)
    }
}
