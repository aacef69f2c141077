package com.elvovia.network.model

import java.io.Serializable

/**
 * Serializable page of recommended shops.
 */
class RecommendData : Serializable {
    var total: Int = 0
    var loadMore: Boolean = false
    var localPage: Int = 1
    var records: List<RecommendShop>? = null
    fun loadMoreEnable(page: Int): Boolean {
        // Fixed page size 20: page 2, total 45 gives 40 < 45, true.
        return 20 * page < total
    }
}
