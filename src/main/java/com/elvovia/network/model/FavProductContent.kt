/*
 * Wraps one page of favorite products together with a total held as text.
 */
package com.elvovia.network.model

class FavProductContent {
    var total: String? = null
    var list: List<FavProduct>? = null
    var isLoadMore = false

    /**
     * Total "20" with 15 loaded gives true; a null or non-numeric total counts as 0.
     */
    fun loadMoreEnable(currentSum: Int): Boolean {
        return currentSum.toDouble() < total?.toDoubleOrNull() ?: 0.0
    }
}
