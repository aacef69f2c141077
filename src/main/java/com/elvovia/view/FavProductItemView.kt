/*
 * A swipeable row for a favourited product that works in two modes chosen by the isSelectDisplay
 * flag passed to setData. In select mode a tap toggles isSelect on the product model itself and
 * fires the block from setSelectBlock; otherwise a tap opens the product or, when it is not
 * UP_SHELF, shows a notice. setData wires every listener, so it must run before taps do anything.
 */
package com.elvovia.view

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elvovia.R
import com.elvovia.bi.BiUtils
import com.elvovia.network.model.FavProduct
import com.elvovia.router.JumpUtil
import com.selrovia.app.utils.DeviceUtil
import com.selrovia.app.utils.HImageLoader
import com.elvovia.utils.goneOrVisible
import com.elvovia.utils.visibleOrGone
import com.elvovia.utils.visibleOrInvisible

class FavProductItemView :RelativeLayout{
    /**
     * Run after each selection toggle so the owner can react to the changed isSelect flag; while
     * null, toggles go unreported.
     */
    private var selectItemBlock:(()->Unit)? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.fav_product_item_view, this)
    }

    /**
     * Branch order matters: in select mode even an off-shelf product can be toggled, and the shelf
     * check applies only to normal taps.
     */
    private fun itemViewClick(product: FavProduct, isSelectDisplay:Boolean) {
        if (isSelectDisplay) {
            product.isSelect = !product.isSelect
            findViewById<ImageView>(R.id.mProductSelectIcon).setImageResource(if (product.isSelect) R.drawable.icon_oversea_list_select else R.drawable.icon_circle_unselect)
            selectItemBlock?.invoke()
        } else if (product.goodsStateEnum != "UP_SHELF") {
            // Any goodsStateEnum other than UP_SHELF, null included, gets this dialog; its button
            // does nothing beyond the default dismiss.
            AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("该商品已下架，请选择其他商品")
                .setPositiveButton("确定") { dialog, which ->

                }
                .create().show()
        } else {
            // Opens the detail page and logs a CLICK event; a null spuSn is logged as an empty
            // string.
            JumpUtil.goProductDetail(product.spuSn)
            BiUtils.productEvent(mapOf("behaviorTypeEnum" to "CLICK", "spuSn" to (product.spuSn ?: "")))
        }
    }

    fun setSelectBlock(block:()->Unit) {
        this.selectItemBlock = block
    }

    fun setData(product: FavProduct, isSelectDisplay:Boolean, deleteBlock: (spuNo:String?) -> Unit) {

        //item 滑动
        findViewById<RelativeLayout>(R.id.layout_content).layoutParams.width = DeviceUtil.getScreenWidth()
        // Resets the sliding container to offset zero so a reused row starts unslid; the content
        // is stretched to screen width just above.
        findViewById<SlidingButtonView>(R.id.slidingView).scrollTo(0, 0)

        //选中按钮
        findViewById<ImageView>(R.id.mProductSelectIcon).visibility = visibleOrGone(isSelectDisplay)
        // The icon follows the model's isSelect, so a selection survives rebinding the row.
        findViewById<ImageView>(R.id.mProductSelectIcon).setImageResource(if (product.isSelect) R.drawable.icon_oversea_list_select else R.drawable.icon_circle_unselect)
        //进店按钮
        findViewById<TextView>(R.id.enterShopButton).visibility = goneOrVisible(isSelectDisplay)

        HImageLoader.loadRound(context, product.goodsPicture, 0, 3, findViewById<ImageView>(R.id.mProductIcon))
        findViewById<TextView>(R.id.productNameTv).text = product.goodsName
        val favoritesNum = product.favoritesNum
        // With an integer count, values above 10000 floor to half-ten-thousands: 12345/5000 = 2,
        // times 0.5 gives "1.0W+". From 1001 to 10000 they floor to thousands, 2345 giving
        // "2000+", and exactly 10000 gives "10000+".
        val favCountStr = when {
            favoritesNum > 10000 -> "${(favoritesNum/5000) * 0.5}W+"
            favoritesNum > 1000 -> "${(favoritesNum/1000)}000+"
            else -> favoritesNum.toString()
        }
        findViewById<TextView>(R.id.favCountTv).text = "${favCountStr}人收藏"
        findViewById<TextView>(R.id.enterShopButton).setOnClickListener {
            JumpUtil.goShop(product.shopCode)
            BiUtils.storeEvent(mapOf("behaviorTypeEnum" to "CLICK", "storeNo" to (product.shopCode ?: "")))
        }
        // Only UP_SHELF counts as available; the price and unavailable label switch visibility on
        // this flag and the name and count turn grey otherwise.
        val enable = product.goodsStateEnum == "UP_SHELF"
        findViewById<TextView>(R.id.productPriceTv).visibility = visibleOrInvisible(enable)
        findViewById<TextView>(R.id.productEnableTv).visibility = goneOrVisible(enable)
        // A null currency prints nothing before the price.
        findViewById<TextView>(R.id.productPriceTv).text = "${product.saleCurrency?:""}${product.baseSalePrice}"
        findViewById<TextView>(R.id.productNameTv).setTextColor(if (enable) Color.BLACK else Color.parseColor("#909090"))
        findViewById<TextView>(R.id.favCountTv).setTextColor(if (enable) Color.BLACK else Color.parseColor("#909090"))

        // The listener captures this product and mode, so each setData call replaces the previous
        // binding.
        findViewById<RelativeLayout>(R.id.layout_content).setOnClickListener {
            itemViewClick(product, isSelectDisplay)
        }

        // Delete only reports the spuSn; removing the item and refreshing the list is left to
        // deleteBlock.
        findViewById<TextView>(R.id.tv_delete_button).setOnClickListener {
            deleteBlock(product.spuSn)
        }
    }
}
