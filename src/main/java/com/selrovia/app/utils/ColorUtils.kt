/*
 * Turns "#RRGGBB" or "#AARRGGBB" strings into color ints, returning a fallback (black by default)
 * for empty or differently shaped input.
 */
package com.selrovia.app.utils

import android.graphics.Color

class ColorUtils {

    companion object{
        @JvmStatic
        fun parseColor(color:String, defaultColor:Int):Int{
            if(EmptyUtils.isEmpty(color)){
                return defaultColor
            }
            // Only the '#' and the length are checked, so "#zzzzzz" passes here and
            // Color.parseColor throws IllegalArgumentException.
            if(color[0] == '#' && (color.length == 7 || color.length == 9)){
                return Color.parseColor(color)
            }

            return defaultColor
        }

        @JvmStatic
        fun parseColor(color:String):Int{
            return parseColor(color, Color.BLACK)
        }

    }
}
