/*
 * Shows the action buttons under one order in the order list and wires their clicks. setData first
 * hides all four buttons. It then shows pay and cancel only when the order's state tag id equals
 * one fixed value and its activity state is not 1, and binds click handlers that read from the
 * same order. A cancel click fetches the cancel reasons from the server and, if any come back,
 * opens a reason dialog on the top activity for that order's number.
 */
package com.elvovia.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.elvovia.Config
import com.elvovia.R
import com.selrovia.app.base.ActivityUtils
import com.elvovia.dialog.OrderCancelReasonDialog
import com.elvovia.network.api.AppApi
import com.selrovia.app.network.httpclient.RTHttpClient
import com.selrovia.app.network.httpclient.RxException
import com.selrovia.app.network.httpclient.RxSubscriber
import com.selrovia.app.network.httpclient.RxUtil
import com.elvovia.network.model.OrderCancelReason
import com.elvovia.network.model.OrderListModel
import com.elvovia.router.JumpUtil
import com.selrovia.app.utils.EmptyUtils
import com.selrovia.app.utils.NetUtils
import com.elvovia.utils.ToastUtil

/**
 * 订单按钮展示相关
 */
class OrderListButtonView : RelativeLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int)
            : this(context, attributeSet, defStyleAttr, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attributeSet, defStyleAttr, defStyleRes) {
        // Inflates the button row into this layout, so the findViewById calls below can find the
        // four buttons.
        inflate(context, R.layout.order_list_button_view, this)
    }

    /**
     * Meant to be called on each bind; hiding every button first keeps a reused view from showing
     * buttons from a previous order.
     */
    fun setData(data: OrderListModel) {
        findViewById<TextView>(R.id.cancelButton).visibility = View.GONE
        findViewById<TextView>(R.id.commentButton).visibility = View.GONE
        findViewById<TextView>(R.id.payButton).visibility = View.GONE
        findViewById<TextView>(R.id.reBuyButton).visibility = View.GONE

        if (data.orderStateTagId == "Y0000454" && data.orderActivityState != 1) {
            findViewById<TextView>(R.id.payButton).visibility = View.VISIBLE
        }
        if (data.orderStateTagId == "Y0000454" && data.orderActivityState != 1) {
            findViewById<TextView>(R.id.cancelButton).visibility = View.VISIBLE
        }

        // Re-buy opens the product detail of the first goods entry, passing null when there is no
        // goods list; nothing here makes this button visible.
        findViewById<TextView>(R.id.reBuyButton).setOnClickListener {
            JumpUtil.goProductDetail(data.wapOrderGoodsVoList?.firstOrNull()?.spuSn)
        }
        findViewById<TextView>(R.id.payButton).setOnClickListener {
            JumpUtil.goPay(data.channelOrderSn)
        }
        findViewById<TextView>(R.id.cancelButton).setOnClickListener {
            requestReason(data.channelOrderSn)
        }


    }

    /**
     * Builds the query from the common network parameters plus type 2, then runs it through the
     * shared scheduler and result helpers before handling the reasons.
     */
    private fun requestReason(channelOrderSn: String?) {
        val map: MutableMap<String, Any> = mutableMapOf()
        map.putAll(NetUtils.getCommonMap())
        map["type"] = "2"
        RTHttpClient.create(AppApi::class.java,
            Config.hostUrl())
            .queryCancelReason(map)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(object : RxSubscriber<MutableList<OrderCancelReason>?>() {
                override fun doNext(data: MutableList<OrderCancelReason>?) {
                    if (EmptyUtils.isNotEmpty(data)) {
                        val top = ActivityUtils.topActivity()
                        // The dialog needs a FragmentActivity's fragment manager; when the top
                        // activity is any other kind, nothing is shown.
                        if (top is FragmentActivity) {
                            // A null order number reaches the dialog as an empty string, and the
                            // reasons are copied into an ArrayList.
                            OrderCancelReasonDialog.newInstance(ArrayList(data!!), channelOrderSn ?: "")
                                .show(top.supportFragmentManager, "sku_panel")
                        }
                    } else {
                        ToastUtil.show("取消原因数据为空")
                    }
                }

                // A failed request shows the error's API message as a toast.
                override fun errorCall(error: RxException?) {
                    ToastUtil.show(error?.apiMessage)
                }

                override fun onComplete() {

                }
            })
    }

}
