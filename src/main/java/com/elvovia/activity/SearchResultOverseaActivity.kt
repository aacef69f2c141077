/*
 * Shows a paged list of shops for a search keyword and optional extra query parameters, both read
 * from the launching intent. loadData asks the view model for page 1. The adapter's load-more
 * listener asks for the page after the last one received and flags the request as a load-more.
 * Both build the same query map, and every result arrives through the view model's data LiveData,
 * whose observer resets or extends the list and tells the load-more module whether another page
 * exists. Tapping a row opens that shop and records a click event.
 */
package com.elvovia.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvovia.R
import com.elvovia.base.BaseActivity
import com.elvovia.bi.APP_SHOP_LIST_PAGE
import com.elvovia.bi.AppEventUtils
import com.elvovia.bi.BiUtils
import com.elvovia.network.model.RecommendData
import com.elvovia.network.model.RecommendShop
import com.elvovia.router.JumpUtil
import com.elvovia.utils.StatusBarUtils
import com.elvovia.utils.ToastUtil
import com.elvovia.view.SearchResultShopView
import com.elvovia.viewmodel.RecommendViewModel

class SearchResultOverseaActivity : BaseActivity<androidx.viewbinding.ViewBinding>() {

    private var mKeyWord: String? = null
    /**
     * These extra query fields are copied after storeName, so a storeName entry here replaces the
     * keyword in the request.
     */
    private var mParams: HashMap<String, String>? = null

    private val mAdapter = Adapter()
    private val viewModel: RecommendViewModel by viewModels()
    private val data = arrayListOf<RecommendShop>()

    override fun setContentViewId(): Int {
        return R.layout.search_result_activity
    }

    override fun initBundleData(savedInstanceState: Bundle?) {
        mKeyWord = intent.getStringExtra("key_word")
        mParams =
            intent.getSerializableExtra("params") as HashMap<String, String>?
    }

    override fun initViewData() {
        StatusBarUtils.adjustPadding(findViewById<RelativeLayout>(R.id.searchActionBar))
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // The next page is one past the last page the view model reported; before any result
            // arrives this falls back to 1, so page 2 is requested.
            val page = viewModel.data.value?.localPage ?: 1
            val p = linkedMapOf<String, String>()
            if (!mKeyWord.isNullOrEmpty()) {
                p["storeName"] = mKeyWord ?: ""
            }
            if (!mParams.isNullOrEmpty()) {
                p.putAll(mParams!!)
            }
            // The third argument marks this as a load-more request, and the observer reads that
            // back as loadMore so existing rows are kept.
            viewModel.recommendApi(page + 1, p, true)
        }
        findViewById<ImageView>(R.id.leftButton).setOnClickListener {
            finish()
        }
    }

    override fun setViewListener() {
        viewModel.data.observe(
            this,
            object : Observer<RecommendData?> {
                override fun onChanged(d: RecommendData?) {
                    if (d != null) {
                        // A first-page result replaces the list, and a load-more result is
                        // appended to it.
                        if (!d.loadMore) {
                            data.clear()
                        }
                        val list = arrayListOf<RecommendShop>()
                        // A null record list counts as empty, and null entries are dropped before
                        // the rows are added.
                        for (item in d.records ?: arrayListOf()) {
                            if (item != null) {
                                list.add(item)
                            }
                        }
                        mAdapter.addData(list)
                        // loadMoreEnable decides from the page just received whether another
                        // request is allowed; if not, load-more is ended so the listener stops
                        // asking for pages.
                        if (!d.loadMoreEnable(d.localPage)) {
                            mAdapter.loadMoreModule.loadMoreEnd(true)
                        } else {
                            mAdapter.loadMoreModule.loadMoreComplete()
                        }
                    } else {
                        // A null result is treated as a failed request and only shows a toast.
                        ToastUtil.show(resources.getString(R.string.operation_fail))
                    }
                }
            }
        )
        findViewById<LinearLayout>(R.id.searchView).setOnClickListener {
            startActivity(Intent(this, SearchInputActivity::class.java))
        }
    }

    override fun loadData() {
        val p = linkedMapOf<String, String>()
        // For example, key_word "tea" with params {"city": "A"} gives storeName=tea, city=A; an
        // empty or missing keyword leaves storeName out.
        if (!mKeyWord.isNullOrEmpty()) {
            p["storeName"] = mKeyWord ?: ""
        }
        if (!mParams.isNullOrEmpty()) {
            p.putAll(mParams!!)
        }
        // This request has no load-more flag, so its result clears any earlier rows.
        viewModel.recommendApi(1, p)
    }

    override fun onResume() {
        super.onResume()
        AppEventUtils.pageEvent(APP_SHOP_LIST_PAGE)
    }

    /**
     * The layout id is 0 because onCreateDefViewHolder builds each row in code instead of
     * inflating a layout.
     */
    private inner class Adapter :
        BaseQuickAdapter<RecommendShop, BaseViewHolder>(0, data),
        LoadMoreModule {

        override fun convert(holder: BaseViewHolder, item: RecommendShop) {
            val v = holder.itemView
            // A row whose view is not a SearchResultShopView is left unbound.
            if (v is SearchResultShopView) {
                v.setData(item)
                v.setOnClickListener {
                    JumpUtil.goShop(item.storeNo)
                    // The click is reported with the shop number, or with an empty string when
                    // that number is null.
                    BiUtils.storeEvent(
                        mapOf(
                            Pair("behaviorTypeEnum", "CLICK"),
                            Pair("storeNo", item.storeNo ?: "")
                        )
                    )
                }
            }
        }

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(SearchResultShopView(parent.context))
        }

        override fun getDefItemCount(): Int {
            return data.size
        }
    }
}
