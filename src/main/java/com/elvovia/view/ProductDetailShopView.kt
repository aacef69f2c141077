package com.elvovia.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elvovia.R
import com.elvovia.network.model.ProductDetail
import com.selrovia.app.utils.HImageLoader
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 店铺信息：the product's shop (logo, name, followers, open or closed) and a row of its other
 * products.
 */
class ProductDetailShopView(context: Context) : RelativeLayout(context) {

    init {
        inflate(context, R.layout.product_detail_shop_view, this)
    }

    /**
     * A null product, or one without shop info, leaves the view unchanged.
     */
    fun setData(product: ProductDetail?) {
        val shop = product?.saleShopInfoVo ?: return

        HImageLoader.loadRound(context, shop.logo, 0, 3, findViewById<ImageView>(R.id.shopIcon))
        findViewById<TextView>(R.id.shopName).text = shop.storeName
        findViewById<TextView>(R.id.focusCountTv).text = "${shop.attentionNum}人关注"
        // Open or closed follows appShow being "1", as in the followed-shop list.
        findViewById<TextView>(R.id.shopStateTv).text = if (shop.appShow == "1") "营业中" else "已关店"

        //店铺商品
        // Cleared first, so a repeat setData does not append a second copy of the row.
        val productList = findViewById<LinearLayout>(R.id.shopProductList)
        productList.removeAllViews()
        shop.saleSpuInfoVoList?.forEach { item ->
            val view = LayoutInflater.from(context)
                .inflate(R.layout.product_detail_shop_product_item, productList, false)
            HImageLoader.loadRound(context, firstImage(item.spuImgs), 0, 5, view.findViewById<ImageView>(R.id.productImage))
            view.findViewById<TextView>(R.id.productName).text = item.spuName
            // A null currency or price becomes an empty string.
            view.findViewById<TextView>(R.id.productPrice).text = (item.spuPriceCurrency ?: "") + (item.spuPrice ?: "")
            productList.addView(view)
        }
    }

    /**
     * spuImgs is a JSON array of image URLs; the first one is shown. Null when it is missing or
     * cannot be parsed.
     */
    private fun firstImage(spuImgs: String?): String? {
        return try {
            val images: List<String>? = Gson().fromJson(spuImgs, object : TypeToken<ArrayList<String>>() {}.type)
            images?.firstOrNull()
        } catch (e: Exception) {
            null
        }
    }
}
