/*
 * Shows the screen after a payment and sends the user onward. The back button and view-order both
 * broadcast a close event over EventBus before finishing, while go-home returns to the main
 * screen. The data and loading hooks are left empty.
 */
package com.elvovia.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.elvovia.R
import com.elvovia.base.BaseActivity
import com.elvovia.base.CommonHeader
import com.elvovia.event.MsgEvent
import com.elvovia.router.JumpUtil
import org.greenrobot.eventbus.EventBus

class PayResultActivity : BaseActivity<androidx.viewbinding.ViewBinding>(){
    override fun setContentViewId(): Int {
        return R.layout.pay_result_activity
    }

    override fun initBundleData(savedInstanceState: Bundle?) {

    }


    override fun setViewListener() {
        findViewById<CommonHeader>(R.id.mHeader).setLeftButtonClickListener {
            // Both closing paths post PAY_SUCCESS_CLOSE before finish, so subscribers hear of the
            // close while this screen still exists.
            EventBus.getDefault().post(MsgEvent("PAY_SUCCESS_CLOSE"))
            finish()
        }
        findViewById<TextView>(R.id.lookOrderButton).setOnClickListener {
            EventBus.getDefault().post(MsgEvent("PAY_SUCCESS_CLOSE"))
            JumpUtil.openUrl("cyclient://flutter/order/list")
            finish()
        }

        findViewById<TextView>(R.id.goHomePageButton).setOnClickListener {
            val intent = Intent(this,MainActivity::class.java)
            // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, everything
            // above it, this screen included, is closed; no close event is posted on this path.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
    }

    override fun loadData() {

    }

    override fun initViewData() {

    }
}
