/*
 * Refund record whose refundStateEnum selects its delete flag, status title and status
 * description.
 */
package com.elvovia.network.model

import java.io.Serializable

class OrderRefundListData : Serializable {
    var channelOrderSn: String? = null
    var refundDeadlineTime: String? = null
    var refundAmount: String? = null
    var currency: String? = null
    var refundState: String? = null
    var refundStateDesc: String? = null
    var refundStateEnum: String? = null
    var refundType: String? = null
    var refundTypeEnum: String? = null
    var refundTypeDesc: String? = null
    var shopName: String? = null
    var wapOrderGoodsVoList: List<OrderListProduct>? = null
    var channelRefundSn: String? = null

    /**
     * True only for these three states; constant-first equality keeps a null state false.
     */
    fun showDeleteButton(): Boolean = "REFUSE_REVIEW" == refundStateEnum || "REFUND_FINISH" == refundStateEnum || "CANCEL" == refundStateEnum

    fun stateTitle(): String {
        // Unlisted states, null included, get the last title.
        return when (refundStateEnum) {
            "REFUND_FINISH" -> "退款成功"
            "CANCEL" -> "退款关闭"
            "REFUSE_RECEIPT", "REFUSE_REVIEW" -> "商家已拒绝"
            "WAITING_RETURN" -> "请处理"
            else -> "商家待处理"
        }
    }

    fun stateDesc(): String {
        // Order matters: finished and cancelled states beat a deadline; WAITING_RETURN with a
        // deadline gets its own wording, other states with one the shorter text, else empty.
        return when {
            "REFUND_FINISH" == refundStateEnum -> currency + refundAmount + "已退款"
            "CANCEL" == refundStateEnum -> "退款已关闭"
            "WAITING_RETURN" == refundStateEnum && refundDeadlineTime != null -> "您需在" + refundDeadlineTime + "前处理"
            refundDeadlineTime != null -> "需在" + refundDeadlineTime + "前处理"
            else -> ""
        }
    }
}
