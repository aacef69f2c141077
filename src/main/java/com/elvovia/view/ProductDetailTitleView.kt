/*
 * Fills the product title panel from a ProductDetail: name, subtitle, price, sales count, spec
 * summary, and the shipping and guarantee rows. Taps on the spec button are forwarded to a
 * callback.
 */
package com.elvovia.view

import android.content.Context
import android.widget.RelativeLayout

import com.elvovia.R
import com.elvovia.network.model.ProductDetail
import com.selrovia.app.utils.EmptyUtils
import com.elvovia.utils.visibleOrGone
import kotlinx.android.synthetic.main.product_detail_title_view.view.*

class ProductDetailTitleView(context: Context) :RelativeLayout(context){
    init {
        inflate(context,R.layout.product_detail_title_view,this)
    }

    fun setData(product: ProductDetail?,skuCall:(()->Unit)?){
        // A null product leaves the views unchanged and sets no click listener.
        if (product == null){
            return
        }

        productName.text = product.spuName
        productSubName.text = product.spuTitle
        priceTv.text = product.spuPrice
        currencyTv.text = product.spuPriceCurrency
        soldNumTv.text = "销量" + product.spuSaleGoodsNum
        skuSumTv.text = "(${product.spuSpecsInfo})"

        shipmentTv.text = product.spuDeliverInfo
        // The shipping and guarantee rows are hidden when their text is empty.
        shipmentView.visibility = EmptyUtils.isNotEmpty(product.spuDeliverInfo).visibleOrGone()

        guaranteeTitle.text = product.spuEnsureInfo
        guaranteeView.visibility = EmptyUtils.isNotEmpty(product.spuEnsureInfo).visibleOrGone()

        // The listener is set on every call and replaces the previous one; with a null callback a
        // tap does nothing.
        skuButton.setOnClickListener {
            skuCall?.invoke()
        }
    }
}
