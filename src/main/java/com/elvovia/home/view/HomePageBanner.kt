/*
 * Builds the home page header: a search bar that opens the search page, a view sized to the screen
 * width, and an auto-playing image banner with a slider indicator. The constructor inflates the
 * layout, then sets up and starts the banner with an empty list. setData replaces the pages with
 * each widget that has an image and keeps those widgets in imagesData in page order. A click
 * passes the tapped widget to JumpUtil.openHomeWidget, and each page change moves the indicator's
 * highlight to that page's slice.
 */
package com.elvovia.home.view

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.elvovia.R
import com.elvovia.base.banner.Banner
import com.elvovia.base.banner.Transformer
import com.elvovia.base.banner.loader.BannerGlideImageLoader
import com.elvovia.home.model.HomePageWidget
import com.elvovia.router.JumpUtil
import com.selrovia.app.utils.DeviceUtil
import com.selrovia.app.utils.EmptyUtils
import com.elvovia.utils.visibleOrGone

class HomePageBanner(context: Context) : RelativeLayout(context) {
    //Banner
    private val imagesUrls: MutableList<String?> = ArrayList()
    /**
     * Banner page i is widget i here, so click and slice lookups depend on both being filled
     * together.
     */
    private val imagesData: MutableList<HomePageWidget> = ArrayList()
    private val BANNER_DISPLAY_TIME = 4000

    init {
        RelativeLayout.inflate(context, R.layout.home_page_banner, this)
        // Must run after inflation, because it looks up mBanner and indicator in the inflated
        // layout.
        initBanner()

        val mRoundView = findViewById<View>(R.id.mRoundView)
        val searchBar = findViewById<View>(R.id.searchBar)

        // Height is 210/375 of the screen width; a 1080 px wide screen gives 604 px.
        mRoundView.layoutParams.height = ((210 / 375.0) * DeviceUtil.getScreenWidth()).toInt()
        searchBar.setOnClickListener {
            JumpUtil.openUrl("cyclient://flutter/search/search_page_list")
        }
    }

    fun setData(banner: List<HomePageWidget>?) {
        // A null or empty list keeps the current pages.
        if (EmptyUtils.isEmpty(banner)) {
            return
        }

        val list: MutableList<String?> = ArrayList()
        imagesData.clear()
        banner?.forEach {
            if (it?.image != null) {
                list.add(it.image)
                imagesData.add(it)
            }
        }

        val mBanner = findViewById<Banner>(R.id.mBanner)
        val indicator = findViewById<HomeGridMenuIndicator>(R.id.indicator)

        mBanner.update(list)
        indicator.visibility = visibleOrGone(imagesData.size > 1)
        val w = DeviceUtil.dip2px(120f)
        // Each page gets an equal slice; two images on a 240 px track give 120 px each, with the
        // first at offset 0.
        val btnWidth = w * (1.0 / imagesData.size)
        indicator.setData(w, btnWidth.toInt(), (0 * btnWidth).toInt())
    }

    private fun onBannerClick(position: Int) {
        // getOrNull returns null for a position outside the list instead of throwing.
        val data: HomePageWidget? = imagesData.getOrNull(position)
        JumpUtil.openHomeWidget(data)
    }

    private fun initBanner() {
        val mBanner = findViewById<Banner>(R.id.mBanner)
        val indicator = findViewById<HomeGridMenuIndicator>(R.id.indicator)

        //设置图片加载器
        mBanner.setImageLoader(BannerGlideImageLoader())

        //设置图片集合
        mBanner.setImages(imagesUrls)
        mBanner.setBannerStyle(0)
        mBanner.setBannerTitles(imagesUrls)
        //设置轮播样式
        mBanner.setBannerAnimation(Transformer.Default)
        //设置是否自动轮播
        mBanner.isAutoPlay(true)
        mBanner.setDelayTime(BANNER_DISPLAY_TIME)
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(6)

        //设置点击监听
        mBanner.setOnBannerListener { position ->
            onBannerClick(position)
        }
        mBanner.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The same 120 dp track as setData, so the track keeps its width when pages change.
                val w = DeviceUtil.dip2px(120f)
                val btnWidth = w * (1.0 / imagesData.size)
                // The slice offset is position times slice width. For example, position 1 of 2 on
                // 120 dp starts at 60 dp.
                indicator.setData(w, btnWidth.toInt(), (position * btnWidth).toInt())
            }
        })

        mBanner.start()
    }

}
