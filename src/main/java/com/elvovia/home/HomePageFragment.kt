/*
 * Home screen: a pull-to-refresh list whose first two rows are a banner and a grid menu drawn from
 * the view model's page data, followed by product rows. loadData requests page data and the first
 * product page. Three LiveData observers stop the refresh or load-more spinner, rebuild or extend
 * mData and hand it to the adapter. The adapter chooses each row's view by position, so mData
 * keeps two empty placeholder items at its head. Load-more stays enabled only while mData holds
 * fewer items than the reported total plus those two placeholders.
 */
package com.elvovia.home

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvovia.R
import com.selrovia.app.base.BaseFragment
import com.elvovia.databinding.HomePageFragmentBinding
import com.elvovia.home.model.HomePageData
import com.elvovia.home.model.HomeProductItem
import com.elvovia.home.view.HomeGridMenuView
import com.elvovia.home.view.HomePageBanner
import com.elvovia.home.view.HomePageProductView
import com.elvovia.router.JumpUtil
import com.elvovia.utils.StatusBarUtils
import com.elvovia.utils.ToastUtil
import com.elvovia.utils.Utils
import com.elvovia.viewmodel.HomeViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader

/**
 * 功能说明：首页
 */
class HomePageFragment : BaseFragment<HomePageFragmentBinding>() {
    val viewModel by viewModels<HomeViewModel>()
    /**
     * Backing list shared with the adapter; indices 0 and 1 are placeholders for the banner and
     * menu rows, and products start at index 2.
     */
    private val mData: MutableList<HomeProductItem> = mutableListOf()
    private var mAdapter:Adapter? = null

    /**
     * Showing a hidden fragment triggers this callback rather than onResume, so the status bar
     * style is reapplied here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            StatusBarUtils.setAndroidNativeLightStatusBar(activity, false)
        }
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment skips this so it does not override the status bar of the visible one.
        if (!isHidden) {
            StatusBarUtils.setAndroidNativeLightStatusBar(activity, false)
        }
    }

    override fun initView(view: View) {
    }

    override fun initViewData() {
        mAdapter = Adapter()
        binding.mRecyclerView.adapter = mAdapter
        binding.mRecyclerView.isNestedScrollingEnabled = true
        binding.mRecyclerView.layoutManager = LinearLayoutManager(context)
        StatusBarUtils.adjustPadding(binding.rootView)
        val header = ClassicsHeader(context)
        header.setAccentColor(Color.WHITE)
        binding.refreshLayout.setRefreshHeader(header)
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(context))
        // Refreshing always calls loadData; when offline it also shows a toast and closes the
        // header after a 1000 ms delay instead of waiting for a response.
        binding.refreshLayout.setOnRefreshListener { loadData()
            if(!Utils.isNetOk()){
                ToastUtil.show("当前无网络连接 请检查您的网络配置！")
                binding.refreshLayout.finishRefresh(1000)
            }
        }
        binding.refreshLayout.setOnLoadMoreListener { loadMoreData() }
        // Load-more starts disabled and is switched on by the product observers once a page
        // reports more items than are shown.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setDragRate(0.4f)

    }

    override fun loadData() {
        viewModel.requestHomeData()
        viewModel.homeProduct()
    }

    override fun setViewListener() {
        // Both the page and product observers finish the refresh, because one pull starts both
        // requests; null data means the request failed.
        viewModel.pageData.observe(this) { data: HomePageData? ->binding.refreshLayout.finishRefresh()
            if (data != null) {
                updateData()
            } else {
                ToastUtil.show(resources.getString(R.string.operation_fail) )
            }
        }
        viewModel.productData.observe(this){
            binding.refreshLayout.finishRefresh()
            if (it != null) {
                // A refresh rebuilds the list from scratch: two placeholders, then every non-null
                // product.
                mData.clear()
                mData.add(HomeProductItem())
                mData.add(HomeProductItem())
                it.list?.let { list ->
                    list.forEach {  item ->
                        item?.let { mData.add(it) }
                    }
                }
                updateData()
                // For example, a total of 25 with 10 products loaded gives size 12, below 27, so
                // load-more is enabled; once all 25 are added, size 27 disables it.
                if (mData.size >= it.totalInt() + 2) {
                    binding.refreshLayout.setEnableLoadMore(false)
                } else {
                    binding.refreshLayout.setEnableLoadMore(true)
                }
            } else {
                ToastUtil.show(resources.getString(R.string.operation_fail))
            }
        }
        viewModel.productLoadMoreData.observe(this){
            binding.refreshLayout.finishLoadMore()
            if (it != null) {
                // Unlike a refresh, load-more appends to the current list without clearing it.
                it.list?.let { list ->
                    list.forEach {  item ->
                        item?.let { mData.add(it) }
                    }
                }
                updateData()
                if (mData.size >= it.totalInt() + 2) {
                    binding.refreshLayout.setEnableLoadMore(false)
                } else {
                    binding.refreshLayout.setEnableLoadMore(true)
                }
            } else {
                ToastUtil.show(resources.getString(R.string.operation_fail))
            }
        }
    }

    private fun loadMoreData() {
        viewModel.homeProductLoadMore()
    }

    private fun updateData() {
        // Banner and menu rows read page data while binding, so the arrival of page data also
        // redraws through this method.
        mAdapter?.setList(mData)
    }


    /**
     * Layout id 0 is used because every row view is built in code by onCreateDefViewHolder.
     */
    private inner class Adapter : BaseQuickAdapter<HomeProductItem, BaseViewHolder>(0, mData) {
        override fun convert(holder: BaseViewHolder, item: HomeProductItem) {
            val itemView = holder.itemView
            // Banner and menu rows ignore their placeholder item and read the view model's current
            // page data instead.
            if (itemView is HomePageBanner) {
                itemView.setData(viewModel.pageData.value?.banner)
            } else if (itemView is HomeGridMenuView) {
                itemView.setData(viewModel.pageData.value?.kkRegion,viewModel.pageData.value?.activity)
            } else if (itemView is HomePageProductView) {
                // The second argument is true only for the first product, at position 2. The third
                // argument is 100 for the last row and 16 otherwise: with 12 items, position 11
                // gets 100.
                itemView.setData(item, holder.bindingAdapterPosition == 2,if ((mAdapter?.itemCount ?:0) >0 &&holder.bindingAdapterPosition == (mAdapter?.itemCount ?:0) -1) 100 else 16 )
                itemView.setOnClickListener {
                    JumpUtil.openUrl("cyclient://flutter/product/detail?spuId=${item.spuSn}")
                }
            }
        }

        /**
         * Positions 0 and 1 are the fixed rows and every later position is a product; this relies
         * on the placeholders in mData.
         */
        override fun getDefItemViewType(position: Int): Int {
            return when (position) {
                0 -> {
                    100
                }
                1 -> {
                    200
                }
                else -> {
                    300
                }
            }
        }

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val context = parent.context
            // Any view type other than 100 or 200 falls through to the product view.
            var view: View = HomePageProductView(context)
            when (viewType) {
                100 -> {
                    view = HomePageBanner(context)
                }
                200 -> {
                    view = HomeGridMenuView(context)
                }
            }
            // Views are built without inflation from a parent, so the full-width, wrap-height
            // parameters are set explicitly.
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return BaseViewHolder(view)
        }

    }

}
