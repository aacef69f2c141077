/*
 * Lets the user pick one area number from a list read through AreaNoListLoader and returns it to
 * the caller. The list is loaded once in initViewData and handed to the adapter, which builds its
 * rows in code. Tapping a row shows a toast with the item's name, puts the AreaNo under
 * "selectAreaNo" and finishes with result code 1002.
 */
package com.elvovia.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvovia.R
import com.elvovia.base.BaseActivity
import com.elvovia.network.model.AreaNo
import com.elvovia.utils.AreaNoListLoader
import com.elvovia.utils.ToastUtil
import com.elvovia.view.AreaNoSelectItemView

class AreaNoSelectActivity: BaseActivity<androidx.viewbinding.ViewBinding>() {

    private var areaNoList: MutableList<AreaNo> = mutableListOf()
    private var mAdapter: Adapter? = null

    override fun setContentViewId(): Int = R.layout.activity_area_no_select

    override fun initBundleData(savedInstanceState: Bundle?) {}

    override fun initViewData() {
        areaNoList.addAll(AreaNoListLoader.load(this))
        mAdapter = Adapter(areaNoList)
        findViewById<RecyclerView>(R.id.areaNoRecyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.areaNoRecyclerView).layoutManager = LinearLayoutManager(this)
    }

    override fun setViewListener() {}

    override fun loadData() {}


    private inner class Adapter(data: MutableList<AreaNo>) : BaseQuickAdapter<AreaNo, BaseViewHolder>(0, data) {
        override fun convert(helper: BaseViewHolder, item: AreaNo) {
            // The cast cannot fail because onCreateDefViewHolder creates every row as an
            // AreaNoSelectItemView, and layout id 0 is never inflated.
            val v = helper.itemView as AreaNoSelectItemView
            v.setValue(item)
            v.setOnClickListener {
                ToastUtil.show("选择了${item.name}")
                val data = Intent()
                data.putExtra("selectAreaNo", item)
                // The result code is 1002 rather than RESULT_OK, so the caller has to compare
                // against 1002 to read the selection.
                setResult(1002, data)
                finish()
            }
        }

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder  = BaseViewHolder(AreaNoSelectItemView(parent.context))
    }
}
