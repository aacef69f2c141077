/*
 * Centered dialog fragment with a square image card that opens a web page and then closes itself,
 * plus a close button. onViewCreated wires the close button and loads the card image.
 * onActivityCreated runs after it, because it needs the inflated views: it sizes the window and
 * the card, loads the top image and attaches the card's click handler.
 */
package com.elvovia.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.elvovia.R
import com.elvovia.router.JumpUtil
import com.selrovia.app.utils.DeviceUtil
import com.selrovia.app.utils.HImageLoader
import kotlinx.android.synthetic.main.home_h5_dialog.*

class HomeH5Dialog : DialogFragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.home_h5_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setGravity(Gravity.CENTER)

        // The window width is the screen width minus 100 dp. For example, a 1080 px screen at
        // density 3 gives 1080 - 300 = 780 px, and the height is 780 + 150 = 930 px.
        val width = DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(100F)
        dialog?.window?.attributes?.width = width
        dialog?.window?.attributes?.height = width + DeviceUtil.dip2px(50F)

        // The card is forced square at the window width, so the extra 50 dp of window height is
        // left for the other views in the layout.
        h5CardView.layoutParams.width = width
        h5CardView.layoutParams.height = width

        HImageLoader.load(context, R.drawable.bg_home_h5_enter, topImageView)
        h5CardView.setOnClickListener {
            // The page is opened before dismiss, so the click still navigates even though the
            // dialog goes away.
            JumpUtil.goWebView("https://h5.shop.example/")
            dismiss()
        }
    }


    override fun getTheme(): Int = R.style.BottomDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        closeButton.setOnClickListener { dismiss() }

        HImageLoader.load(context, R.drawable.bg_home_h5_enter, h5ImageView)
    }
}
