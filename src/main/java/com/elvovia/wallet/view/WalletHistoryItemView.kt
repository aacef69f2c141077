/*
 * Shows one wallet history row with its title, date, signed amount and currency, drawing income
 * and expense in different colours.
 */
package com.elvovia.wallet.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import com.elvovia.R
import com.elvovia.utils.ColorUtils

class WalletHistoryItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        inflate(context, R.layout.wallet_history_item_view, this)
    }

    /**
     * type decides both sign and colour; a null amount appears as the text null after the sign,
     * since it is put into a string template.
     */
    fun setData(
        name: String?,
        amount: String?,
        time: String?,
        currencyName: String?,
        type: String?
    ) {
        val titleTv = findViewById<TextView>(R.id.titleTv)
        val dateTv = findViewById<TextView>(R.id.dateTv)
        val sumTv = findViewById<TextView>(R.id.sumTv)
        val currencyTv = findViewById<TextView>(R.id.currencyTv)
        titleTv.text = name
        dateTv.text = time
        // Type "0" is income, anything else is an expense
        sumTv.text = if (type=="0") "+$amount" else "-$amount"
        // Income text is black, and every other type, including null, gets red on both the amount
        // and the currency.
        sumTv.setTextColor(if (type=="0") Color.BLACK else ColorUtils.parseColor("#FF4129") )
        currencyTv.text = currencyName
        currencyTv.setTextColor(if (type=="0") Color.BLACK else ColorUtils.parseColor("#FF4129") )
    }
}
