/*
 * Shows one wallet currency card with its name, masked address, value and discount, plus receive,
 * send and menu buttons. setData fills the texts and picks one of three colour styles from the
 * card's position. It then restyles every TextView button and binds the buttons to the params JSON
 * string. Receive and send decode params as a WalletListItem and open a wallet route with its
 * currency name and number plus BaseApp.walletAddress. The menu button forwards all keys of params
 * to the settings route.
 */
package com.elvovia.wallet.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.children

import com.elvovia.R
import com.selrovia.app.base.BaseApp
import com.elvovia.router.CRouter
import com.elvovia.utils.ColorUtils
import com.elvovia.utils.LogUtils
import com.elvovia.utils.Utils
import com.elvovia.utils.shapes
import com.elvovia.wallet.model.WalletListItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class WalletCardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        inflate(context, R.layout.wallet_card_item_view, this)
    }

    /**
     * closeEye replaces the value and discount with a fixed mask; params is a JSON string kept for
     * the click handlers.
     */
    fun setData(
        index: Int,
        cardName: String?,
        address: String?,
        value: String?,
        discount: String?,
        params: String,
        closeEye: Boolean
    ) {
        val cardNameTv = findViewById<TextView>(R.id.cardNameTv)
        val cardAddressTv = findViewById<TextView>(R.id.cardAddressTv)
        val mCardSumTv = findViewById<TextView>(R.id.mCardSumTv)
        val mDiscountSumTv = findViewById<TextView>(R.id.mDiscountSumTv)
        val buttonView = findViewById<LinearLayout>(R.id.buttonView)
        val menuButton = findViewById<View>(R.id.menuButton)
        val receiveButton = findViewById<View>(R.id.receiveButton)
        val sendButton = findViewById<View>(R.id.sendButton)

        cardNameTv.text = cardName
        cardAddressTv.text = Utils.getMaskWalletAddress(address)
        mCardSumTv.text = if (closeEye) "*** *** ***" else value
        mDiscountSumTv.text = if (closeEye) "*** *** ***" else discount

        // These defaults are the first card's style and stay in place when index is zero or below.
        var background = R.drawable.bg_black_radius_32_16_16_16
        var color1 = R.color.cl_c4ad82_40
        var textColor = ColorUtils.parseColor("#C4AD82")

        // The first card keeps the default style, later cards alternate between two styles
        if (index>0){
            // Cards cycle between two styles from index one on: index 1 gives mod 0, index 2 gives
            // mod 1, and index 3 gives mod 0 again; index is positive here, so mod is never
            // negative.
            val mod = (index-1) % 2
            if (mod==0){
                background = R.drawable.bg_c5a085_radius_32_16_16_16
                color1 = R.color.cl_40_white
                textColor = Color.WHITE
            }else if(mod==1){
                background = R.drawable.bg_cebb82_radius_32_16_16_16
                color1 = R.color.cl_40_white
                textColor = Color.WHITE
            }

        }

        this@WalletCardItemView.setBackgroundResource(background)
        mCardSumTv.setTextColor(textColor)
        mDiscountSumTv.setTextColor(textColor)
        // A fresh drawable is made on each call, so cards do not share a background object.
        val discountBackground = GradientDrawable()
        discountBackground.shapes(16f, color1,0f,color1)
        mDiscountSumTv.background = discountBackground

        // Only TextView children are restyled; other children of buttonView keep their look.
        buttonView.children.forEach {
            if (it is TextView){
                it.setTextColor(textColor)
                val buttonBackground = GradientDrawable()
                buttonBackground.shapes(16f, color1,1f,R.color.transparent)
                it.background = buttonBackground
            }
        }

        cardNameTv.setTextColor(textColor)
        cardAddressTv.setTextColor(textColor)

        // Each setData call replaces these listeners, so the buttons act on the latest params.
        menuButton.setOnClickListener {
            menuClick(params)
        }

        receiveButton.setOnClickListener {
            receiveClick(params)
        }

        sendButton.setOnClickListener {
            sendClick(params)
        }
    }

    /**
     * Bad JSON is logged and the click is ignored; missing currency fields and a missing global
     * wallet address are sent as empty strings.
     */
    private fun receiveClick(params: String) {
        var walletListItem:WalletListItem?=null
        try {
            walletListItem =Gson().fromJson(params,object :TypeToken<WalletListItem>(){}.type)
        }catch (e:Exception){
            LogUtils.e(e.toString())
        }
        if (walletListItem==null){
            return
        }
        val map = mutableMapOf<String, String>()
        map["currencyName"] = walletListItem.currencyName?:""
        map["currencyNo"] = walletListItem.currencyNo?:""
        map["walletAddress"] = BaseApp.walletAddress?:""
        CRouter.openUrl("cyclient://flutter/wallet/receive", map)
    }

    /**
     * Uses the same decoding and map as receiveClick; only the route differs.
     */
    private fun sendClick(params: String) {
        var walletListItem:WalletListItem?=null
        try {
            walletListItem =Gson().fromJson(params,object :TypeToken<WalletListItem>(){}.type)
        }catch (e:Exception){
            LogUtils.e(e.toString())
        }
        if (walletListItem==null){
            return
        }
        val map = mutableMapOf<String, String>()
        map["currencyName"] = walletListItem.currencyName?:""
        map["currencyNo"] = walletListItem.currencyNo?:""
        map["walletAddress"] = BaseApp.walletAddress?:""
        CRouter.openUrl("cyclient://flutter/wallet/send", map)
    }

    /**
     * Unlike receive and send, this decodes params as a flat string map and passes every key on,
     * without adding the global wallet address.
     */
    private fun menuClick(params: String) {
        val map = Gson().fromJson<Map<String, String>>(
            params,
            object : TypeToken<Map<String, String>>() {}.type
        )
        CRouter.openUrl("cyclient://flutter/wallet/setting/", map)
    }


}
