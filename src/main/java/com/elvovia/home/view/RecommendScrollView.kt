/*
 * Home module that shows category tabs over a view pager of recommend pages. The pages are
 * fragments owned by the host fragment's child fragment manager. setData accepts only
 * HomeTabMenuData with non-empty contents and records the host. updateData then sizes the pager,
 * copies the non-null items into the list shared with the adapter, and connects the pager and
 * tabs.
 */
package com.elvovia.home.view

import android.content.Context
import android.graphics.Typeface
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import com.elvovia.R
import com.elvovia.home.RecommendScrollPagerAdapter
import com.elvovia.network.model.HomeTabMenuData
import com.elvovia.network.model.HomeTabMenuItem
import com.selrovia.app.utils.DeviceUtil

import kotlinx.android.synthetic.main.recommend_scroll_view.view.*

/**
 * Desc：首页推荐流模块
 */
class RecommendScrollView : RelativeLayout {
    private var contents: MutableList<HomeTabMenuItem> = mutableListOf()
    private var mHostFragment: Fragment? = null
    private var mAdapter: RecommendScrollPagerAdapter? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.recommend_scroll_view, this)
        tabLayout.setSelectedTextSize(19)
        tabLayout.setSelectedTextStyle(Typeface.DEFAULT_BOLD)
    }

    fun setData(data: Any?, host: Fragment?) {
        if (data !is HomeTabMenuData) {
            return
        }
        data.let {
            if (it.contents.isNullOrEmpty()) {
                return
            }
            // The host must be non-null by the time an adapter is built, because updateData
            // dereferences it with !!.
            mHostFragment = host
            updateData(it)
        }
    }

    private fun updateData(data: HomeTabMenuData) {
        setCellHeight()
        contents.clear()
        data.contents?.forEach { item ->
            item?.let { contents.add(it) }
        }

        // When isFirstInit is false, the adapter, pager binding and tabs are all rebuilt and the
        // pager moves to page 1. When it is true, each is created only if missing, and the
        // refilled list is refreshed. The flag is set to true at the end, so passing the same data
        // object again only refreshes.
        if (mAdapter == null || !data.isFirstInit) {
            mAdapter = RecommendScrollPagerAdapter(contents, mHostFragment!!.childFragmentManager)
        }
        if (viewpager.adapter == null || !data.isFirstInit) {
            viewpager.adapter = mAdapter
        }
        if (tabLayout.tabCount == 0 || !data.isFirstInit) {
            tabLayout.setupWithViewPager(viewpager)
        }

        if (!data.isFirstInit) {
            viewpager.currentItem = 1
        }

        mAdapter!!.notifyDataSetChanged()
        data.isFirstInit = true
    }

    private fun setCellHeight() {
        val statusBarHeight = DeviceUtil.getStatusBarHeight()
        val actionHeight = context.resources.getDimension(R.dimen.home_action_height).toInt()
        val bottomTabHeight = context.resources.getDimension(R.dimen.home_bottom_tab_height).toInt()
        val layoutParams = viewpager.layoutParams
        // The pager fills the screen minus the status bar, action bar and bottom tab bar, for
        // example 2340 − 63 − 168 − 147 = 1962px.
        layoutParams.height = DeviceUtil.getScreenHeight() - actionHeight - statusBarHeight - bottomTabHeight
        viewpager.layoutParams = layoutParams
    }
}
