/*
 * Renders one home product card on a white background. It has an image area whose height keeps a
 * 230:343 ratio to the width left after 32 dp of margins, plus the product name, price, market
 * price and discount. setData fills these from a HomeProductItem, can show a header title, and
 * sets the bottom padding from a dp value.
 */
package com.elvovia.home.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elvovia.R
import com.elvovia.home.model.HomeProductItem
import com.selrovia.app.utils.DeviceUtil
import com.selrovia.app.utils.HImageLoader
import com.elvovia.utils.visibleOrGone

class HomePageProductView(context: Context) : RelativeLayout(context) {
    init {
        RelativeLayout.inflate(context, R.layout.home_page_product_view, this)
        setBackgroundColor(Color.WHITE)

        val mRoundView = findViewById<View>(R.id.mRoundView)
        // On a 1080 px screen where 32 dp is 96 px, the height is 230/343 of 984, or 659 px.
        mRoundView.layoutParams.height = ((230 / 343.0) * (DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(32f))).toInt()
    }

    fun setData(productItem: HomeProductItem?, showHeader: Boolean, bottom: Int) {
        if (productItem == null) {
            return
        }

        // bottom is given in dp and converted to pixels for the padding.
        setPadding(0, 0, 0, DeviceUtil.dip2px(bottom.toFloat()))
        val headerTitle = findViewById<View>(R.id.headerTitle)
        val productNameTv = findViewById<TextView>(R.id.productNameTv)
        val productPriceTv= findViewById<TextView>(R.id.productPriceTv)
        val marketPriceTv= findViewById<TextView>(R.id.marketPriceTv)
        val discountText= findViewById<TextView>(R.id.discountText)
        val productImage= findViewById<ImageView>(R.id.productImage)

        headerTitle.visibility = visibleOrGone(showHeader)
        HImageLoader.load(context, productItem.spuImg, productImage)
        productNameTv.text = productItem.saleGoodsName
        val currencySymbol = productItem.saleCurrencySymbol ?: ""
        // Prices are shown as the symbol followed by the raw text, with no number formatting.
        productPriceTv.text = currencySymbol + productItem.baseSalePrice
        marketPriceTv.text = "市" + currencySymbol + productItem.marketPrice
        discountText.text = (productItem.discount ?: "") + "折"
    }
}
