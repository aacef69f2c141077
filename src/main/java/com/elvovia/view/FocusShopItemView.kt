/*
 * A swipeable row for a followed shop, mirroring the favourite-product row: setData binds the shop
 * and one of two modes. In select mode a tap toggles isSelect on the shared FocusShop and calls
 * the setSelectBlock callback; otherwise a tap opens the shop when appShow is "1" or explains it
 * is closed.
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
import com.elvovia.network.model.FocusShop
import com.elvovia.router.JumpUtil
import com.selrovia.app.utils.DeviceUtil
import com.selrovia.app.utils.HImageLoader
import com.elvovia.utils.goneOrVisible
import com.elvovia.utils.visibleOrGone

class FocusShopItemView :RelativeLayout{
    /**
     * Fired after each selection toggle; while null the owner is not told.
     */
    private var selectItemBlock:(()->Unit)? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.focus_shop_item_view, this)
    }

    /**
     * Select mode is checked first, so a closed shop can still be toggled for bulk actions.
     */
    private fun itemViewClick(shop: FocusShop , isSelectDisplay:Boolean) {
        if (isSelectDisplay) {
            shop.isSelect = !shop.isSelect
            findViewById<ImageView>(R.id.mSelectIcon).setImageResource(if (shop.isSelect) R.drawable.icon_oversea_list_select else R.drawable.icon_circle_unselect)
            selectItemBlock?.invoke()
        } else if (shop.appShow != "1") {
            AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("该店铺已关店，请选择其他店铺")
                .setPositiveButton("确定") { dialog, which ->

                }
                .create().show()
        } else {
            // Navigates by storeNo and logs a CLICK store event, sending an empty string when
            // storeNo is null.
            JumpUtil.goShop(shop.storeNo)
            BiUtils.storeEvent(mapOf("behaviorTypeEnum" to "CLICK", "storeNo" to (shop.storeNo ?: "")))
        }
    }

    fun setSelectBlock(block:()->Unit) {
        this.selectItemBlock = block
    }

    fun setData(shop:FocusShop, isSelectDisplay:Boolean, deleteBlock: (storeNo:String?) -> Unit) {
        //item 滑动
        findViewById<RelativeLayout>(R.id.layout_content).layoutParams.width = DeviceUtil.getScreenWidth()
        // Scrolls the slider back to zero so a recycled row does not keep a previous swipe offset.
        findViewById<SlidingButtonView>(R.id.slidingView).scrollTo(0, 0)

        //选中按钮
        findViewById<ImageView>(R.id.mSelectIcon).visibility = visibleOrGone(isSelectDisplay)
        findViewById<ImageView>(R.id.mSelectIcon).setImageResource(if (shop.isSelect) R.drawable.icon_oversea_list_select else R.drawable.icon_circle_unselect)
        //进店按钮
        findViewById<TextView>(R.id.enterShopButton).visibility = goneOrVisible(isSelectDisplay)

        HImageLoader.loadRound(context, shop.logo, 0, 3, findViewById<ImageView>(R.id.mShopIcon))
        findViewById<TextView>(R.id.shopNameTv).text = shop.storeName
        val attentionNum = shop.attentionNum
        // With an integer count, 25000/5000 = 5, times 0.5 gives "2.5W+"; 4500 floors to "4000+";
        // 10000 and below 1001 print as-is or by thousands.
        val focusCountStr = when {
            attentionNum > 10000 -> "${(attentionNum/5000) * 0.5}W+"
            attentionNum > 1000 -> "${(attentionNum/1000)}000+"
            else -> attentionNum.toString()
        }
        findViewById<TextView>(R.id.focusCountTv).text = "${focusCountStr}人关注"
        // The button text reports open or closed status from the same appShow "1" test used for
        // taps and greying.
        findViewById<TextView>(R.id.enterShopButton).text = if (shop.appShow == "1") "营业中" else "已关店"
        findViewById<TextView>(R.id.shopNameTv).setTextColor(if (shop.appShow == "1") Color.BLACK else Color.parseColor("#909090"))
        findViewById<TextView>(R.id.focusCountTv).setTextColor(if (shop.appShow == "1") Color.BLACK else Color.parseColor("#909090"))

        findViewById<RelativeLayout>(R.id.layout_content).setOnClickListener {
            itemViewClick(shop , isSelectDisplay)
        }

        // Hands the storeNo to the caller, which owns removing the shop.
        findViewById<TextView>(R.id.tv_delete_button).setOnClickListener {
            deleteBlock(shop.storeNo)
        }
    }

}
