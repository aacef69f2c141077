/*
 * Shows a white, auto-playing image carousel whose height follows the screen width, with a slider
 * indicator over it. The constructor sets up the banner with an empty image list and starts it.
 * setData later replaces the pages with each content entry that has an image URL, and keeps those
 * entries in imagesData so page positions map back to them. A click opens the tapped entry's
 * openUrl, and each page change moves the indicator's highlight to that page's slice of a 120 dp
 * track.
 */
package com.elvovia.home.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.elvovia.base.banner.Transformer
import com.elvovia.base.banner.loader.BannerGlideImageLoader
import com.elvovia.databinding.HomeCarouselViewBinding
import com.elvovia.network.model.HomeCarouselData
import com.elvovia.network.model.HomeCarouselImage
import com.elvovia.router.JumpUtil
import com.selrovia.app.utils.DeviceUtil
import com.selrovia.app.utils.EmptyUtils
import com.elvovia.utils.visibleOrGone

class HomeCarouselView(context: Context) : RelativeLayout(context) {
    private val binding: HomeCarouselViewBinding = HomeCarouselViewBinding.inflate(LayoutInflater.from(context), this)

    //Banner
    private val imagesUrls: MutableList<String?> = ArrayList()
    /**
     * Kept in step with the pages shown: index i here is banner page i, which click handling and
     * slice width depend on.
     */
    private val imagesData: MutableList<HomeCarouselImage> = ArrayList()
    private val BANNER_DISPLAY_TIME = 4000

    init {
        setBackgroundColor(Color.WHITE)
        initBanner()
        (binding.mBanner.layoutParams as RelativeLayout.LayoutParams?)?.let {
            // Keeps a 375:180 aspect ratio; on a 1080 px wide screen the banner is 518 px tall.
            it.height = (DeviceUtil.getScreenWidth() * (180 / 375.0)).toInt()
        }
    }

    fun setData(data: Any?) {
        // Data that is not carousel data, or has empty contents, leaves the current pages
        // untouched.
        if (data !is HomeCarouselData) {
            return
        }
        if (EmptyUtils.isEmpty(data.contents)) {
            return
        }

        val list: MutableList<String?> = ArrayList()
        imagesData.clear()
        // Entries without an imageUrl are left out of both lists, so the two lists stay aligned.
        data.contents?.forEach {
            if (it?.imageUrl != null) {
                list.add(it.imageUrl!!)
                imagesData.add(it)
            }
        }
        binding.mBanner.update(list)
        binding.indicator.visibility = visibleOrGone(imagesData.size > 1)
        val w = DeviceUtil.dip2px(120f)
        // Each page gets an equal slice of the track; with 3 images on a 360 px track, each slice
        // is 120 px and the first starts at 0.
        val btnWidth = w * (1.0 / imagesData.size)
        binding.indicator.setData(w, btnWidth.toInt(), (0 * btnWidth).toInt())
    }

    private fun onBannerClick(position: Int) {
        val data: HomeCarouselImage? = imagesData.getOrNull(position)
        JumpUtil.goWebView(data?.openUrl)
    }

    private fun initBanner() {
        //设置图片加载器
        binding.mBanner.setImageLoader(BannerGlideImageLoader())

        //设置图片集合
        binding.mBanner.setImages(imagesUrls)
        binding.mBanner.setBannerStyle(0)
        binding.mBanner.setBannerTitles(imagesUrls)
        //设置轮播样式
        binding.mBanner.setBannerAnimation(Transformer.Default)
        //设置是否自动轮播
        binding.mBanner.isAutoPlay(true)
        binding.mBanner.setDelayTime(BANNER_DISPLAY_TIME)
        //设置指示器位置（当banner模式中有指示器时）
        binding.mBanner.setIndicatorGravity(6)

        //设置点击监听
        binding.mBanner.setOnBannerListener { position -> onBannerClick(position) }
        binding.mBanner.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val w = DeviceUtil.dip2px(120f)
                val btnWidth = w * (1.0 / imagesData.size)
                // The highlighted slice's offset is position times slice width. For example,
                // position 2 of 4 on the same 120 dp track as setData starts at 60 dp.
                binding.indicator.setData(w, btnWidth.toInt(), (position * btnWidth).toInt())
            }
        })

        binding.mBanner.start()
    }

}
