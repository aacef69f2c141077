/*
 * A shop row that inflates its layout once and binds a RecommendShop's rounded logo, store name,
 * address and business category; setData can be called again to rebind the same view.
 */
package com.elvovia.view

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import com.elvovia.R
import com.elvovia.network.model.RecommendShop
import com.selrovia.app.utils.HImageLoader

import kotlinx.android.synthetic.main.search_result_shop_view.view.*

class SearchResultShopView(context: Context) : RelativeLayout(context) {
    init {
        View.inflate(context, R.layout.search_result_shop_view, this)
    }

    fun setData(data: RecommendShop) {
        HImageLoader.loadRound(context, data.logo, 0, 10, shopIcon)
        shopName.text = data.storeName
        shopAddress.text = data.address
        shopTagText.text = data.businessCategory
    }
}
