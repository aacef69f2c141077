/*
 * Bottom-sheet dialog that lets the user pick a product variant and buy it. newInstance stores the
 * product as a Serializable argument. onViewCreated reads it back, builds a GoodsAttrsAdapter from
 * its attributes and SKUs, and fills in the cover, price and sold count. The buy button checks
 * with the adapter that every attribute has a choice, and only then passes the adapter's selected
 * SKU to the callback set through setBuyCall.
 */
package com.elvovia.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvovia.R
import com.elvovia.network.model.ProductDetail
import com.elvovia.network.model.Sku
import com.elvovia.utils.Constants
import com.selrovia.app.utils.DeviceUtil
import com.selrovia.app.utils.HImageLoader
import com.elvovia.utils.ToastUtil
import com.elvovia.view.GoodsAttrsAdapter

class SkuPanelDialog: DialogFragment() {

    private var mAdapter: GoodsAttrsAdapter? = null
    private var mProduct: ProductDetail? = null
    private var mBuyCall: (sku: Sku?) -> Unit = {}

    companion object {

        /**
         * Use this rather than the constructor so the product is kept in the fragment arguments
         * under the key "info", which onViewCreated reads.
         */
        @JvmStatic
        fun newInstance(product: ProductDetail): SkuPanelDialog {
            val fragment = SkuPanelDialog()
            val data = Bundle()
            data.putSerializable("info", product)
            fragment.arguments = data
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.sku_panel_dialog_view, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.width = DeviceUtil.getScreenWidth()
        window?.attributes?.height = Constants.PERFORMANCE_DIALOG_HEIGHT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mProduct = arguments?.getSerializable("info") as ProductDetail?
        mProduct?.run {
            // Missing or empty SKUs or attributes stop setup early: no adapter is created and the
            // buy button gets no listener.
            if (getSkus().isNullOrEmpty()) {
                return@run
            }
            if (getAllAttribute().isNullOrEmpty()) {
                return@run
            }
            mAdapter = GoodsAttrsAdapter(context, getAllAttribute(), getSkus())
            requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
            requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(context)

            HImageLoader.loadRound(context, getProductImage(), 0, 2, requireView().findViewById(R.id.mSkuCoverIv))
            requireView().findViewById<TextView>(R.id.mSkuPrice).text = mProduct?.spuPrice
            requireView().findViewById<TextView>(R.id.stockSum).text = context?.resources?.getString(R.string.sold) + spuSaleGoodsNum

            requireView().findViewById<TextView>(R.id.buyButton).setOnClickListener {
                buy()
            }
        }


    }

    override fun getTheme(): Int {
        return R.style.BottomDialog
    }

    private fun buy() {
        val skuSelect = mAdapter?.skuSelect
        if (skuSelect == null) {
            ToastUtil.show("sku select == null !!")
            return
        }
        // mAdapter is non-null here because skuSelect came from it. Fewer choices than attributes
        // means the selection is incomplete, so with three attributes and two picked the user gets
        // a toast.
        if (skuSelect.size < mAdapter!!.attributeCount) {
            ToastUtil.show("sku select first !!")
            return
        }

        // The dialog stays open; closing it is up to the callback.
        mBuyCall(mAdapter?.selectSku)
    }

    /**
     * Replaces the default no-op buy action. Its parameter is nullable and is passed straight from
     * the adapter's selectSku.
     */
    fun setBuyCall(call: (sku: Sku?) -> Unit) {
        this.mBuyCall = call
    }
}
