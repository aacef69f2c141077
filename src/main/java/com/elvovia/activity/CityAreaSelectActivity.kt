/*
 * Walks the user down a four-level region hierarchy of province, city, area and street on a single
 * list and returns the chosen chain. The first list is requested with pid "100". Each tap fills
 * the next empty level and requests the children of the tapped entry by its areaNo, and the
 * cityAreaData observer swaps the new rows in. The fourth tap returns all four picks and ends the
 * screen, so levels fill strictly in order, and the four fields are never cleared.
 */
package com.elvovia.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvovia.R
import com.elvovia.base.BaseActivity
import com.elvovia.network.model.CityArea
import com.elvovia.utils.ToastUtil
import com.elvovia.view.CityAreaListItemView
import com.elvovia.viewmodel.AddressViewModel

class CityAreaSelectActivity:BaseActivity<androidx.viewbinding.ViewBinding>() {

    private val viewModel by viewModels<AddressViewModel>()

    private val mData: MutableList<CityArea> = mutableListOf()
    private var mAdapter: Adapter? = null

    private var mProvince: CityArea? = null
    private var mCity: CityArea? = null
    private var mArea: CityArea? = null
    private var mStreet: CityArea? = null

    override fun setContentViewId(): Int = R.layout.city_area_select_activity

    override fun initBundleData(savedInstanceState: Bundle?) {}

    override fun initViewData() {
        mAdapter = Adapter()
        findViewById<RecyclerView>(R.id.cityAreaRecyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.cityAreaRecyclerView).layoutManager = LinearLayoutManager(this)
    }

    override fun setViewListener() {
        viewModel.cityAreaData.observe(this) { cityAreaList ->
            if (cityAreaList != null) {
                mData.clear()
                mData.addAll(cityAreaList)
                mAdapter?.setList(cityAreaList)
            } else {
                // On a null result the rows stay as they were and only a failure toast shows; the
                // level just picked remains recorded.
                ToastUtil.show(resources.getString(R.string.operation_fail))
            }
        }
    }

    override fun loadData() {
        viewModel.getCityArea(mapOf("pid" to "100"))
    }

    private inner class Adapter:BaseQuickAdapter<CityArea, BaseViewHolder>(0, mData) {
        override fun convert(helper: BaseViewHolder, item: CityArea) {
            val v = helper.itemView
            if (v is CityAreaListItemView) {
                v.setText(item?.name)
                v.setOnClickListener {
                    selectCityArea(item)
                }
            }
        }

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = BaseViewHolder(CityAreaListItemView(parent.context))
    }

    // Fills province, city, area and street in turn; the street pick returns the whole chain.
    private fun selectCityArea(cityArea: CityArea?) {
        when {
            mProvince == null -> {
                mProvince = cityArea
                // A null areaNo is sent as an empty pid.
                nextList(cityArea?.areaNo ?: "")
            }
            mCity == null -> {
                mCity = cityArea
                nextList(cityArea?.areaNo ?: "")
            }
            mArea == null -> {
                mArea = cityArea
                nextList(cityArea?.areaNo ?: "")
            }
            mStreet == null -> {
                mStreet = cityArea
                val data = Intent()
                val regions: ArrayList<CityArea?> = arrayListOf()
                // The list always holds four entries in level order, province first, and any of
                // them may be null; it is returned under "selectCityArea" with result code 1001.
                regions.addAll(listOf(mProvince, mCity, mArea, mStreet))
                data.putExtra("selectCityArea", regions)
                setResult(1001, data)
                finish()
                return
            }
        }
        // Shows the chosen names joined by two spaces, with blanks for unset levels; after picking
        // province P and city C, the text is "P  C    ".
        findViewById<TextView>(R.id.selectText).text = StringBuilder().append(mProvince?.name ?: "").append("  ")
            .append(mCity?.name ?: "").append("  ").append(mArea?.name ?: "").append("  ").append(mStreet?.name ?: "").toString()
    }

    fun nextList(areaNo: String) {
        // The reply reaches the screen through the cityAreaData observer, which replaces the
        // visible rows.
        viewModel.getCityArea(mapOf("pid" to areaNo))
    }
}
