/*
 * Extension functions that configure a GradientDrawable in place: corner radii, an optional stroke
 * and a fill colour, or an oval shape. Dimensions are given in dp and converted to pixels with
 * DeviceUtil.dip2px. Colour arguments are resource ids resolved against the application instance.
 */
package com.elvovia.utils

import com.selrovia.app.utils.DeviceUtil
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.selrovia.app.base.BaseApp

/**
 * radiusDp 圆角
 */
fun GradientDrawable.shapes(radiusDp: Float) {
    val r = DeviceUtil.dip2px(radiusDp).toFloat()
    // cornerRadii takes four x/y pairs, from top-left clockwise, so the same r eight times rounds
    // every corner equally.
    cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
}

/**
 * radiusDp 圆角
 * strokeColorId：边框颜色
 * strokeWidthDp：边框粗细
 * bgColorRid：背景色
 */
fun GradientDrawable.shapes(radiusDp: Float, strokeColorId: Int, strokeWidthDp: Float, bgColorRid: Int) {
    // 设置圆角半径
    val r = DeviceUtil.dip2px(radiusDp).toFloat()
    cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
    val context = BaseApp.getInstance()
    // 设置状态边框
    if (strokeWidthDp > 0) {
        // A width of zero or below skips setStroke, and any stroke already on the drawable is left
        // as it was.
        setStroke(
            DeviceUtil.dip2px(strokeWidthDp),
            ContextCompat.getColor(
                context,
                strokeColorId
            )
        )
    }
    setColor(ContextCompat.getColor(context, bgColorRid))
}

/**
 * 圆形
 * radiusDp 半径
 * strokeWidth：边框粗细
 * strokeColorId：边框颜色
 * bgColorRid：背景色
 */
fun GradientDrawable.circle(radiusDp: Float, strokeColorId: Int, strokeWidth: Float, bgColorRid: Int) {
    val context = BaseApp.getInstance()
    // 设置圆的半径
    gradientRadius = DeviceUtil.dip2px(radiusDp).toFloat()
    // 设置填充的形状为圆
    shape = GradientDrawable.OVAL
    // 设置边框
    if (strokeWidth > 0) {
        // strokeWidth is in dp like the other dimensions; a value of zero or below adds no stroke.
        setStroke(DeviceUtil.dip2px(strokeWidth), ContextCompat.getColor(context, strokeColorId))
    }
    // 设置背景颜色
    setColor(ContextCompat.getColor(context, bgColorRid))
}
