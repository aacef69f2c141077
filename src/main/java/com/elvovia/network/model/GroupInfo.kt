/*
 * Carries one group-buy activity: the members who joined, the current price tier with its start
 * and end counts, the next tier, and an end time.
 */
package com.elvovia.network.model

import java.io.Serializable

class GroupInfo : Serializable {
    val saleActivityJoinCustVoList: List<GroupMember>? = null
    var operateActivityId: String? = null
    var effectStartNum: Int = 0
    var effectPrice: String? = null
    var activityCurrency: String? = null

    val nextEffectStartNum: Int = 0
    val nextEffectPrice: String? = null
    var initiatorLogo: String? = null

    var effectEndNum: Int = 0
    var effectEndTime: String? = null
}
