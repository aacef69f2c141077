/*
 * Wraps one page of followed shops together with a total held as text.
 */
package com.elvovia.network.model

class FocusShopContent {
    var total: String? = null
    var list: List<FocusShop>? = null
    var isLoadMore = false

    /**
     * Total "8" with 8 loaded gives false; a null or non-numeric total counts as 0.
     */
    fun loadMoreEnable(currentSum: Int): Boolean {
        return currentSum.toDouble() < total?.toDoubleOrNull() ?: 0.0
    }
}
