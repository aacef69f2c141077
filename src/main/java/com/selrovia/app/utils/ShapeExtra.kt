/*
 * Extension functions that set up GradientDrawable backgrounds from dp sizes and color resource
 * ids. Sizes go through DeviceUtil.dip2px, and colors are resolved against the BaseApp instance.
 * shapes gives four equally rounded corners, with an optional stroke and a fill in its longer
 * form, while circle makes the drawable an oval.
 */
package com.selrovia.app.utils

import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.selrovia.app.base.BaseApp

/**
 * GradientDrawable扩展
 * 圆角样式
 */
fun GradientDrawable.shapes(radiusDp:Float){
    // cornerRadii needs eight values: an x and a y radius for each corner in the order top-left,
    // top-right, bottom-right, bottom-left.
    val radius= DeviceUtil.dip2px(radiusDp).toFloat()
    cornerRadii = floatArrayOf(
        //左上
        radius,radius,
        //右上
        radius,radius,
        //右下
        radius,radius,
        //左下
        radius,radius
    )
}

fun GradientDrawable.shapes(radiusDp:Float,@ColorRes strokeColorId:Int,strokeWidthDp:Float,@ColorRes bgColorRid:Int){
    // Repeating the same radius for all eight entries gives uniform corners; for example, 8dp
    // becomes 8 × density pixels on every corner.
    val radius= DeviceUtil.dip2px(radiusDp).toFloat()
    cornerRadii = floatArrayOf(
        //左上
        radius,radius,
        //右上
        radius,radius,
        //右下
        radius,radius,
        //左下
        radius,radius
    )
    // A width of 0 or less skips setStroke, so no border is drawn and strokeColorId is ignored.
    if(strokeWidthDp>0) {
        setStroke(DeviceUtil.dip2px(strokeWidthDp).toInt(),
            ContextCompat.getColor(BaseApp.getInstance(), strokeColorId))
    }
    // The fill color is applied whether or not a stroke was set.
    setColor(ContextCompat.getColor(BaseApp.getInstance(), bgColorRid))
}

fun GradientDrawable.circle(radiusDp: Float,@ColorRes strokeColorId:Int,strokeWidth:Float,@ColorRes bgColorRid:Int){
    gradientRadius = DeviceUtil.dip2px(radiusDp).toFloat()
    // An OVAL fills the drawable's bounds, so it shows as a circle only when the view is square.
    shape = GradientDrawable.OVAL
    // As in shapes, a stroke is added only for a positive width.
    if(strokeWidth>0) {
        setStroke(DeviceUtil.dip2px(strokeWidth).toInt(),
            ContextCompat.getColor(BaseApp.getInstance(), strokeColorId))
    }
    setColor(ContextCompat.getColor(BaseApp.getInstance(), bgColorRid))
}
