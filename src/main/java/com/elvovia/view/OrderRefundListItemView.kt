/*
 * Renders one entry of the refund list and forwards its clicks to a listener set from outside. The
 * constructor inflates the layout, wires the whole row and the detail button to goDetail, and
 * wires the delete button to deleteRefund. Clicks made before setRefundListener, or after it is
 * given null, do nothing. setData fills the row from the refund's first goods entry and picks the
 * state icon and the delete button's visibility from the data.
 */
package com.elvovia.view

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elvovia.R
import com.elvovia.network.model.OrderRefundListData
import com.selrovia.app.utils.HImageLoader
import com.elvovia.utils.visibleOrGone

/**
 * 退款列表Item View
 */
class OrderRefundListItemView : RelativeLayout {

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.order_refund_list_item_view, this)

        // Tapping anywhere on the row and tapping the detail button both lead to the same goDetail
        // call.
        setOnClickListener {
            listener?.goDetail()
        }

        findViewById<TextView>(R.id.refundDetailButton).setOnClickListener {
            listener?.goDetail()
        }

        findViewById<TextView>(R.id.deleteRefundButton).setOnClickListener {
            listener?.deleteRefund()
        }

    }

    private var listener: OrderRefundClickListener? = null
    fun setRefundListener(listener: OrderRefundClickListener?) {
        this.listener = listener
    }


    fun setData(data: OrderRefundListData) {
        findViewById<TextView>(R.id.shopNameTv).text = data.shopName
        findViewById<TextView>(R.id.refundTypeTv).text = data.refundTypeDesc
        // Only the first goods entry is shown; with a missing or empty list, the image URL and the
        // product texts are null.
        val orderGoods = data.wapOrderGoodsVoList?.firstOrNull()
        HImageLoader.loadRound(
            context,
            orderGoods?.goodsPicture,
            0,
            2,
            findViewById<ImageView>(R.id.productImage)
        )
        findViewById<TextView>(R.id.productNameTv).text = orderGoods?.channelGoodsName
        findViewById<TextView>(R.id.skuInfoTv).text = orderGoods?.specInfo
        findViewById<TextView>(R.id.refundSumTv).text = "${data.currency}${data.refundAmount}"
        findViewById<TextView>(R.id.refundStateTitle).text = data.stateTitle()
        findViewById<TextView>(R.id.refundStateDesc).text = data.stateDesc()
        // A refundTypeEnum of exactly RETURN picks icon 1; any other value, including null, picks
        // icon 0.
        findViewById<ImageView>(R.id.refundStateIcon).setImageResource(if (data.refundTypeEnum == "RETURN") R.drawable.icon_refund_type_1 else R.drawable.icon_refund_type_0)
        findViewById<TextView>(R.id.deleteRefundButton).visibility =
            visibleOrGone(data.showDeleteButton())

    }

    /**
     * The callbacks carry no arguments, so the implementer must already know which refund this
     * view shows.
     */
    interface OrderRefundClickListener {
        fun goDetail()
        fun deleteRefund()
    }

}
