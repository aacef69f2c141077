/*
 * Draws a rounded, translucent white track with a solid white bar inside it. setData sizes the
 * track and sets the bar's width and left offset, which callers use to mark the current page.
 */
package com.elvovia.home.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.elvovia.R
import com.selrovia.app.utils.DeviceUtil

/**
 * 指示器
 */
class HomeGridMenuIndicator : RelativeLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.home_grid_menu_indicator, this)

        val backgroundView = findViewById<View>(R.id.backgroundView)
        val indicatorView = findViewById<View>(R.id.indicatorView)

        // 外圈
        val gd = GradientDrawable()
        gd.cornerRadius = DeviceUtil.dip2px(2f).toFloat()
        // The track is about 80% opaque white (204 of 255) so the fully opaque bar stands out
        // against it.
        gd.setColor(Color.argb(204, 255, 255, 255))
        backgroundView.background = gd

        // 内圈
        val gd2 = GradientDrawable()
        gd2.cornerRadius = DeviceUtil.dip2px(2f).toFloat()
        gd2.setColor(Color.argb(255, 255, 255, 255))
        indicatorView.background = gd2
    }

    fun setData(widgetW: Int, itemW: Int, paddingLeft: Int) {
        val backgroundView = findViewById<View>(R.id.backgroundView)
        val indicatorView = findViewById<View>(R.id.indicatorView)

        // 外圈
        val layoutParams = backgroundView.layoutParams
        // Widths and the offset are taken in pixels, as callers pass them.
        layoutParams.width = widgetW

        // 内圈
        val layoutParams2 = indicatorView.layoutParams
        layoutParams2.width = itemW
        // The offset is applied as a left margin; the cast expects indicatorView's params to be
        // LinearLayout params.
        val margin: LinearLayout.LayoutParams? = layoutParams2 as LinearLayout.LayoutParams?
        margin?.setMargins(paddingLeft, 0, 0, 0)
        // Requests a new layout so the changed widths and margin take effect.
        indicatorView.requestLayout()
    }

}
