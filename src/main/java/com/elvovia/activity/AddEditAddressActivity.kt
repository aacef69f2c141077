/*
 * Runs a form screen that creates a new address or edits the one passed in the "address" extra.
 * initBundleData reads that extra, and initViewData copies its fields into the inputs. Two picker
 * pages return a region list (request 1001) and a dialing code (request 1002); onActivityResult
 * stores them in cityAreaSelect and selectAreaNo. submit checks the inputs in a fixed order and
 * builds a string map for the view model's add or update call. One status observer reports the
 * add, update and delete results, and it closes the screen on success.
 */
package com.elvovia.activity

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.elvovia.R
import com.elvovia.base.BaseActivity
import com.elvovia.bi.APP_ADD_ADDRESS_PAGE
import com.elvovia.bi.AppEventUtils
import com.elvovia.network.model.Address
import com.elvovia.network.model.AreaNo
import com.elvovia.network.model.CityArea
import com.elvovia.router.CRouter
import com.selrovia.app.utils.EmptyUtils
import com.elvovia.utils.ToastUtil
import com.elvovia.utils.checkMobileRule
import com.elvovia.utils.visibleOrGone
import com.elvovia.viewmodel.AddressViewModel
import com.elvovia.viewmodel.LoadStatus
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AddEditAddressActivity : BaseActivity<androidx.viewbinding.ViewBinding>() {

    private val viewModel: AddressViewModel by viewModels()
    /**
     * Holds the region levels in order: province, city, area, street. submit reads positions 0 to
     * 3. When this is null or empty, submit stops before sending anything.
     */
    private var cityAreaSelect: ArrayList<CityArea>? = null
    /**
     * The dialing code starts as mainland China ("86"). An edited address's own code, or a pick
     * from the area-number page, replaces it, and submit validates and sends this value.
     */
    private var selectAreaNo: AreaNo? = AreaNo("中国大陆", "86")
    /**
     * A non-null value means edit mode: it shows the delete button and makes submit call
     * updateAddress instead of addAddress.
     */
    private var mAddress: Address? = null

    override fun setContentViewId(): Int {
        return R.layout.add_edit_address_activity
    }

    override fun initBundleData(savedInstanceState: Bundle?) {
        // When the extra is absent, this is null and the screen works in add mode.
        mAddress = intent.getSerializableExtra("address") as Address?
    }

    override fun initViewData() {
        findViewById<TextView>(R.id.deleteButton).visibility = visibleOrGone(mAddress != null)

        findViewById<TextView>(R.id.selectMobileArea).text = selectAreaNo?.areaNo

        mAddress?.nick()?.let {
            findViewById<EditText>(R.id.nameEditView).setText(it)
        }

        // A stored code replaces the default dialing code. The region name is left blank because
        // only the code is known here.
        mAddress?.mobileAreaCode?.let {
            findViewById<TextView>(R.id.selectMobileArea).text = it
            selectAreaNo = AreaNo("", it)
        }

        mAddress?.contactMobile?.let {
            findViewById<EditText>(R.id.mobileEditView).setText(it)
        }

        cityAreaSelect = mAddress?.cityArea
        updateArea(cityAreaSelect)

        mAddress?.fullAddress?.let {
            findViewById<EditText>(R.id.addressDetailView).setText(it)
        }

        // Only the value "1" marks the address as default. Any other value, or null, leaves the
        // switch off.
        findViewById<Switch>(R.id.mDefault).isChecked = (mAddress?.defaultAddr == "1")

    }

    override fun setViewListener() {

        findViewById<TextView>(R.id.deleteButton).setOnClickListener {
            // Deletion runs only after the positive button is pressed. The negative button just
            // closes the dialog.
            val deleteDialog = AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定删除地址？")
                .setNegativeButton("取消") { _, _ -> }
                .setPositiveButton("确定") { _, _ ->
                    delete()
                }
                .create()

            deleteDialog.show()
        }

        findViewById<TextView>(R.id.mSubmitBtn).setOnClickListener {
            submit()
        }

        findViewById<TextView>(R.id.addressAreaView).setOnClickListener {
            // Request code 1001 is matched in onActivityResult, which reads the chosen region list
            // from the result.
            val intent = CRouter.flutterPageIntent("cyclient://flutter/address/select_city_area", this)
            startActivityForResult(intent, 1001)
        }

        findViewById<TextView>(R.id.selectMobileArea).setOnClickListener {
            val intent = CRouter.flutterPageIntent("cyclient://flutter/address/select_area_no", this)
            startActivityForResult(intent, 1002)
        }

        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 1002) {
                updateAreaNo(result.data?.getSerializableExtra("selectAreaNo") as AreaNo?)
            }
        }

        // This one observer serves add, update and delete. Any status other than Success shows the
        // failure toast and keeps the screen open.
        viewModel.loadStatusData().observe(this, Observer {
            if (it == LoadStatus.Success) {
                ToastUtil.show(this, R.string.operation_success)
                finish()
            } else {
                ToastUtil.show(this, R.string.operation_fail)
            }
        })

    }

    private lateinit var launcher: ActivityResultLauncher<Intent>

    override fun loadData() {

    }

    private fun delete() {
        val params = mutableMapOf<String, String>()
        // In add mode this sends an empty addrId, but the delete button is hidden in that mode.
        params["addrId"] = mAddress?.addrId ?: ""
        viewModel.deleteAddress(params)
    }

    private fun updateAreaNo(selectAreaNo: AreaNo?) {
        this.selectAreaNo = selectAreaNo
        findViewById<TextView>(R.id.selectMobileArea).text = selectAreaNo?.areaNo
    }

    /**
     * Joins the level names with no separator, so ["A", "B", "C"] becomes "ABC". A null list
     * clears the text.
     */
    private fun updateArea(area: ArrayList<CityArea>?) {
        var content = ""
        area?.forEach {
            content += it?.name
        }
        findViewById<TextView>(R.id.addressAreaView).text = content
    }

    /**
     * Checks run in order: name, mobile, mobile rule, region, detail. The first failure shows its
     * toast and returns, so no request is sent.
     */
    private fun submit() {

        val contactPerson = findViewById<EditText>(R.id.nameEditView).text.toString().trim()
        if (EmptyUtils.isEmpty(contactPerson)) {
            ToastUtil.show(resources.getString(R.string.input_your_name))
            return
        }

        val contactMobile = findViewById<EditText>(R.id.mobileEditView).text.toString().trim()
        if (EmptyUtils.isEmpty(contactMobile)) {
            ToastUtil.show(resources.getString(R.string.input_your_mobile))
            return
        }

        // Falls back to an empty code when none is selected. checkMobileRule then judges the
        // number against that empty code.
        val mobileAreaCode = selectAreaNo?.areaNo ?: ""
        if (!checkMobileRule(mobileAreaCode, contactMobile)) {
            ToastUtil.show(resources.getString(R.string.mobile_number_too_short))
            return
        }

        if (EmptyUtils.isEmpty(cityAreaSelect)) {
            ToastUtil.show(resources.getString(R.string.select_region))
            return
        }

        val fullAddress = findViewById<EditText>(R.id.addressDetailView).text.toString().trim()
        if (EmptyUtils.isEmpty(fullAddress)) {
            ToastUtil.show(resources.getString(R.string.home_address_detail))
            return
        }

        val params = mutableMapOf<String, String>()
        // The addrId key is present only in edit mode. The containsKey check at the end depends on
        // this to choose between update and add.
        if (mAddress != null) {
            params["addrId"] = mAddress?.addrId ?: ""
        }
        params["contactPerson"] = contactPerson
        params["contactMobile"] = contactMobile
        params["fullAddress"] = fullAddress

        // getOrNull lets a shorter list pass without an exception. For example, a three-level list
        // sends province, city and area but no street keys.
        val province = cityAreaSelect?.getOrNull(0)
        val city = cityAreaSelect?.getOrNull(1)
        val area = cityAreaSelect?.getOrNull(2)
        val street = cityAreaSelect?.getOrNull(3)

        province?.let {
            params["province"] = it.name
            params["provinceCode"] = it.no
        }

        city?.let {
            params["city"] = it.name
            params["cityCode"] = it.no
        }

        area?.let {
            params["area"] = it.name
            params["areaCode"] = it.no
        }

        street?.let {
            params["street"] = it.name
            params["streetCode"] = it.no
        }

        // Maps the switch back to the same "1"/"0" encoding that initViewData reads.
        params["defaultAddr"] = if (findViewById<Switch>(R.id.mDefault).isChecked) "1" else "0"
        params["mobileAreaCode"] = selectAreaNo?.areaNo ?: ""

        if (params.containsKey("addrId")) {
            viewModel.updateAddress(params)
        } else {
            viewModel.addAddress(params)
        }
    }

    override fun onResume() {
        super.onResume()
        // Records a page event on every resume, including the return from a picker page.
        AppEventUtils.pageEvent(APP_ADD_ADDRESS_PAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1001) {
            // The picker returns a map under "ActivityResult" whose "data" entry is a JSON string.
            // If the page is cancelled or "data" is missing, the current selection stays
            // unchanged.
            val result = data?.getSerializableExtra("ActivityResult") as Map<String, Any>?
            val jsonString = result?.get("data") as String?
            if (jsonString != null) {
                // Parses the JSON as an ordered CityArea list, and this list replaces the previous
                // selection completely.
                cityAreaSelect = Gson().fromJson(jsonString,
                    object : TypeToken<ArrayList<CityArea>>() {}.type)
                updateArea(cityAreaSelect)
            }

        } else if (requestCode == 1002) {
            val result = data?.getSerializableExtra("ActivityResult") as Map<String, Any>?
            val jsonString = result?.get("data") as String?
            if (jsonString != null) {
                // Parses the JSON as a single AreaNo. updateAreaNo both stores it for submit and
                // shows its code.
                updateAreaNo(Gson().fromJson(jsonString,
                    object : TypeToken<AreaNo>() {}.type))
            }
        }
    }

}
