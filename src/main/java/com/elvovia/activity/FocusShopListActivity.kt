/*
 * Shows one paged list in this screen, either followed shops (when dataSourceType is 2) or
 * products (any other value), and lets the user remove entries one at a time or in batches. The
 * intent extra "params" picks the source before the views are built, and every adapter, selection
 * and delete path then branches on that same value. The view model's two LiveData streams fill
 * dataList or favProductList, and the adapter reads rows straight from whichever list is active.
 * An edit toggle in the header switches rows into multi-select mode, and a delete refreshes the
 * data through the view model.
 */
package com.elvovia.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvovia.R
import com.elvovia.base.BaseActivity
import com.elvovia.base.CommonHeader
import com.elvovia.bi.APP_MY_FAV_PAGE
import com.elvovia.bi.APP_MY_FOCUS_PAGE
import com.elvovia.bi.APP_MY_HISTORY_PAGE
import com.elvovia.bi.AppEventUtils
import com.elvovia.network.model.FavProduct
import com.elvovia.network.model.FocusShop
import com.selrovia.app.utils.EmptyUtils
import com.elvovia.utils.SafeListUtils
import com.elvovia.utils.ToastUtil
import com.elvovia.utils.visibleOrGone
import com.elvovia.view.FavProductItemView
import com.elvovia.view.FocusShopItemView
import com.elvovia.viewmodel.FocusShopListViewModel

class FocusShopListActivity:BaseActivity<androidx.viewbinding.ViewBinding>() {
    private val viewModel:FocusShopListViewModel by viewModels()
    /**
     * Holds shop rows. The adapter binds against this list directly, so it must stay in step with
     * what was last passed to setList.
     */
    private val dataList:ArrayList<FocusShop> = arrayListOf()
    private val favProductList:ArrayList<FavProduct> = arrayListOf()
    private val mAdapter = Adapter()
    /**
     * True while the header toggle has rows showing their selection controls. The adapter reads it
     * on every bind.
     */
    private var mMultiSelect = false
    private var selectAll = false  // 是否全选

    override fun setContentViewId(): Int {
       return R.layout.focus_shoplist_activity
    }

    override fun initBundleData(savedInstanceState: Bundle?) {
        // Defaults to 1 when the extra is missing, which selects the product branch everywhere
        // below.
        viewModel.dataSourceType = intent.getIntExtra("params",1)
    }

