/*
 * Builds two- or three-stop GradientDrawables from string or int colors. Overloads without an
 * orientation default to LEFT_RIGHT. String overloads parse their colors through ColorUtils with a
 * fallback, then hand off to the matching int overload. Only the two int overloads that take an
 * orientation construct the drawable, so every path ends in one of them.
 */
package com.elvovia.utils

import android.graphics.drawable.GradientDrawable

class DrawableKit {
    companion object {
        fun gradientDrawable(
            startColor: String,
            endColor: String,
        ): GradientDrawable {
            // Fills in LEFT_RIGHT and forwards the strings, which are parsed in the next overload.
            return gradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                startColor,
                endColor,
            )
        }

        fun gradientDrawable(
            orientation: GradientDrawable.Orientation,
            startColor: String,
            endColor: String,
        ): GradientDrawable {
            return gradientDrawable(
                orientation,
                ColorUtils.parseColor(startColor, -1),
                ColorUtils.parseColor(endColor, -1),
            )
        }

        fun gradientDrawable(
            startColor: Int,
            endColor: Int,
        ): GradientDrawable {
            return gradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                startColor,
                endColor,
            )
        }

        fun gradientDrawable(
            orientation: GradientDrawable.Orientation,
            startColor: Int,
            endColor: Int,
        ): GradientDrawable {
            // Array order follows the orientation, so with LEFT_RIGHT, startColor is drawn at the
            // left edge and endColor at the right edge.
            val colors = intArrayOf(startColor, endColor)
            return GradientDrawable(orientation, colors)
        }

        fun gradientDrawable(
            startColor: String,
            midColor: String,
            endColor: String,
        ): GradientDrawable {
            return gradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                startColor,
                midColor,
                endColor,
            )
        }

        fun gradientDrawable(
            orientation: GradientDrawable.Orientation,
            startColor: String,
            midColor: String,
            endColor: String,
        ): GradientDrawable {
            return gradientDrawable(
                orientation,
                ColorUtils.parseColor(startColor, -1),
                ColorUtils.parseColor(midColor, -1),
                ColorUtils.parseColor(endColor, -1),
            )
        }

        fun gradientDrawable(
            startColor: Int,
            midColor: Int,
            endColor: Int,
        ): GradientDrawable {
            return gradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                startColor,
                midColor,
                endColor,
            )
        }

        fun gradientDrawable(
            orientation: GradientDrawable.Orientation,
            startColor: Int,
            midColor: Int,
            endColor: Int,
        ): GradientDrawable {
            // Three stops are spread evenly, so midColor sits at the halfway point between
            // startColor and endColor.
            val colors = intArrayOf(startColor, midColor, endColor)
            return GradientDrawable(orientation, colors)
        }
    }
}
