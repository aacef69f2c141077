/*
 * Loads a product by the spu_id extra and renders it as six fixed sections above a bottom buy bar.
 * loadData asks ProductViewModel for the product, and the LiveData observer set up in
 * setViewListener then fills the adapter and the bottom bar, or shows a failure toast when the
 * value is null. The adapter maps each position to a section view and binds it from the
 * ViewModel's current value. Buying opens a SKU panel on that same value, and the chosen SKU goes
 * to SubmitOrderActivity with an optional activity id.
 */
package com.elvovia.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvovia.R
import com.elvovia.base.BaseActivity
import com.elvovia.base.ProductWidget
import com.elvovia.dialog.SkuPanelDialog
import com.elvovia.network.model.ProductDetail
import com.elvovia.network.model.Sku
import com.selrovia.app.utils.EmptyUtils
import com.elvovia.utils.ToastUtil
import com.elvovia.view.ProductBottomView
import com.elvovia.view.ProductDetailContentView
import com.elvovia.view.ProductDetailCoverView
import com.elvovia.view.ProductDetailGroupCommentView
import com.elvovia.view.ProductDetailGuessULikeView
import com.elvovia.view.ProductDetailShopView
import com.elvovia.view.ProductDetailTitleView
import com.elvovia.viewmodel.ProductViewModel

class ProductDetailActivity : BaseActivity<androidx.viewbinding.ViewBinding>() {

    private var mAdapter: ProductDetailAdapter? = null
    /**
     * Backing list handed to the adapter when it is built; the observer later passes a new list
     * through setList.
     */
    private val dataSource: MutableList<ProductWidget> = ArrayList()
    private val viewModel by viewModels<ProductViewModel>()
    /**
     * Product number from the spu_id extra; when it is null or empty, loadData stops before any
     * request.
     */
    private var spuId:String? = null

    override fun setContentViewId(): Int {
        return R.layout.product_detail_activity
    }

    override fun initBundleData(savedInstanceState: Bundle?) {
        spuId = intent.getStringExtra("spu_id")
    }

    override fun initViewData() {
        mAdapter = ProductDetailAdapter()
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
    }

    override fun setViewListener() {
        viewModel.data.observe(this, Observer { productDetail ->
            if (productDetail != null) {
                // Six placeholder entries, one per section. convert never reads the widget, so
                // only positions 0 to 5 matter, which getDefItemViewType turns into types 1000 to
                // 1005.
                val dataSource = ArrayList<ProductWidget>().apply {
                    add(ProductWidget(1))
                    add(ProductWidget(1))
                    add(ProductWidget(1))
                    add(ProductWidget(1))
                    add(ProductWidget(1))
                    add(ProductWidget(1))
                }
                mAdapter?.setList(dataSource)
                // The bottom bar gets the same product; its buy callbacks, set below, come back
                // into showSkuPanelDialog.
                findViewById<ProductBottomView>(R.id.bottomView).setBottomViewData(productDetail)
            } else {
                ToastUtil.show(resources.getString(R.string.operation_fail))
            }
        })

        findViewById<ProductBottomView>(R.id.bottomView).setBuyCallBack(object :ProductBottomView.ProductBuyCallBack{
            override fun buy() {
                // A plain purchase passes no activity id, so the order screen receives a null
                // activity_id.
                showSkuPanelDialog()
            }

            override fun groupBuy() {
                // The group price applies through the product's (first) group activity.
                showSkuPanelDialog(viewModel.data.value?.getGroupData()?.operateActivityId)
            }
        })
    }

    /**
     * Does nothing while the ViewModel holds no product. Otherwise it builds the panel from that
     * product and, once a SKU is picked, submits it with activityId and closes the panel. The
     * default null is what plain buy and the title section use.
     */
    fun showSkuPanelDialog(activityId: String? = null) {
        viewModel.data.value?.apply {
            val panel = SkuPanelDialog.newInstance(this)
            panel.setBuyCall {
                goSubmit(it, activityId)
                panel.dismiss()
            }
            panel.show(supportFragmentManager, "sku_panel")
        }

    }

    override fun loadData() {
        if (EmptyUtils.isEmpty(spuId)){
            ToastUtil.show("spuId == null !!!")
            return
        }

        val params = mutableMapOf<String, String>()
        // The empty fallback never applies here, since the check above has already returned for a
        // null spuId.
        params["spuNo"] = spuId?:""
        viewModel.product(params)
    }

    private fun goSubmit(sku: Sku?, activityId: String?) {
        // The panel can hand back null; the user then sees a toast and stays on this screen.
        if (sku == null) {
            ToastUtil.show("sku == null！！")
            return
        }
        Intent(this, SubmitOrderActivity::class.java).apply {
            putExtra("sku_id", sku.saleSkuNo)
            // Carries the group activity id after groupBuy, and null after plain buy or the title
            // section's action.
            putExtra("activity_id", activityId)
        }.also {
            startActivity(it)
        }
    }

    inner class ProductDetailAdapter :
        BaseQuickAdapter<ProductWidget, BaseViewHolder>(0, dataSource) {

        override fun convert(holder: BaseViewHolder, item: ProductWidget) {
            val productDetail = viewModel.data.value
            // Each row is bound from the ViewModel's current product, not from item. The
            // itemView's class picks the setter, and the plain View made for an unknown type
            // matches no branch and stays empty.
            when (holder.itemView) {
                is ProductDetailCoverView -> {
                    (holder.itemView as ProductDetailCoverView).setData(productDetail?.spuImgs)
                }
                is ProductDetailTitleView -> {
                    (holder.itemView as ProductDetailTitleView).setData(productDetail) {
                        // The title section's own action opens the panel with no activity id, the
                        // same as plain buy.
                        showSkuPanelDialog()
                    }
                }
                is ProductDetailGroupCommentView -> {
                    (holder.itemView as ProductDetailGroupCommentView).setData(productDetail)
                }
                is ProductDetailShopView -> {
                    (holder.itemView as ProductDetailShopView).setData(productDetail)
                }
                is ProductDetailContentView -> {
                    (holder.itemView as ProductDetailContentView).setData(productDetail)
                }
                is ProductDetailGuessULikeView -> {
                    (holder.itemView as ProductDetailGuessULikeView).setData(productDetail)
                }
            }
        }

        // The view type follows the position: 1000 is the cover, 1005 the last section
        override fun getDefItemViewType(position: Int): Int {
            return position + 1000
        }

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // Example: position 2 gives type 1002, which builds the group-comment view. Any type
            // outside 1000 to 1005 gets an empty View.
            return when (viewType) {
                1000 -> {
                    BaseViewHolder(ProductDetailCoverView(parent.context))
                }
                1001 -> {
                    BaseViewHolder(ProductDetailTitleView(parent.context))
                }
                1002 -> {
                    BaseViewHolder(ProductDetailGroupCommentView(parent.context))
                }
                1003 -> {
                    BaseViewHolder(ProductDetailShopView(parent.context))
                }
                1004 -> {
                    BaseViewHolder(ProductDetailContentView(parent.context))
                }
                1005 -> {
                    BaseViewHolder(ProductDetailGuessULikeView(parent.context))
                }
                else -> {
                    BaseViewHolder(View(parent.context))
                }
            }
        }
    }


}