    override fun initViewData() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // The load-more callback only asks the view model for the next page. The observers in
        // setViewListener decide whether more pages remain.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.loadMoreFocusData()
        }
        // Starts outside edit mode with the bottom bar hidden, before any data arrives.
        setDefaultUI()
        findViewById<CommonHeader>(R.id.mHeader).setTitle(viewModel.navBarTitle())
        findViewById<TextView>(R.id.submitCancelAllButton).text = getString(viewModel.cancelTitle())
    }

    override fun onResume() {
        super.onResume()
        when(viewModel.dataSourceType) {
            1->{
                AppEventUtils.pageEvent(APP_MY_FAV_PAGE)
            }
            2->{
                AppEventUtils.pageEvent(APP_MY_FOCUS_PAGE)
            }
           3->{
               AppEventUtils.pageEvent(APP_MY_HISTORY_PAGE)
           }
        }
    }

    override fun setViewListener() {
        // 商品
        viewModel.favProductData().observe(this, Observer {
            // A page that is not a load-more, or a null emission, replaces the list. A load-more
            // page is appended to what is already shown.
            if (it != null && it.isLoadMore) {

            } else {
                favProductList.clear()
            }
            it?.list?.forEach {
                if (it != null) {
                    favProductList.add(it)
                }
            }
            mAdapter.setList(favProductList)
            // Paging stays open only when the model reports more to load for the current total.
            // Otherwise loadMoreEnd(true) stops paging and hides the end-of-list footer.
            if (it?.loadMoreEnable(favProductList.size) == true) {
                mAdapter.loadMoreModule.loadMoreComplete()
            } else {
                mAdapter.loadMoreModule.loadMoreEnd(true)
            }
        })
        // 店铺
        viewModel.data.observe(this, Observer {
            // Same replace-or-append rule as the product stream, applied to the shop list.
            if (it != null && it.isLoadMore) {

            } else {
                dataList.clear()
            }
            it?.list?.forEach {
                if (it != null) {
                    dataList.add(it)
                }
            }
            mAdapter.setList(dataList)
            if (it?.loadMoreEnable(dataList.size) == true) {
                mAdapter.loadMoreModule.loadMoreComplete()
            } else {
                mAdapter.loadMoreModule.loadMoreEnd(true)
            }
        })
        findViewById<LinearLayout>(R.id.mSelectAllButton).setOnClickListener {
            selectAllClick()
        }
        findViewById<TextView>(R.id.submitCancelAllButton).setOnClickListener {
            deleteBatch()
        }
    }

    override fun loadData() {
        viewModel.refreshFocusData()
    }

    private fun selectAllClick() {
        // Each tap flips between selecting every row and clearing every row in the active list,
        // whatever the rows held before.
        selectAll = !selectAll
        // 店铺
        if (viewModel.dataSourceType == 2) {
            dataList.forEach {
                it.isSelect = selectAll
            }
        }else {
            favProductList.forEach {
                it.isSelect = selectAll
            }
        }

        // Every row is redrawn so each one shows its new isSelect value.
        mAdapter.notifyDataSetChanged()
        val resourceId = if (selectAll) {
            R.drawable.icon_oversea_list_select
        }else{
            R.drawable.icon_circle_unselect
        }
        findViewById<ImageView>(R.id.mSelectAllIcon).setImageResource(resourceId)
        updateSelectNum()
    }
    private fun deleteBatch() {
        // Collects the ids of the selected rows into one comma-separated string. For example,
        // selected ids A and B give "A,B". A selected first row whose id is null is skipped,
        // because return@forEach moves on to the next row.
        var storeNos:String = ""
       // 店铺
        if (viewModel.dataSourceType == 2) {
            dataList.forEach {
                if (it.isSelect) {
                    if (EmptyUtils.isEmpty(storeNos)) {
                        storeNos = it.storeNo ?: return@forEach
                    }else{
                        storeNos += ",${it.storeNo}"
                    }
                }
            }
        }else{
            favProductList.forEach {
                if (it.isSelect) {
                    if (EmptyUtils.isEmpty(storeNos)) {
                        storeNos = it.spuSn ?: return@forEach
                    }else{
                        storeNos += ",${it.spuSn}"
                    }
                }
            }
        }

        // Nothing was selected, so the user is prompted and no request is sent.
        if (EmptyUtils.isEmpty(storeNos)) {
            ToastUtil.show("请先选择")
            return
        }
        // When the request completes, edit mode is closed and the first page is reloaded, so the
        // removed rows drop out of the list.
        viewModel.batchDeleteFocus(storeNos) {
            setDefaultUI()
            viewModel.refreshFocusData()
        }
    }

    private fun setDefaultUI() {
        // Leaves multi-select mode and reinstalls the header listener. Each tap of that listener
        // flips the mode, rebinds the rows, swaps the header label and shows or hides the bottom
        // bar to match.
        mMultiSelect = false
        findViewById<CommonHeader>(R.id.mHeader).setRightButtonText("编辑")
        findViewById<CommonHeader>(R.id.mHeader).setRightTextButtonClickListener {
            mMultiSelect = !mMultiSelect
            mAdapter.notifyDataSetChanged()
            findViewById<CommonHeader>(R.id.mHeader).setRightButtonText(if (mMultiSelect) "完成" else "编辑")
            findViewById<RelativeLayout>(R.id.bottomView).visibility = visibleOrGone(mMultiSelect)
        }
        findViewById<RelativeLayout>(R.id.bottomView).visibility = View.GONE
    }
    private fun deleteFocusSingle(storeNo:String?) {
        // Returns early when EmptyUtils reports the id as empty. Otherwise the row is deleted and
        // the list reloads from the first page.
        if (EmptyUtils.isEmpty(storeNo)) return
        viewModel.deleteFocus(storeNo!!) {
            viewModel.refreshFocusData()
        }
    }
    private fun updateSelectNum() {
        // Counts the selected rows in the active list to label the batch button.
        var total = 0
        if (viewModel.dataSourceType == 2) {
            dataList.forEach {
                if (it.isSelect) {
                    total += 1
                }
            }
        }else{
            favProductList.forEach {
                if (it.isSelect) {
                    total += 1
                }
            }
        }

        var title = getString(viewModel.cancelTitle())
        // With three rows selected the label becomes the cancel title followed by "(3)". A count
        // of zero shows the plain title.
        if (total != 0) {
            title = "$title($total)"
        }
        findViewById<TextView>(R.id.submitCancelAllButton).text = title
    }

    /**
     * Layout id 0 is passed because row views are built in code. Rows come from the activity's
     * lists rather than the adapter's own data.
     */
    inner class Adapter: BaseQuickAdapter<Any, BaseViewHolder>(0, null),
        LoadMoreModule {
        override fun onCreateDefViewHolder(parent: ViewGroup,viewType: Int): BaseViewHolder {
            val ctx = parent.context
            // The row view type follows the data source, so an item view only ever matches one of
            // the two model types.
            val baseView = if (viewModel.dataSourceType == 2) {
                FocusShopItemView(ctx)
            }else {
                FavProductItemView(ctx)
            }
          return BaseViewHolder(baseView)
        }

        /**
         * Reports the size of the active activity list, not the adapter's internal data.
         */
        override fun getDefItemCount(): Int {
            return if (viewModel.dataSourceType == 2) {
                dataList.size
            }else{
                favProductList.size
            }
        }

        override fun convert(holder: BaseViewHolder, item: Any) {
            // The row model is looked up by adapter position in the active list, and the item
            // argument is ignored. The type checks below bind only when the model and the view
            // kind agree.
            val index = holder.adapterPosition
            val model = if (viewModel.dataSourceType == 2) {
                SafeListUtils.getSafe(dataList, index)
            }else{
                SafeListUtils.getSafe(favProductList, index)
            }
            if (model is FocusShop && holder.itemView is FocusShopItemView) {
                (holder.itemView as FocusShopItemView).setData(model,mMultiSelect, deleteBlock = {
                    deleteFocusSingle(it)
                })

                (holder.itemView as FocusShopItemView).setSelectBlock {
                    // Lets a single row's checkbox update the selected count on the batch button.
                    updateSelectNum()
                }
            }
            if (model is FavProduct && holder.itemView is FavProductItemView) {
                (holder.itemView as FavProductItemView).setData(model,mMultiSelect, deleteBlock = {
                    deleteFocusSingle(it)
                })

                (holder.itemView as FavProductItemView).setSelectBlock {
                    // Does the same as the shop branch, for product rows.
                    updateSelectNum()
                }
            }
        }
    }
}
