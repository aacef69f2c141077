/*
 * Bottom sheet that lists the order-cancel reasons given in its arguments, lets the user pick
 * exactly one, and submits it to cancel the order. newInstance packs the reason list and the order
 * id into a Bundle. onViewCreated unpacks them into dataList, which the inner adapter shares and
 * which row clicks change to mark the selection. The submit button sends the chosen reason, the
 * order id and the user id with the common request parameters. On success it runs the callback
 * from setSuccessCall and then dismisses.
 */
package com.elvovia.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvovia.Config
import com.elvovia.R
import com.elvovia.network.api.AppApi
import com.selrovia.app.network.httpclient.RTHttpClient
import com.selrovia.app.network.httpclient.RxException
import com.selrovia.app.network.httpclient.RxSubscriber
import com.selrovia.app.network.httpclient.RxUtil
import com.selrovia.app.network.model.BaseResp
import com.elvovia.network.model.OrderCancelReason
import com.selrovia.app.utils.DeviceUtil
import com.selrovia.app.utils.EmptyUtils
import com.selrovia.app.utils.NetUtils
import com.elvovia.utils.Settings
import com.elvovia.utils.ToastUtil
import com.elvovia.view.OrderCancelReasonView
import kotlinx.android.synthetic.main.order_cancel_reason_dialog.*

class OrderCancelReasonDialog : DialogFragment() {

    companion object {

        /**
         * The values go into the arguments Bundle so they survive the fragment being recreated. A
         * null list simply produces no rows.
         */
        @JvmStatic
        fun newInstance(list: ArrayList<OrderCancelReason>?, orderId: String): OrderCancelReasonDialog {
            val dialog = OrderCancelReasonDialog()
            val bundle = Bundle()
            bundle.putSerializable("list", list)
            bundle.putString("orderId", orderId)
            dialog.setArguments(bundle)
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.order_cancel_reason_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes?.width = DeviceUtil.getScreenWidth()
            attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun getTheme(): Int  = R.style.BottomDialog

    // selectReason stays null until a row is clicked, and submit refuses to send while it is
    // empty.
    private var selectReason:String? = null
    private var orderId:String? = null

    // dataList must be declared before mAdapter, because the Adapter constructor reads dataList
    // while the properties are being initialized.
    private val dataList: MutableList<OrderCancelReason> = mutableListOf()
    private val mAdapter = Adapter()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val list = arguments?.getSerializable("list") as ArrayList<OrderCancelReason?>?
        orderId = arguments?.getString("orderId")

        list?.let {
            for (t in it) {
                // continue drops null entries from the deserialized list, so the adapter only ever
                // sees non-null reasons.
                dataList.add(t ?: continue)
            }
        }

        mRecyclerView.setAdapter(mAdapter)
        mRecyclerView.setLayoutManager(LinearLayoutManager(context))
        mAdapter.setList(dataList)

        submitBtn.setOnClickListener { submit() }

        closeButton.setOnClickListener { dismiss() }
    }

    private inner class Adapter internal constructor() :
            BaseQuickAdapter<OrderCancelReason, BaseViewHolder>(0, dataList) {

        /**
         * Rows are built in code as OrderCancelReasonView, which bypasses the layout id 0 given to
         * the base constructor.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(OrderCancelReasonView(parent.context))
        }

        override fun convert(holder: BaseViewHolder, item: OrderCancelReason) {
            val view = holder.itemView
            if (view is OrderCancelReasonView) {
                view.setData(item)
                // This keeps a single choice: it clears select on every item, marks the clicked
                // one and redraws all rows. convert then runs again and passes each item's updated
                // flag to setData.
                view.setOnClickListener {
                    selectReason = item.reason
                    for (t in dataList) {
                        t.select = false
                    }
                    item.select = true
                    notifyDataSetChanged()
                }
            }
        }
    }

    // Shows a toast and sends nothing until a reason has been picked.
    private fun submit() {
        if (EmptyUtils.isEmpty(selectReason)) {
            ToastUtil.show("请先选择原因")
            return
        }

        // The LinkedHashMap keeps insertion order: common parameters first, then the three order
        // fields. Those fields replace any common entry that has the same key.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map.putAll(NetUtils.getCommonMap())
        map["cancelCause"] = selectReason.toString()
        map["channelOrderSn"] = orderId.toString()
        map["operator"] = Settings.getUserId()

        RTHttpClient.create(AppApi::class.java, Config.hostUrl()).cancelOrder(map)
            .compose(RxUtil.rxSchedulerHelper())
            .subscribe(object : RxSubscriber<BaseResp<*>?>() {
                override fun doNext(data: BaseResp<*>?) {

                    // Only a non-null, successful response runs the callback and dismisses.
                    // Otherwise the server message is shown and the dialog stays open so the user
                    // can try again.
                    if (data != null && data.isSuccess) {
                        ToastUtil.show(context?.getString(R.string.operation_success))
                        mSuccessCall()
                        dismiss()
                    } else {
                        ToastUtil.show(data?.msg)
                    }
                }

                // Failures only show the error's apiMessage. The selection is kept, so the user
                // can submit again.
                override fun errorCall(error: RxException?) {
                    ToastUtil.show(error?.apiMessage)
                }

                override fun onComplete() {

                }
            })
    }

    // Defaults to a no-op so submit can call it without a null check.
    private var mSuccessCall:()->Unit = {}
    fun setSuccessCall(call: () -> Unit) {
        mSuccessCall = call
    }
}
