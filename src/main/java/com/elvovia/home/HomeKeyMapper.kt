/*
 * Maps integer module keys to the View classes that render each home module. The map is filled
 * once when the companion object is initialized, and lookups go through getViewTypeCls.
 */
package com.elvovia.home

import android.util.SparseArray
import android.view.View

import com.elvovia.home.view.HomeCarouselView
import com.elvovia.home.view.HomeGridMenuView
import com.elvovia.home.view.RecommendScrollView

/**
 * 首页模块key映射关系
 */
class HomeKeyMapper {
    companion object {
        // 首页key switch
        @JvmStatic
        val mKeyWidgetMap = SparseArray<Class<out View?>>()

        init {
            mKeyWidgetMap.append(1064025983, HomeCarouselView::class.java)
            mKeyWidgetMap.append(382494181, HomeGridMenuView::class.java)
            mKeyWidgetMap.append(110825076, RecommendScrollView::class.java)
        }

        @JvmStatic
        fun getViewTypeCls(key: Int): Class<out View?>? {
            // An unknown key returns null, so callers must handle a module type that has no view.
            return mKeyWidgetMap[key, null]
        }
    }
}
