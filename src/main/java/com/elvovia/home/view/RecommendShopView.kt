/*
 * Shop card that sizes its image to half the screen width after 30dp of margins, at a 172:208
 * aspect. setData then fills the logo, name and address from a RecommendShop.
 */
package com.elvovia.home.view

import android.content.Context
import android.widget.RelativeLayout

import com.elvovia.R
import com.elvovia.network.model.RecommendShop
import com.selrovia.app.utils.DeviceUtil
import com.selrovia.app.utils.HImageLoader

import kotlinx.android.synthetic.main.recommend_shop_view.view.*

/**
 * Desc： 推荐商城
 */
class RecommendShopView : RelativeLayout {

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.recommend_shop_view, this)
        val shopWidth = (DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(15 * 2f)) / 2
        shopImageView.layoutParams.width = shopWidth
        // For example, 1080px at density 3 gives (1080 − 90) / 2 = 495px wide and 208 × 495 / 172
        // = 598px high in integer math.
        shopImageView.layoutParams.height = 208 * shopImageView.layoutParams.width / 172
    }

    /**
     * Desc：更新内容
     */
    fun setData(data: RecommendShop) {
        data.let {
            HImageLoader.load(context, it.logo, shopImage)
            shopName.text = it.storeName
            shopAddress.text = it.address
        }
    }
}
