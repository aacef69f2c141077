package com.elvovia.home.view

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvovia.databinding.HomeGridMenuViewBinding
import com.elvovia.home.model.HomePageWidget
import com.elvovia.network.model.HomeGridMenuData
import com.elvovia.router.JumpUtil
import com.selrovia.app.utils.EmptyUtils
import com.selrovia.app.utils.HImageLoader
import com.elvovia.utils.visibleOrGone

/**
 * 首页金刚区：四列图标菜单和一张活动图
 */
class HomeGridMenuView(context: Context) : LinearLayout(context) {
    private val binding: HomeGridMenuViewBinding = HomeGridMenuViewBinding.inflate(LayoutInflater.from(context), this)
    private val mData: MutableList<HomePageWidget> = mutableListOf()
    private val mAdapter = Adapter()
    private var activityWidget: HomePageWidget? = null

    init {
        // The icon grid above, the activity image below it.
        orientation = VERTICAL
        // HomeGridMenuItemView sizes its icon for four per row.
        binding.mRecyclerView.layoutManager = GridLayoutManager(context, 4)
        binding.mRecyclerView.isNestedScrollingEnabled = false
        binding.mRecyclerView.adapter = mAdapter
        binding.activityImage.visibility = visibleOrGone(false)
        binding.activityImage.setOnClickListener {
            JumpUtil.openHomeWidget(activityWidget)
        }
    }

    /**
     * kkRegion fills the icon grid; the first activity entry is the image below it. A null or
     * empty list leaves its part as it was.
     */
    fun setData(kkRegion: List<HomePageWidget>?, activity: List<HomePageWidget>?) {
        if (EmptyUtils.isNotEmpty(kkRegion)) {
            mData.clear()
            kkRegion?.let { mData.addAll(it) }
            mAdapter.setList(mData)
        }

        if (EmptyUtils.isNotEmpty(activity)) {
            activityWidget = activity?.first()
            HImageLoader.load(context, activityWidget?.image, binding.activityImage)
            binding.activityImage.visibility = visibleOrGone(true)
        }
    }

    /**
     * Widget-list form: only HomeGridMenuData is shown. Each entry opens its openUrl, with its
     * params added as the query (a Flutter route hands them to the page).
     */
    fun setData(data: Any?) {
        if (data !is HomeGridMenuData) {
            return
        }
        // Empty or missing contents leave the previous icons in place.
        if (EmptyUtils.isEmpty(data.contents)) {
            return
        }

        val list = data.contents?.map {
            HomePageWidget().apply {
                image = it.imageUrl ?: ""
                name = it.categoryName ?: ""
                // openHomeWidget hands a customLink's param to JumpUtil.openUrl; an entry without
                // openUrl keeps an empty linkType, which opens nothing.
                it.openUrl?.let { url ->
                    linkType = "customLink"
                    param = Uri.parse(url).buildUpon().apply {
                        it.params?.forEach { (k, v) -> appendQueryParameter(k, v) }
                    }.build().toString()
                }
            }
        }
        setData(list, null)
    }

    /**
     * Layout id 0 because each cell is a HomeGridMenuItemView built in code.
     */
    private inner class Adapter : BaseQuickAdapter<HomePageWidget, BaseViewHolder>(0, mData) {
        override fun convert(holder: BaseViewHolder, item: HomePageWidget) {
            (holder.itemView as HomeGridMenuItemView).setData(item)
            holder.itemView.setOnClickListener {
                JumpUtil.openHomeWidget(item)
            }
        }

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val view = HomeGridMenuItemView(parent.context)
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return BaseViewHolder(view)
        }
    }
}
