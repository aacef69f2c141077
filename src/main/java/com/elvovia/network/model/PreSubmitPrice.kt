package com.elvovia.network.model

/**
 * Mutable price block of a pre-submit order; rewardPoints defaults to 0.
 */
class PreSubmitPrice {
    var activityPrice: String? = null
    var goodsPrice: String? = null
    var freightFee: String? = null
    var pageCashPrice: String? = null
    var rewardPoints: Int = 0
}
