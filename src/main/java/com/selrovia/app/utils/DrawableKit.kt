/*
 * Builds GradientDrawables from two or three colors, given as ints or as hex strings. Overloads
 * without an orientation delegate with LEFT_RIGHT. String overloads convert each color through
 * ColorUtils with white as fallback and then call the int overloads. Only the int overloads that
 * take an orientation construct the drawable, so all construction changes go there.
 */
package com.selrovia.app.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

class DrawableKit {

    companion object{
        fun gradientDrawable(orientation:GradientDrawable.Orientation, startColor:Int, endColor:Int):GradientDrawable{
            // Colors are listed from the start of the orientation to its end: LEFT_RIGHT puts
            // startColor on the left edge.
            return GradientDrawable(orientation, intArrayOf(startColor, endColor))
        }
        fun gradientDrawable(startColor:Int, endColor:Int):GradientDrawable{
            return gradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, startColor, endColor)
        }

        fun gradientDrawable(orientation:GradientDrawable.Orientation, startColor:String, endColor:String):GradientDrawable{
            // Any string that fails ColorUtils' format check falls back to white.
            return gradientDrawable(orientation, ColorUtils.parseColor(startColor, Color.WHITE), ColorUtils.parseColor(endColor, Color.WHITE))
        }
        fun gradientDrawable(startColor:String, endColor:String):GradientDrawable{
            return gradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, startColor, endColor)
        }

        /**
         * With no positions given, GradientDrawable spaces the three colors evenly, so midColor
         * sits at the center.
         */
        fun gradientDrawable(orientation:GradientDrawable.Orientation, startColor:Int, midColor:Int, endColor:Int):GradientDrawable{
            return GradientDrawable(orientation, intArrayOf(startColor, midColor, endColor))
        }

        fun gradientDrawable(startColor:Int, midColor:Int, endColor:Int):GradientDrawable{
            return gradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, startColor, midColor, endColor)
        }

        fun gradientDrawable(orientation:GradientDrawable.Orientation, startColor:String, midColor:String, endColor:String):GradientDrawable{
            // Each string falls back on its own: ("#FF0000", "red", "#0000FF") gives red, white,
            // blue.
            return gradientDrawable(orientation, ColorUtils.parseColor(startColor, Color.WHITE), ColorUtils.parseColor(midColor, Color.WHITE), ColorUtils.parseColor(endColor, Color.WHITE))
        }
        fun gradientDrawable(startColor:String, midColor:String, endColor:String):GradientDrawable{

            return gradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, startColor, midColor, endColor)
        }
    }
}
