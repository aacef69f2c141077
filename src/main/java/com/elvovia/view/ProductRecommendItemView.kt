/*
 * A product card that inflates its layout, gives the image a 165:207 aspect ratio based on half
 * the screen width less 50 dp, and fills the rounded image, name and price from a
 * ProductRecommend.
 */
package com.elvovia.view

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import com.elvovia.R
import com.elvovia.network.model.ProductRecommend
import com.selrovia.app.utils.DeviceUtil
import com.selrovia.app.utils.HImageLoader

import kotlinx.android.synthetic.main.product_recommend_item_view.view.*

class ProductRecommendItemView(context: Context) : RelativeLayout(context) {
    init {
        View.inflate(context, R.layout.product_recommend_item_view, this)

        // For example, a 1080 px screen at a density where 50 dp is 150 px gives a width of 465
        // and a height of 465*207/165 = 583.
        val width = (DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(context, 50f)) / 2
        productImage.layoutParams.height = width * 207 / 165
    }

    fun setData(product: ProductRecommend?) {
        // A null product leaves whatever the view last showed.
        product ?: return
        HImageLoader.loadRound(context, product.spuImg, 0, 10, productImage)
        productName.text = product.productName
        productPrice.text = product.productPrice
    }
}
