/*
 * Shows one home menu icon, square and sized so that four fit across the screen; setData loads the
 * widget's image into it.
 */
package com.elvovia.home.view

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import com.elvovia.R
import com.elvovia.home.model.HomePageWidget
import com.selrovia.app.utils.DeviceUtil
import com.selrovia.app.utils.HImageLoader

class HomeGridMenuItemView(context: Context) : RelativeLayout(context) {
    init {
        inflate(context, R.layout.home_grid_menu_item_view, this)
        val widgetIcon = findViewById<ImageView>(R.id.itemIcon)
        // Reserves 208 dp for five 16 dp gaps and four 32 dp gaps; the remaining width is split
        // into four icon sizes.
        val padding = 5 * 16f + 4 * 32f
        val size = (DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(padding)) / 4
        widgetIcon?.layoutParams?.width = size
        widgetIcon?.layoutParams?.height = size
    }

    fun setData(data: HomePageWidget?) {
        if (data == null) {
            return
        }

        val widgetIcon = findViewById<ImageView>(R.id.itemIcon)
        HImageLoader.load(context, data.image, widgetIcon)
    }
}
