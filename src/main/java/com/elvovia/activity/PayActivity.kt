/*
 * Shows one order's payment page. loadData queries the order by the number in the "params" extra,
 * and the observed result fills the amount, merchant and order fields and starts a countdown to
 * the deadline. The user picks a cash channel, stored as "0", "1" or "2" in cashPayType, and may
 * open a points dialog; the chosen points lower both the shown amount and the amount sent.
 * Pressing pay sends cash amount, channel, payment number and points to the view model, and the
 * returned tn goes to Utils.callBack with this page and its handler. Payment outcomes arrive
 * through onActivityResult or PayHandler and meet in reportPayResult, which reports them and
 * closes the page on success.
 */
package com.elvovia.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.elvovia.R
import com.elvovia.base.BaseActivity
import com.elvovia.databinding.PayActivityBinding
import com.elvovia.dialog.PointPayInputDialog
import com.elvovia.event.MsgEvent
import com.elvovia.network.model.PayData
import com.elvovia.network.model.PayQueryData
import com.selrovia.app.utils.EmptyUtils
import com.elvovia.utils.Constants
import com.elvovia.utils.TimeUtils
import com.elvovia.utils.ToastUtil
import com.elvovia.utils.Utils
import com.elvovia.utils.goneOrVisible
import com.elvovia.viewmodel.PayViewModel
import java.lang.ref.WeakReference
import kotlin.math.max
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayActivity : BaseActivity<PayActivityBinding>() {
    /**
     * Order number read from the "params" extra; loadData stops with a toast when it is null or
     * empty.
     */
    private var mOrderSeq: String? = null
    private val viewModel by viewModels<PayViewModel>()
    /**
     * Points chosen in the dialog; 0 means no points are used, and goPay adds "pointsNumber" only
     * when this is above 0.
     */
    private var mPointSum = 0
    /**
     * Set only when the points cover the amount exactly (result 0.0), and reset to false on every
     * new selection.
     */
    private var isDiscountAll = false
    var timer: CountDownTimer? = null
    /**
     * Passed with each payment call so that a channel result can be posted back to this page.
     */
    private val mHandler: PayHandler = PayHandler(this)
    private var cashPayType = "0" //支付类型 默认使用云闪付 --> 0:云闪付  1:微信  2:支付宝

    override fun initBundleData(savedInstanceState: Bundle?) {
        mOrderSeq = intent.getStringExtra("params")
    }

    override fun initViewData() {
    }

    override fun setViewListener() {
        // Fires with the order query result; null shows a failure toast and leaves the page
        // unfilled.
        viewModel.data.observe(this, object : Observer<PayQueryData?> {
            override fun onChanged(data: PayQueryData?) {
                if (data != null) {
                    setPayData(data)
                } else {
                    ToastUtil.show(resources.getString(R.string.operation_fail))
                }
            }
        })
        binding.payButton.setOnClickListener {
            goPay()
        }
        viewModel.payData.observe(this, object : Observer<PayData?> {
            override fun onChanged(data: PayData?) {
                Utils.dismissProgress()
                // The progress started by goPay is dismissed first. A missing tn gives a failure
                // toast and no payment call. cashPayType is read when the reply arrives, so the
                // channel selected at that moment is used.
                data?.tn?.let {
                    Utils.callBack?.goPay(it, cashPayType, this@PayActivity, mHandler)
                } ?: let { ToastUtil.show(resources.getString(R.string.operation_fail)) }
            }
        })
        viewModel.pointData.observe(this, Observer { t ->
            Utils.dismissProgress()
            // Points are chosen in steps of 100, at most those held and those covering the whole
            // amount; the chosen sum lowers the amount to pay and goes with the payment.
            t ?: return@Observer
            val payData = viewModel.data.value
            PointPayInputDialog().apply {
                exchangeRate = Utils.safeDouble(t.exchangeRate)
                maxPoint = Utils.safeInt(t.points)
                // Example: amountPayable 50 with exchangeRate 0.01 gives 5000 as the most points
                // that can be spent.
                maxDiscountPoint = (Utils.safeDouble(payData?.amountPayable) / exchangeRate).toInt()
                currencySymbol = payData?.currencySymbol
                call = { updatePointSelect(it) }
            }.show(supportFragmentManager, "point")
        })
        // Each channel view sets its code, then redraws all three icons so that only one looks
        // selected.
        binding.mUpPayView.setOnClickListener {
            cashPayType = "0"
            updatePayChannel()
        }
        binding.mWechatView.setOnClickListener {
            cashPayType = "1"
            updatePayChannel()
        }
        binding.mAliPayView.setOnClickListener {
            cashPayType = "2"
            updatePayChannel()
        }

        binding.mPointView.setOnClickListener {
            // The query uses the order's currency number; if the order query has not returned yet,
            // it is sent as an empty string.
            viewModel.queryPoint(mapOf("currencyNo" to viewModel.data.value?.currencyNo.orEmpty()))
            Utils.showEmptyProgress(this)
        }
    }

    /**
     * Called with the dialog's choice; redraws the points icon, the detail line and the amount
     * still due.
     */
    private fun updatePointSelect(pointSum: Int) {
        isDiscountAll = false
        mPointSum = pointSum
        binding.pointDiscountDetail.visibility = goneOrVisible(mPointSum == 0)
        if (mPointSum == 0) { //不使用积分抵扣
            binding.mPointSelectIcon.setImageResource(R.drawable.icon_circle_unselect)
            val payData = viewModel.data.value
            // With no points, the full amount is shown again, or "0" when the order has no amount.
            binding.needPaySum.text = (payData?.currencySymbol ?: "") + (payData?.amountPayable ?: "0")
        } else {
            binding.mPointSelectIcon.setImageResource(R.drawable.icon_oversea_list_select)
            val payData = viewModel.data.value
            val payAmount = Utils.safeDouble(payData?.amountPayable)
            val pointDiscountValue = getSelectPointDiscountValue()
            // Example: amount 50 and 2000 points at rate 0.01 give 20.0 off and 30.0 due.
            val result = payAmount - pointDiscountValue
            binding.pointDiscountDetail.text = "已使用${pointSum}个积分，抵扣了${pointDiscountValue}${payData?.currencySymbol ?: ""}"
            // The shown sum is floored at 0.0.
            binding.needPaySum.text = (payData?.currencySymbol ?: "") + max(0.0, result)
            // Only an exact 0.0 sets isDiscountAll; a negative result leaves it false.
            if (result == 0.0) {
                isDiscountAll = true
            }
        }
    }

    //获取当前积分可折扣的金额
    private fun getSelectPointDiscountValue(): Double {
        // Uses the rate from the last points query, so that query must have run before points are
        // chosen; with mPointSum 0 the discount is 0.
        val pointInfo = viewModel.pointData.value
        val exchangeRate = Utils.safeDouble(pointInfo?.exchangeRate) // 积分抵扣比例
        return mPointSum * exchangeRate
    }

    private fun goPay() {
        val payData = viewModel.data.value
        val realPay = Utils.safeDouble(payData?.amountPayable)
        val discountPrice = getSelectPointDiscountValue()
        // Cash due is the order amount less the points value; for example, 50 - 20.0 is sent as
        // "30.0" in cashCount.
        val result = realPay - discountPrice
        val paymentNo = viewModel.data.value?.paymentNo
        // Without a payment number, nothing is sent and no progress is shown.
        paymentNo ?: run {
            ToastUtil.show("paymentNo = null !!")
            return
        }
        val map = mutableMapOf<String, String>().apply {
            this["cashCount"] = result.toString()           //需要支付的现金
            this["cashPayType"] = cashPayType               //支付通道 0:云闪付  1:微信 2: 支付宝
            this["paymentNo"] = paymentNo                   //支付单号
            if (mPointSum > 0) this["pointsNumber"] = mPointSum.toString()                   //使用积分 0是不使用
        }
        // The reply arrives through the payData observer, which dismisses the progress shown next.
        viewModel.goPay(map)
        Utils.showEmptyProgress(this)
    }

    private fun updatePayChannel() {
        binding.mUpPaySelectIcon.setImageResource(R.drawable.icon_circle_unselect)
        binding.mWechatSelectIcon.setImageResource(R.drawable.icon_circle_unselect)
        binding.mAlipaySelectIcon.setImageResource(R.drawable.icon_circle_unselect)
        // A code other than "0", "1" or "2" leaves all three icons unselected.
        if (cashPayType == "0") {
            binding.mUpPaySelectIcon.setImageResource(R.drawable.icon_oversea_list_select)
        } else if (cashPayType == "1") {
            binding.mWechatSelectIcon.setImageResource(R.drawable.icon_oversea_list_select)
        } else if (cashPayType == "2") {
            binding.mAlipaySelectIcon.setImageResource(R.drawable.icon_oversea_list_select)
        }
    }

    override fun loadData() {
        if (EmptyUtils.isEmpty(mOrderSeq)) {
            ToastUtil.show("订单号为空！！")
            return
        }
        // The !! holds because the empty check above has already returned for null.
        val map = mapOf("orderNo" to mOrderSeq!!)
        // The result reaches setPayData through the data observer.
        viewModel.payQuery(map)
        Utils.showEmptyProgress(this)
    }

    private fun setPayData(data: PayQueryData) {
        val s = SpannableStringBuilder(data.currencySymbol ?: "")
        // Sizes are in dp: 30 for the symbol and 32 for the amount, which is appended after a
        // space.
        s.setSpan(AbsoluteSizeSpan(30, true), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        s.append(" " + (data.amountPayable ?: "0"), AbsoluteSizeSpan(32, true), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.payPriceTv.text = s
        binding.needPaySum.text = (data.currencySymbol ?: "") + (data.amountPayable ?: "0")
        binding.shopNameTv.text = data.merchantName ?: ""
        binding.orderTimeTv.text = data.orderCreateTime ?: ""
        binding.orderSeqTv.text = data.orderNo ?: ""
        val deadline = data.deadline
        // Without a deadline, neither a countdown nor the timeout dialog is shown.
        if (EmptyUtils.isNotEmpty(deadline)) {
            val currentTimeMillis = System.currentTimeMillis()
            val payDeadTime = TimeUtils.getMillisecondForString(deadline)
            // A deadline that has already passed opens the timeout dialog at once; otherwise the
            // countdown runs for the time left.
            if (currentTimeMillis >= payDeadTime) {
                outDateAlert()
            } else {
                loadTimer(payDeadTime - currentTimeMillis)
            }
        }
    }

    private fun loadTimer(countDowntime: Long) {
        // Any running timer is cancelled first so that a repeated query does not start a second
        // countdown. The remaining time is drawn once before the new timer starts.
        timer?.cancel()
        updateTime(countDowntime)
        timer = object : CountDownTimer(countDowntime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                updateTime(millisUntilFinished)
            }

            override fun onFinish() {
                // On finish, the same timeout dialog shown for an expired deadline appears.
                outDateAlert()
            }
        }
        timer?.start()
    }

    fun outDateAlert() {
        // Clears the countdown text. Confirming closes the page; cancelling only dismisses the
        // dialog and leaves the page open.
        binding.leftPayTime.text = ""
        val builder = AlertDialog.Builder(this)
        builder.setTitle("超时未支付")
        builder.setMessage("超时未支付，请重新下单")
        builder.setNegativeButton("取消", null)
        builder.setPositiveButton("确定") { dialog, which ->
            finish()
        }
        builder.show()
    }

    fun updateTime(millisUntilFinished: Long) {
        var hour = ""
        // Hours appear only above one hour, and each part is zero padded to two digits. Example:
        // 3,725,000 ms gives 01:02:05, and 125,000 ms gives 02:05.
        if (millisUntilFinished > 60 * 60 * 1000) {
            val temp = millisUntilFinished / 3600 / 1000
            hour = if (temp >= 10) temp.toString() + "" else "0$temp"
        }
        // Minutes are taken from the seconds within the hour, so they stay below 60.
        var temp = (millisUntilFinished / 1000) % 3600
        val minute = if (temp / 60 >= 10) (temp / 60).toString() + "" else "0" + temp / 60
        temp = (millisUntilFinished / 1000) % 60
        val second = if (temp >= 10) temp.toString() + "" else "0$temp"
        if (TextUtils.isEmpty(hour)) {
            binding.leftPayTime.text = "支付剩余时间:$minute:$second"
        } else {
            binding.leftPayTime.text = "支付剩余时间:$hour:$minute:$second"
        }
    }

    //云闪付、微信、支付宝 的支付结果返回地
    fun reportPayResult(resultCode: String?) {
        // Status defaults to "1" with an empty reason, so any code other than the three listed is
        // reported as a failure with no reason text.
        var status = "1"
        var reason = ""
        when (resultCode) {
            "success" -> {
                status = "0"
            }
            "cancel" -> {
                status = "2"
                reason = "用户取消支付"
            }
            "fail" -> {
                status = "1"
                reason = "支付失败"
            }
        }
        // tn comes from the last pay reply and is empty if none has arrived.
        val tn = viewModel.payData.value?.tn ?: ""
        val map = mapOf(
            "configType" to cashPayType,
            "reason" to reason,
            "status" to status,
            "tn" to tn,
        )
        // The report is sent for every outcome; only status "0" closes the page.
        viewModel.payResult(map)
        if (status == "0") {
            ToastUtil.show("支付成功")
            finish()
        } else {
            ToastUtil.show(reason)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a non-empty "pay_result" extra is reported; the request and result codes are not
        // checked.
        data?.let {
            val extras: Bundle? = data.extras
            val result = extras?.getString("pay_result")
            if (!TextUtils.isEmpty(result)) {
                reportPayResult(result)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MsgEvent?) {
        // Runs on the main thread and closes the page when a "PAY_SUCCESS_CLOSE" message event is
        // posted on the bus.
        if ("PAY_SUCCESS_CLOSE" == message?.message) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // A countdown left running would hold this page and open its timeout dialog after it is gone.
        timer?.cancel()
        super.onDestroy()
    }

    /**
     * Holds the page weakly so that a pending message does not keep a finished page alive.
     */
    class PayHandler(activity: PayActivity) : Handler() {
        var weakReference: WeakReference<PayActivity>

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Messages arriving after the page has been collected are ignored.
            val payActivity = weakReference.get() ?: return
            when (msg.what) {
                Constants.ALIPAY_SDK_PAY_FLAG -> {
                    // Only ALIPAY_SDK_PAY_FLAG is handled; its obj is read as a string map and only
                    // "resultStatus" is used. A missing map or key becomes "", which maps to
                    // "fail".
                    val mapResult = msg.obj as Map<String, String?>?
                    val resultStatus = mapResult?.get("resultStatus") ?: ""
                    val resultCode: String = getAliPayCode(resultStatus)
                    payActivity.reportPayResult(resultCode)
                }
            }
        }

        /**
         * Maps the status string to the codes reportPayResult knows: "9000" is success, "6001" is
         * cancel and anything else is fail.
         */
        private fun getAliPayCode(resultStatus: String): String {
            return when (resultStatus) {
                "9000" -> "success"
                "6001" -> "cancel"
                else -> "fail"
            }
        }

        init {
            weakReference = WeakReference<PayActivity>(activity)
        }
    }
}
