/*
 * Shows the user's saved addresses in a list and, when opened in select mode, returns the tapped
 * address to the caller. AddressViewModel loads the list, and its addressData LiveData feeds the
 * observer. The observer copies the rows into mData, the same list the adapter was built on, and
 * refreshes the adapter. The load runs on every resume as well as in loadData, so the list is
 * fetched again whenever the screen returns to the foreground, such as after
 * AddEditAddressActivity closes.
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
import com.elvovia.bi.APP_ADDRESS_LIST_PAGE
import com.elvovia.bi.AppEventUtils
import com.elvovia.network.model.Address
import com.elvovia.view.AddressListItemView
import com.elvovia.viewmodel.AddressViewModel

class AddressListActivity : BaseActivity<androidx.viewbinding.ViewBinding>() {

    private val viewModel by viewModels<AddressViewModel>()

    private var mAdapter: Adapter? = null
    private var selectAddressMode = false
    private var selectAddressId:String? = null

    private val mData: MutableList<Address> = mutableListOf()

    override fun setContentViewId(): Int {
        return R.layout.address_list_activity
    }

    override fun initBundleData(savedInstanceState: Bundle?) {
        // Select mode is on only when the extra equals the string "1"; a missing or different
        // value leaves the screen in browse mode, where tapping a row does nothing.
        selectAddressMode = intent.getStringExtra("address_select") == "1"
        selectAddressId = intent.getStringExtra("address_id")
    }

    override fun initViewData() {
        mAdapter = Adapter()
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
    }

    override fun setViewListener() {
        viewModel.addressData.observe(this
        ) { addressList ->
            mData.clear()
            // A null list from the LiveData is treated as empty, which clears every row.
            mData.addAll(addressList ?: mutableListOf())
            mAdapter?.setList(mData)
        }
        findViewById<TextView>(R.id.addButton).setOnClickListener {
            startActivity(Intent(this, AddEditAddressActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.addressList()
        AppEventUtils.pageEvent(APP_ADDRESS_LIST_PAGE)
    }

    override fun loadData() {
        viewModel.addressList()
    }

    /**
     * Layout id 0 is never inflated, because onCreateDefViewHolder builds each row as an
     * AddressListItemView in code.
     */
    private inner class Adapter: BaseQuickAdapter<Address, BaseViewHolder>(0, mData) {
        override fun convert(helper: BaseViewHolder, item: Address) {
            val view = helper.itemView
            if (view is AddressListItemView) {
                view.setAddress(item, selectAddressMode, selectAddressId)
            }
            view.setOnClickListener {
                if (selectAddressMode) {
                    val data = Intent()
                    // The tapped Address goes back under the "address" extra with RESULT_OK, and
                    // the screen closes.
                    data.putExtra("address", item)
                    setResult(RESULT_OK, data)
                    finish()
                }
            }
        }

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(AddressListItemView(parent.context))
        }
    }
}
