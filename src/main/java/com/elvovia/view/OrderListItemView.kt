/*
 * Fills one order-list row from an OrderListModel: shop name, creation time after a string
 * resource prefix, state text, the round-cornered product image, and the product's name, price,
 * spec and count. Prices are the order currency followed by the amount, and counts get an x
 * prefix, so a goodsNum of 3 shows as x3. The nested button view then receives the same order.
 */
package com.elvovia.view

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elvovia.R
import com.elvovia.network.model.OrderListModel
import com.selrovia.app.utils.HImageLoader

/**
 * 订单列表Item项
 */
class OrderListItemView : RelativeLayout {

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.order_list_item_view, this)
    }

    fun setData(data: OrderListModel) {
        findViewById<TextView>(R.id.shopName).text = data.shopName
        findViewById<TextView>(R.id.mDateTv).text =
            context.resources.getString(R.string.order_time) + data.orderCreateTime
        findViewById<TextView>(R.id.stateTv).text = data.orderState
        HImageLoader.loadRound(context,
            data.product?.goodsPicture,
            0,
            2,
            findViewById<ImageView>(R.id.productImage))
        findViewById<TextView>(R.id.productName).text = data.product?.channelGoodsName
        findViewById<TextView>(R.id.productPrice).text =
            "${data.currency}${data.product?.sellPrice}"
        findViewById<TextView>(R.id.skuTv).text = data.product?.specInfo
        findViewById<TextView>(R.id.productNum).text = "x${data.product?.goodsNum}"
        // productNum comes from the product entry, while orderProductSum comes from the order
        // itself, so the two counts can differ.
        findViewById<TextView>(R.id.orderProductSum).text = "x${data.goodsNum}"
        findViewById<TextView>(R.id.orderPayPrice).text =
            "${data.currency}${data.paymentAmount}"
        findViewById<OrderListButtonView>(R.id.buttonView).setData(data)
    }

}
