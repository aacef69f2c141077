/*
 * Runs an order confirmation screen for one SKU. It reads the SKU id, an optional activity id and
 * a count from the launching intent, asks SubmitOrderViewModel for a pre-submit summary, and fills
 * the product, price and address views from it. Changing the count asks for new prices with the
 * same parameter map from initApiParams(), and the submit call sends that map too. The summary's
 * default address can later be replaced by AddressViewModel's list or by the address picker's
 * result. Submitting needs a selected address, and success either closes the screen or opens
 * PayActivity, depending on whether an activity id is set.
 */
package com.elvovia.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.elvovia.R
import com.elvovia.base.BaseActivity
import com.elvovia.bi.APP_SUBMIT_ORDER_PAGE
import com.elvovia.bi.AppEventUtils
import com.elvovia.event.MsgEvent
import com.elvovia.network.model.Address
import com.elvovia.network.model.PreSubmitPrice
import com.selrovia.app.utils.EmptyUtils
import com.selrovia.app.utils.HImageLoader
import com.elvovia.utils.ToastUtil
import com.elvovia.utils.Utils
import com.elvovia.utils.goneOrVisible
import com.elvovia.utils.isZero
import com.elvovia.utils.visibleOrGone
import com.elvovia.view.ProductEditCountView
import com.elvovia.viewmodel.AddressViewModel
import com.elvovia.viewmodel.SubmitOrderViewModel
import kotlinx.android.synthetic.main.submit_order_activity.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.max

class SubmitOrderActivity : BaseActivity<androidx.viewbinding.ViewBinding>() {

    private var skuId: String ?= null

    private var activityId: String? = null

    val viewModel: SubmitOrderViewModel by viewModels()

    private val addressViewModel: AddressViewModel by viewModels()

    private var selectAddress: Address? = null

    /**
     * Stays 1 when the intent has no sku_num, and every count change from editCountView overwrites
     * it.
     */
    private var skuNum = 1

    /**
     * Set in setViewListener only after the address click listener is attached, but that listener
     * reads it only on a click, which comes later.
     */
    private lateinit var launcher: ActivityResultLauncher<Intent>

    override fun setContentViewId(): Int {
        return R.layout.submit_order_activity
    }

    override fun initBundleData(savedInstanceState: Bundle?) {
        skuId = intent.getStringExtra("sku_id")
        activityId = intent.getStringExtra("activity_id")
        skuNum = intent.getIntExtra("sku_num",1)
    }

