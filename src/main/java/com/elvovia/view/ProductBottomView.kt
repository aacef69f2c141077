/*
 * Shows the product detail page's bottom bar, with a group-buy button and a buy button whose
 * clicks go to a callback set through setBuyCallBack. Clicks before a callback is set, or after it
 * is set to null, do nothing. setBottomViewData shows the group button only when a product is
 * given and its selectGroup flag is true, and hides it otherwise.
 */
package com.elvovia.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.elvovia.R
import com.elvovia.network.model.ProductDetail
import com.elvovia.utils.visibleOrGone

/**
 * 商品详情底部View
 */
class ProductBottomView : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        // The listeners read buyCall at click time, so the callback can be set or swapped after
        // construction.
        inflate(context, R.layout.product_bottom_view, this)
        findViewById<TextView>(R.id.groupButton).setOnClickListener {
            buyCall?.groupBuy()
        }
        findViewById<TextView>(R.id.buyButton).setOnClickListener {
            buyCall?.buy()
        }
    }

    fun setBottomViewData(productDetail: ProductDetail?) {
        findViewById<TextView>(R.id.groupButton).visibility =
            visibleOrGone(productDetail != null && productDetail.selectGroup)

    }

    private var buyCall: ProductBuyCallBack? = null
    fun setBuyCallBack(call: ProductBuyCallBack?) {
        buyCall = call
    }

    interface ProductBuyCallBack {
        fun groupBuy()
        fun buy()
    }

}
