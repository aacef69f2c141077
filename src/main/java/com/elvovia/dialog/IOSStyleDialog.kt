/*
 * A plain Dialog that shows a rounded white card with an optional title, content text and one or
 * two buttons. It is configured through chained methods that each return the same instance. The
 * constructor inflates the layout and wires both buttons once, so the chained calls only change
 * texts and visibility. Either button first notifies the optional ButtonClickCall and then
 * dismisses.
 */
package com.elvovia.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.view.View
import com.elvovia.R
import com.selrovia.app.utils.DeviceUtil
import com.elvovia.utils.shapes
import kotlinx.android.synthetic.main.dialog_ios_style.*

class IOSStyleDialog(context: Context) : Dialog(context, R.style.myDialogStyle) {

    init {
        setContentView(R.layout.dialog_ios_style)
        // The width is the screen width minus 100 dp, leaving a margin on both sides of the card.
        window?.attributes?.width = DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(100F)
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        val shape = GradientDrawable()
        shape.shapes(14F)
        shape.setColor(Color.WHITE)
        dialogView.background = shape


        // The left button maps to onDismiss and the right button to onConform. Cancelling by back
        // or by touching outside dismisses without calling either one.
        leftButton.setOnClickListener {
            call?.onDismiss()
            dismiss()
        }
        rightButton.setOnClickListener {
            call?.onConform()
            dismiss()
        }
    }

    fun twoButton(leftText: String, rightText: String): IOSStyleDialog {
        leftButton.visibility = View.VISIBLE
        leftButton.text = leftText
        rightButton.text = rightText
        lineHor.visibility = View.VISIBLE
        return this
    }

    // Hides the left button and the divider, so only the right button, and therefore only
    // onConform, remains reachable.
    fun oneButton(buttonText: String): IOSStyleDialog {
        leftButton.visibility = View.GONE
        lineHor.visibility = View.GONE
        rightButton.text = buttonText
        return this
    }

    fun titleText(title: String): IOSStyleDialog {
        titleTv.visibility = View.VISIBLE
        titleTv.text = title
        return this
    }

    fun contentText(content: String): IOSStyleDialog {
        contentTv.text = content
        return this
    }

    fun contentText(content: SpannableString): IOSStyleDialog {
        contentTv.text = content
        return this
    }

    interface ButtonClickCall {
        fun onDismiss()
        fun onConform()
    }

    // call is read at click time, not at setup, so setClickCall works whether it comes before or
    // after the other chained calls.
    private var call: ButtonClickCall? = null

    fun setClickCall(clickCall: ButtonClickCall?): IOSStyleDialog {
        this.call = clickCall
        return this
    }
}