    override fun setViewListener() {
        addViewModelObserve()

        // At least 1, so sku_num 0 displays and sends 1.
        skuNum = max(skuNum,1)
        editCountView.setBuyCount(skuNum)

        editCountView.setBuyCountCallback(object : ProductEditCountView.BuyCountCallback {
            override fun setCount(count: Int) {
                skuNum = count
                // Each count change sends a new price request, and the answer arrives through
                // priceData() and updatePrice(), not through the summary.
                viewModel.updatePrice(initApiParams())
            }

        })
        addressView.setOnClickListener {
            val intent = Intent(this,AddressListActivity::class.java)
            intent.putExtra("address_select","1")
            // Sends an empty id when no address has been selected yet.
            intent.putExtra("address_id",selectAddress?.addrId ?: "")
            launcher.launch(intent)
        }

        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // Only an OK result that carries a non-null Address replaces the selection, so a
                // cancelled picker keeps the current one.
                val address = it.data?.getSerializableExtra("address") as Address?
                if (address != null) {
                    selectAddress = address
                    updateAddress(address)
                }
            }
        }

        submitButton.setOnClickListener {
            submit()
        }
    }

    private fun addViewModelObserve() {
        viewModel.data.observe(this) {
            if (it != null) {
                // A null summary is treated as a failed request. updatePreSubmit() reads
                // viewModel.data.value again instead of taking the emitted value.
                updatePreSubmit()
            } else {
                ToastUtil.show(this, R.string.operation_fail)
            }
        }

        viewModel.priceData().observe(this) {
            updatePrice(it)
        }

        viewModel.submitData().observe(this) {
            // A null result is ignored, so the progress dialog that submit() opened stays on
            // screen.
            it ?: return@observe
            // Decided by whether activityId is empty, as initApiParams() sends it only then.
            if (EmptyUtils.isNotEmpty(activityId)) {
                ToastUtil.show("参团成功")
                Utils.dismissProgress()
                finish()
            } else {
                // Posted on submitButton, so it runs on the main thread about 2000 ms later and
                // passes the submit result to PayActivity as "params".
                submitButton.postDelayed({
                    ToastUtil.show("提交成功")
                    Utils.dismissProgress()
                    val intent = Intent(this, PayActivity::class.java)
                        .putExtra("params", it)
                    startActivity(intent)
                    finish()
                }, 2000)
            }

        }

        // Every address whose defaultAddr is "1" replaces the selection, so if several are marked,
        // the last one in the list wins.
        addressViewModel.addressData.observe(this) { list ->
            list?.forEach { address ->
                if (address != null) {
                    if (address.defaultAddr == "1") {
                        selectAddress = address
                        updateAddress(address)
                    }
                }
            }
        }
    }

    private fun submit() {
        selectAddress ?: run {
            ToastUtil.show("请先选择收货地址")
            return
        }

        val params: MutableMap<String, Any> = mutableMapOf()
        // The guard above ensures an address is selected, and the fallback only covers a null
        // addrId.
        params["recipientId"] = selectAddress?.addrId ?:""
        params.putAll(initApiParams())

        viewModel.submit(params)
        Utils.showEmptyProgress(this)
    }



    private fun updatePrice(price: PreSubmitPrice?) {
        price ?: return

        // The currency symbol comes from the latest summary, not from the price response.
        val symbol = viewModel.data.value?.currency
        retailPriceTv.text = symbol + price.goodsPrice
        groupPriceTv.visibility = isZero(price.activityPrice).goneOrVisible()
        groupPriceTv.text = symbol + price.activityPrice
        freightTv.text = symbol + price.freightFee
        pointsTv.text = resources.getString(R.string.give_you_points, price.rewardPoints)
        // The total uses pageCashPrice from the price response, while updatePreSubmit() shows the
        // summary's payPrice.
        allPayMoney.text = resources.getString(R.string.total) + symbol + price.pageCashPrice
    }

    private fun updateAddress(address: Address?) {
        if (address != null) {
            addressTitle.text = address.nick() + "     " + address.mobile()
            addressDesc.text = address.address()
            addressDesc.visibility = View.VISIBLE
        }
    }


    override fun loadData() {
        viewModel.preSubmit(initApiParams())
        Utils.showEmptyProgress(this)
    }


    @SuppressLint("SetTextI18n")
    private fun updatePreSubmit() {
        val data = viewModel.data.value ?: return
        val defaultAddress = data.defaultAddress
        // An empty maximum falls back to one item
        val limitNum = data.productMaxNum.isNullOrEmpty().let {
            if (it) {
                "1"
            } else {
                data.productMaxNum
            }
        }

        if (defaultAddress == null) {
            addressTitle.text  = "请选择收货地址"
            addressDesc.text = ""
            addressDesc.visibility = View.GONE
        } else {
            updateAddress(defaultAddress)
        }

        editCountView.setMaxBuyCount(limitNum?.toIntOrNull() ?: 1)
        // Assigned even when null, which clears any earlier selection whenever the summary is
        // shown again.
        selectAddress = defaultAddress

        HImageLoader.loadCircle(this, data.shopImage, 0, shopIcon)
        shopName.text = data.shopName

        val symbol = data.currency

        HImageLoader.loadRound(this, data.productImage, 0,2, productImage)
        productName.text = data.productName
        productPrice.text = symbol + data.productPrice

        shopDescTv.text = ""

        shipmentView.visibility = false.visibleOrGone()

        insuranceView.visibility = View.GONE

        retailPriceTv.text = symbol + data.orderPrice
        groupPriceView.visibility = View.GONE
        freightTv.text = symbol + data.freightFee
        pointsTv.text = resources.getString(R.string.give_you_points, data.rewardPoints)
        allPayMoney.text = resources.getString(R.string.total) + symbol + data.payPrice
        // The list is requested only after the summary is shown, so a default address from the
        // list can replace the summary's default.
        addressViewModel.addressList()
    }

    private fun initApiParams(): MutableMap<String, Any> {
        val mapParams = mutableMapOf<String,Any>()
        val skuReqList = mutableListOf<Any>()
        val map = mutableMapOf<String,Any>()
        // The count is sent as a string, and the same shape is used for the pre-submit, price and
        // submit requests.
        map["goodsNum"] =skuNum.toString()
        map["skuSn"] =skuId.toString()
        skuReqList.add(map)
        // The activity id is added only when it is non-empty, which is the same test the submit
        // observer uses to choose its branch.
        if(EmptyUtils.isNotEmpty(activityId)) mapParams["activityId"] = activityId!!
        mapParams["skuReqList"] = skuReqList
        return mapParams
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initViewData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: MsgEvent?) {
        // Closes this screen when a message event whose text is "PAY_SUCCESS_CLOSE" arrives, and
        // handles it on the main thread.
        if ("PAY_SUCCESS_CLOSE" == message?.message) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs a page view on every resume, including after coming back from the address picker.
        AppEventUtils.pageEvent(APP_SUBMIT_ORDER_PAGE)
    }
}
