/*
 * Turns an HTML-style color string into an Android color int, returning a fallback on any unusable
 * input.
 */
package com.elvovia.utils

import com.selrovia.app.utils.EmptyUtils
import android.graphics.Color

class ColorUtils {

    companion object {
        /**
         * 解析html颜色
         *
         * @param color        html颜色代号，以'#'开头，后接6个或8个字符(8个字符的后2个是alpha通道)
         * @param defaultColor 解析失败的默认值
         */
        @JvmStatic
        @JvmOverloads
        fun parseColor(color: String, defaultColor: Int = Color.BLACK): Int {
            if (EmptyUtils.isEmpty(color)) {
                return defaultColor
            }
            // Only "#RRGGBB" (length 7) or "#AARRGGBB" (length 9) reach Color.parseColor. For
            // example, "#FFF" or "red" return defaultColor directly, and bad hex digits such as
            // "#GGGGGG" throw IllegalArgumentException, which is also mapped to defaultColor.
            if (color[0] == '#' && (color.length == 7 || color.length == 9)) {
                return try { Color.parseColor(color) } catch (e: IllegalArgumentException) { defaultColor }
            }
            return defaultColor
        }
    }
}
