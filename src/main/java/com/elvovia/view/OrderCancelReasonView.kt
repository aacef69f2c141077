/*
 * A code-only row for one order-cancel reason that shows the reason text and a selection circle
 * drawn from the model's select flag.
 */
package com.elvovia.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elvovia.R
import com.elvovia.network.model.OrderCancelReason

class OrderCancelReasonView :RelativeLayout{
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.order_cancel_reason_view, this)
    }

    fun setData(reason:OrderCancelReason) {
        findViewById<TextView>(R.id.textView).text = reason.reason
        // The icon is recomputed from reason.select on every call, so the caller changes selection
        // by updating the model and calling setData again.
        findViewById<ImageView>(R.id.selectIcon).setImageResource(if (reason.select) R.drawable.icon_oversea_list_select else R.drawable.icon_circle_unselect)
    }
}
