/*
 * Shows a product's media in a swipeable ViewPager with a row of dot indicators under it. setData
 * parses a JSON array of URL strings. It turns each .mp4 URL into a video entry and every other
 * URL into an image entry, puts the video first, rebuilds the dots and refreshes the adapter. The
 * inner adapter reads the same coverData list the view fills, and the page-change listener
 * re-tints the dots from the pager's current item. For that reason coverData, itemCount and
 * indicatorImages have to be rebuilt together.
 */
package com.elvovia.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.elvovia.R
import com.elvovia.network.model.MediaEntity
import com.selrovia.app.utils.DeviceUtil
import com.selrovia.app.utils.EmptyUtils
import com.selrovia.app.utils.HImageLoader
import com.elvovia.utils.visibleOrGone
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.product_detail_cover_view.view.*

class ProductDetailCoverView(context: Context) :RelativeLayout(context){
    // Copy of coverData.size taken at the end of setData; createIndicator uses it to decide how
    // many dots to build and whether to show the row.
    private var itemCount:Int = 0
    // Dot views in page order; updateIndicator relies on index i being the dot for page i.
    private val indicatorImages:ArrayList<ImageView> = ArrayList()
    // Pages in display order, shared with the adapter; each setData with a non-empty string clears
    // and refills it.
    private val coverData:ArrayList<MediaEntity> = ArrayList()
    private val mAdapter = ProductCoverAdapter()
    // Cached video page, so the player view is inflated once and re-added rather than rebuilt when
    // the pager recreates that page.
    private var mVideoLayout:View? = null

    init {
        inflate(context,R.layout.product_detail_cover_view,this)
        mProductCoverVp.adapter = mAdapter
        // Re-tints the dots on every page change; createIndicator sets the initial highlight
        // instead.
        mProductCoverVp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateIndicator()
            }
        })
    }

    // Highlights the dot whose index equals the pager's current item and dims the rest; with no
    // pages the whole row is hidden.
    private fun updateIndicator(){
        if (coverData.isEmpty()){
            indicator.visibility = View.GONE
        }else{
            indicator.visibility = View.VISIBLE
            val position = mProductCoverVp.currentItem
            indicatorImages.forEachIndexed { index, imageView ->
                if (index == position){
                    imageView.setImageResource(R.drawable.icon_banner_indicator_h)
                }else{
                    imageView.setImageResource(R.drawable.icon_banner_indicator_u)
                }
            }
        }
    }

    // A null or empty string returns early and leaves the previous pages in place; otherwise the
    // old pages are dropped before the new list is built.
    fun setData(dataString: String?){
        if (EmptyUtils.isEmpty(dataString)){
            return
        }
        coverData.clear()
        val mediaUrls:ArrayList<String> = ArrayList()
        // Expects a JSON array of strings; blank entries are skipped below.
        val imageData:List<String>? = Gson().fromJson(dataString,object : TypeToken<ArrayList<String>>(){}.type)
        imageData?.let {
            for (str in it){
                if (EmptyUtils.isNotEmpty(str)){
                    mediaUrls.add(str)
                }
            }
        }


        mProductCoverView.layoutParams.width = DeviceUtil.getScreenWidth()
        // Keeps a 375:311 aspect ratio with integer division, e.g. a 1080 px screen width gives
        // 1080*311/375 = 895 px height.
        mProductCoverView.layoutParams.height = DeviceUtil.getScreenWidth() * 311 / 375

        val imageList:ArrayList<MediaEntity> = ArrayList()
        var video:MediaEntity? = null
        mediaUrls.forEach {
            // Only these two suffix casings count as video, and each match overwrites video, so
            // with several video URLs only the last one is kept.
            if (it.endsWith(".mp4") || it.endsWith(".MP4")){
                val vd = MediaEntity()
                vd.videoUrl = it
                vd.type = 2
                video = vd
            }else{
                val md = MediaEntity()
                md.coverUrl = it
                md.type = 1
                imageList.add(md)
            }
        }

        // the video goes first and takes the first image as its cover
        video?.run {
            // The first image also stays in imageList, so it appears both as the video's thumbnail
            // and as its own page; with no images the cover is null.
            val cover = imageList.firstOrNull()
            val entity = MediaEntity().apply { videoUrl = this@run.videoUrl; coverUrl = cover?.coverUrl; type = 2 }
            coverData.add(entity)
        }

        coverData.addAll(imageList)
        itemCount = coverData.size

        // Dots are rebuilt before the adapter refresh so there is one dot per page.
        createIndicator()
        mAdapter.notifyDataSetChanged()
    }

    private fun createIndicator(){
        indicatorImages.clear()
        indicator.removeAllViews()
        // The row shows only with two or more pages; a single page gets a dot that stays hidden.
        indicator.visibility = (itemCount > 1).visibleOrGone()
        // Runs itemCount times and not at all for zero; i starts at 1, so the dot for page 0
        // starts highlighted.
        for (i in 1..itemCount){
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            val lp = LinearLayout.LayoutParams(DeviceUtil.dp2px(context,10f),DeviceUtil.dp2px(context,10f))
            lp.marginEnd = DeviceUtil.dp2px(context,5f)
            if (i == 1){
                image.setImageResource(R.drawable.icon_banner_indicator_h)
            }else{
                image.setImageResource(R.drawable.icon_banner_indicator_u)
            }
            indicator.addView(image,lp)
            indicatorImages.add(image)
        }
    }

    private inner class ProductCoverAdapter : PagerAdapter(){
        private var isAutoed = false

        override fun getCount(): Int {
            return coverData.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the page view itself, so the key object and the view are the
            // same.
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removing the page from the pager also frees the cached video layout to be added
            // again later, since a view can have only one parent.
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val context = container.context
            val entity = coverData[position]
            return when (entity.type) {
                2 -> {
                    // the video page is inflated once and reused
                    if (mVideoLayout != null){
                        container.addView(mVideoLayout)
                        return mVideoLayout!!
                    }

                    val layout = LayoutInflater.from(context).inflate(R.layout.product_gallery_video_view, null)
                    val playerView = layout.findViewById<StdVideoView>(R.id.jz_video_view)
                    // Player sized to the screen width and 300 dp high.
                    playerView.setUp(entity.videoUrl, DeviceUtil.getScreenWidth(), DeviceUtil.dp2px(context,300f), 0)
                    val coverUrl = entity.coverUrl
                    val thumb = playerView.thumbImageView
                    HImageLoader.load(context, coverUrl, thumb)
                    thumb.visibility = View.VISIBLE

                    mVideoLayout = layout
                    container.addView(layout)
                    layout
                }
                else -> {
                    // Any type other than 2 is treated as an image page.
                    val layout = RelativeLayout.inflate(context,R.layout.product_gallery_image_view,null)
                    val image = layout.findViewById<ImageView>(R.id.image)
                    HImageLoader.load(context,entity.coverUrl,image)
                    container.addView(layout)
                    layout
                }
            }
        }
    }
}
