/*
 * Shows recommended shops in a two-column grid fed by RecommendViewModel's data LiveData. loadData
 * asks for page 1, and the adapter's load-more module asks for each later page. One observer
 * handles every response: it replaces or appends rows by the response's loadMore flag, then ends
 * or completes load-more. Tapping a row opens the shop and reports a store click.
 */
package com.elvovia.home

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvovia.R
import com.elvovia.bi.BiUtils
import com.elvovia.home.view.RecommendShopView
import com.elvovia.network.model.RecommendData
import com.elvovia.network.model.RecommendShop
import com.elvovia.router.JumpUtil
import com.elvovia.utils.ToastUtil
import com.elvovia.viewmodel.RecommendViewModel
import com.selrovia.app.base.BaseFragment

/**
 * Desc：首页推荐流的一页：推荐商城两列分页，滑到底加载下一页，点击进店
 */
class RecommendScrollFragment : BaseFragment<androidx.viewbinding.ViewBinding>() {
    override fun getLayoutId(): Int = R.layout.recommend_scroll_fragment
    private val viewModel: RecommendViewModel by viewModels()
    private val data = arrayListOf<RecommendShop>()
    /**
     * Built with the fragment, before any view exists; initViewData attaches it to the
     * RecyclerView.
     */
    private val mAdapter = Adapter()

    override fun initView(view: View) {
    }

    override fun initViewData() {
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(context, 2)
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Asks for the page after the last one received (page 2 before any response).
            viewModel.recommendApi((viewModel.data.value?.localPage ?: 1) + 1, emptyMap(), true)
        }
    }

    override fun setViewListener() {
        // Bound to viewLifecycleOwner, so updates stop with the view, and a recreated view gets
        // the latest value again.
        viewModel.data.observe(viewLifecycleOwner, Observer<RecommendData?> {
            // A null result means the request failed: the list is kept.
            if (it == null) {
                ToastUtil.show(resources.getString(R.string.operation_fail))
                // Takes the module out of its loading state for this failed page.
                mAdapter.loadMoreModule.loadMoreFail()
                return@Observer
            }
            // The first page replaces the list, a load-more appends; null entries are skipped.
            val records = it.records?.filterNotNull() ?: emptyList()
            if (it.loadMore) {
                mAdapter.addData(records)
            } else {
                mAdapter.setList(records)
            }
            // loadMoreEnable is asked about this response's own page; loadMoreEnd(true) stops
            // further load-more calls and hides the end footer.
            if (!it.loadMoreEnable(it.localPage)) {
                mAdapter.loadMoreModule.loadMoreEnd(true)
            } else {
                mAdapter.loadMoreModule.loadMoreComplete()
            }
        })
    }

    override fun loadData() {
        viewModel.recommendApi(1, emptyMap())
    }

    /**
     * Layout id 0 is never inflated: the rows are RecommendShopViews built in code.
     */
    private inner class Adapter : BaseQuickAdapter<RecommendShop, BaseViewHolder>(0, data), LoadMoreModule {

        override fun convert(holder: BaseViewHolder, item: RecommendShop) {
            // The cast holds because onCreateDefViewHolder wraps every holder around a
            // RecommendShopView.
            val v = holder.itemView as RecommendShopView
            v.setData(item)
            // A fresh listener on each bind captures this row's item, so a recycled view never
            // opens the shop it showed before.
            v.setOnClickListener {
                JumpUtil.goShop(item.storeNo)
                // A null storeNo goes into the event map as an empty string.
                BiUtils.storeEvent(mapOf("behaviorTypeEnum" to "CLICK", "storeNo" to (item.storeNo ?: "")))
            }
        }

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(RecommendShopView(parent.context))
        }
    }
}
