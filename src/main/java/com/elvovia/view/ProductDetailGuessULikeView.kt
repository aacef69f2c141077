package com.elvovia.view

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.elvovia.R
import com.elvovia.network.model.ProductDetail
import com.selrovia.app.utils.DeviceUtil
import com.selrovia.app.utils.EmptyUtils
import com.elvovia.utils.visibleOrGone

/**
 * 猜你喜欢：the product's recommendations as ProductRecommendItemView tiles, two to a row.
 */
class ProductDetailGuessULikeView(context: Context) : RelativeLayout(context) {

    init {
        inflate(context, R.layout.product_detail_guess_like_view, this)
    }

    /**
     * A null product leaves the view unchanged. With no recommendations the section, title
     * included, is hidden.
     */
    fun setData(product: ProductDetail?) {
        if (product == null) return
        val recommend = product.getProductRecommend()
        findViewById<LinearLayout>(R.id.guessView).visibility = visibleOrGone(EmptyUtils.isNotEmpty(recommend))

        // Cleared first, so a repeat setData does not append the tiles again.
        val likeList = findViewById<LinearLayout>(R.id.likeList)
        likeList.removeAllViews()
        // Two tiles share the screen less 50 dp: 15 dp at each side and 20 dp between them, the
        // same width ProductRecommendItemView sizes its image for.
        val width = (DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(context, 50f)) / 2
        recommend?.chunked(2)?.forEach { rowItems ->
            val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
            rowItems.forEachIndexed { index, item ->
                val itemView = ProductRecommendItemView(context)
                itemView.setData(item)
                val layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    marginStart = DeviceUtil.dp2px(context, if (index == 0) 15f else 20f)
                }
                row.addView(itemView, layoutParams)
            }
            // A 15 dp gap below each row.
            val rowParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, 0, 0, DeviceUtil.dp2px(context, 15f))
            }
            likeList.addView(row, rowParams)
        }
    }
}
