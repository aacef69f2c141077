/*
 * The home screen loads a widget list from `HomeViewModel` and shows each widget as a row of a
 * `RecyclerView` inside a pull-to-refresh layout. `loadData` (also run on pull) asks the view
 * model for data. The observer set in `setViewListener` stops the refresh, drops null widgets and
 * gives the rest to the adapter. The adapter turns each widget name's hash into a view type,
 * builds that type's view class from `HomeKeyMapper` by reflection, and passes the widget's data
 * to the view according to its concrete class.
 */
package com.elvovia.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvovia.R
import com.elvovia.activity.SearchInputActivity
import com.selrovia.app.base.BaseFragment
import com.elvovia.bi.APP_HOME_PAGE
import com.elvovia.bi.AppEventUtils
import com.elvovia.home.HomeKeyMapper
import com.elvovia.home.view.HomeCarouselView
import com.elvovia.home.view.HomeGridMenuView
import com.elvovia.home.view.RecommendScrollView
import com.elvovia.network.model.HomeWidget
import com.selrovia.app.utils.EmptyUtils
import com.elvovia.utils.StatusBarUtils
import com.elvovia.utils.ToastUtil
import com.elvovia.utils.Utils
import com.elvovia.viewmodel.HomeViewModel
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class HomeFragment : BaseFragment<androidx.viewbinding.ViewBinding>() {
    override fun getLayoutId(): Int = R.layout.home_fragment
    val viewModel: HomeViewModel by viewModels()
    /**
     * This is the backing list given to the adapter's constructor, so the adapter and
     * `getDefItemViewType` read the same items.
     */
    val data = mutableListOf<HomeWidget<*>>()
    private var mAdapter: Adapter? = null

    /**
     * `onHiddenChanged` covers switching between sibling fragments, and `onResume` covers
     * returning to the screen. Both skip the status-bar change and page event while the fragment
     * is hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            StatusBarUtils.setAndroidNativeLightStatusBar(activity, false)
            AppEventUtils.pageEvent(APP_HOME_PAGE)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            StatusBarUtils.setAndroidNativeLightStatusBar(activity, false)
            AppEventUtils.pageEvent(APP_HOME_PAGE)
        }
    }

    override fun initView(view: View) {
    }

    override fun initViewData() {
        mAdapter = Adapter()
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).isNestedScrollingEnabled = true
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
            LinearLayoutManager(context)
        StatusBarUtils.adjustPaddingWithOffset(requireView().findViewById<LinearLayout>(R.id.actionBar), 20)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(
            ClassicsHeader(
                context
            )
        )
        // On pull, the request is sent first. When offline, `finishRefresh(1000)` closes the
        // header after one second instead of waiting for the observer.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                loadData()
                if (!Utils.isNetOk()) {
                    ToastUtil.show("当前无网络连接 请检查您的网络配置！")
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh(1000)
                }
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setDragRate(0.4f)
    }

    override fun setViewListener() {
        // Every emission ends the refresh. A null result shows the `operation_fail` toast. A null
        // widget list gives an empty list, and null entries are skipped.
        viewModel.data.observe(this) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            if (it != null) {
                mAdapter?.setList(buildList {
                    it.widget?.forEach {
                        if (it == null) {
                            return@forEach
                        }
                        add(it)
                    }
                })
            } else {
                ToastUtil.show(resources.getString(R.string.operation_fail))
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.searchView).setOnClickListener {
            startActivity(Intent(activity, SearchInputActivity::class.java))
        }
    }

    override fun loadData() {
        // The request is made even when offline; the toast is only a notice alongside it.
        viewModel.requestHomeApi(emptyMap())
        if (!Utils.isNetOk()) {
            ToastUtil.show("当前无网络连接 请检查您的网络配置！")
        }
    }

    /**
     * The layout id is 0 because every row view is built in code in `onCreateDefViewHolder`.
     */
    private inner class Adapter : BaseQuickAdapter<HomeWidget<*>, BaseViewHolder>(0, data) {

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val ctx = parent.context
            var view: View? = null
            // The class found for the type must declare a constructor taking only a `Context`. An
            // unknown type, such as 0, falls back to an empty plain `View`.
            HomeKeyMapper.getViewTypeCls(viewType).let {
                if (it != null) {
                    view = it.getDeclaredConstructor(Context::class.java).newInstance(ctx)
                }
            }
            if (view == null) {
                view = View(ctx)
            }
            // Each row fills the list width and wraps its height.
            view!!.layoutParams =
                RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            return BaseViewHolder(view!!)
        }

        /**
         * The type is the name's hash; for example, every widget named "banner" gets
         * `"banner".hashCode()` and so shares one view class. Out-of-range positions, and names
         * that `EmptyUtils` treats as empty, give 0.
         */
        override fun getDefItemViewType(position: Int): Int {
            val data = data.getOrNull(position)

            if (EmptyUtils.isEmpty(data?.name).not()) {
                data!!.name.let {
                    if (it != null) return it.hashCode()
                }
            }
            return 0
        }

        /**
         * Data is pushed only to the three known view classes. `RecommendScrollView` also receives
         * this fragment, and any other view, including the fallback `View`, is left unchanged.
         */
        override fun convert(holder: BaseViewHolder, item: HomeWidget<*>) {
            if ((holder.itemView as? HomeCarouselView) != null) {
                (holder.itemView as HomeCarouselView).setData(item.data)
            } else if ((holder.itemView as? HomeGridMenuView) != null) {
                (holder.itemView as HomeGridMenuView).setData(item.data)
            } else if ((holder.itemView as? RecommendScrollView) != null) {
                (holder.itemView as RecommendScrollView).setData(item.data, this@HomeFragment)
            }
        }
    }
}
